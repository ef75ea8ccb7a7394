package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class LevelTest extends GameTestBase {
    @Test
    public void timeRunsOutIntoGameOver() throws Exception {
        playLevel();
        CCSprite bar = field(field(GameLayer.class, "gameScreen"), "progress");
        idle(100_000);
        assertEquals(1 - 100 / 204f, bar.getScaleX(), 0.02f);
        assertNull(shownImage("Popup/game_over.png"));
        long t = System.currentTimeMillis();
        idle(110_000);
        System.out.println("took " + (System.currentTimeMillis() - t));
        assertNotNull(shownImage("Popup/game_over.png"));
        assertEquals(Integer.valueOf(R.raw.pkc_gameover), sound().getLastEffect());
    }
}
