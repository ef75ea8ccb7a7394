/*
 * Checks the game's static helpers one at a time: Timer's elapsed time, which leaves paused spans
 * out and turns invalid after addTime, its time strings, ScoreManager's running total, and
 * GSound's effects, music and preloading, read back through the sound() record the base class
 * provides. These helpers keep static state across tests, so the tests that depend on a starting
 * value set it first with setMyTime, setScore or clearInstance.
 */
package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest extends GameTestBase {
    @Test
    public void timerLeavesPausedTimeOutAndRejectsAClockSetBack() throws Exception {
        Timer.setMyTime();
        Thread.sleep(100);
        Timer.pause();
        Thread.sleep(200);
        assertTrue(Timer.checkValid());
        Thread.sleep(200);
        Timer.resume();
        long left = Timer.different();
        // The 400 ms slept between pause and resume must not count. Only about the 100 ms before
        // pause remains, and the bounds leave room for sleep jitter.
        assertTrue("different " + left, left >= 100 && left < 250);
        assertTrue(Timer.checkValid());
        Timer.setMyTime();
        assertTrue(Timer.different() >= 0);
        Timer.addTime(60000);
        assertFalse(Timer.checkValid());
    }

    @Test
    public void timerFormatsMinutesAndHours() {
        // 65000 ms is 1 min 5 s, which gives 01:05. 3725000 ms is 1 h 2 min 5 s, and with a whole
        // hour the string gains an hours field.
        assertEquals("01:05", Timer.getTimeStr(65000));
        assertEquals("01:02:05", Timer.getTimeStr(3725000));
    }

    @Test
    public void scoresAccumulate() {
        // setScore replaces the total, so 5 + 2 + 3 gives 10 whatever earlier tests left.
        ScoreManager.setScore(5);
        ScoreManager.addScore(2);
        ScoreManager.addScore(3);
        assertEquals(10, ScoreManager.getScore());
    }

    @Test
    public void soundsPlayTheirEffectsAndMusicTakesTheLoopFlag() {
        GSound.getInstance();
        GSound.playSound(GSound.GOOD);
        assertEquals(Integer.valueOf(R.raw.pkc_good), sound().getLastEffect());
        GSound.playSound(GSound.BAD);
        assertEquals(Integer.valueOf(R.raw.pkc_bad), sound().getLastEffect());
        GSound.getInstance().setMusicLoop(false);
        GSound.playMusic(GSound.MUSICBACKGROUND);
        assertEquals(Integer.valueOf(R.raw.pkc_musicbg), sound().getMusic());
        assertFalse(sound().isMusicLooping());
    }

    @Test
    public void aFreshSoundPlaysNothingUntilLoadedOnce() {
        GSound.clearInstance();
        GSound fresh = GSound.getInstance();
        GSound.playSound(GSound.GOOD);
        assertNull(sound().getLastEffect());
        fresh.loadAllSoundResource();
        int[] all = { R.raw.pkc_bad, R.raw.pkc_click, R.raw.pkc_finish, R.raw.pkc_gameover,
                R.raw.pkc_good, R.raw.pkc_musicbg, R.raw.pkc_random };
        for (int id : all)
            assertTrue(sound().isPreloaded(id));
        fresh.removeSoundPlayers();
        fresh.loadAllSoundResource();
        assertFalse(sound().isPreloaded(R.raw.pkc_good));
    }
}
