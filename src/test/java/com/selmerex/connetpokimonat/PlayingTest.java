package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.layers.CCColorLayer;
import org.junit.Test;

public class PlayingTest extends GameTestBase {
    private void tapCard(Card card) {
        tap(card.getPosition().x, card.getPosition().y);
    }

    @Test
    public void aJoinablePairGoesWithScoreAndGoodSound() throws Exception {
        playLevel();
        assertNotNull(shownLabel("Level : 1"));
        GameLayer game = field(GameLayer.class, "gameScreen");
        Card first = field(game, "cardHint1");
        Card second = field(game, "cardHint2");
        tapCard(first);
        CCColorLayer marker = field(GameLayer.class, "layerRed");
        assertTrue(marker.getVisible());
        tapCard(second);
        assertEquals(Integer.valueOf(R.raw.pkc_good), sound().getLastEffect());
        assertTrue((Boolean) field(game, "drawLine"));
        idle(600);
        assertFalse(first.getCCSprite().getVisible());
        assertFalse(second.getCCSprite().getVisible());
        assertEquals(2, ScoreManager.getScore());
        assertEquals(82, (int) (Integer) field(game, "cardCount"));
        assertNotNull(shownLabel("Score : 2"));
    }
}
