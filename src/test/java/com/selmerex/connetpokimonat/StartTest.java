package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void startShowsTheMenuWithSoundAndOverlay() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(CCDirector.sharedDirector().getRunningScene() == MainActivity.mainSceneGame);
        assertEquals(1f, MainActivity.mainSceneGame.getScaleX(), 0.001f);
        assertNotNull(shownImage("menuBackGroud.jpg"));
        assertNotNull(shownImage("Menu/button_play.png"));
        assertTrue(sound().isPreloaded(R.raw.pkc_good));
        assertEquals(Integer.valueOf(R.raw.pkc_musicbg), sound().getMusic());
        assertTrue(sound().isMusicLooping());
    }
}
