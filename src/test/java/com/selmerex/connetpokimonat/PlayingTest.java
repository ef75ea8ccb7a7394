/*
 * Tests card picking, the path search and board reshaping by writing the static cardMap in place,
 * then tapping cards at their positions or invoking private GameLayer methods through reflection.
 * board fills the inner cells, columns 1 to 14 and rows 1 to 6, and the cells outside that range
 * form the border a path may pass through. The found path is read back from rX, rY and rCount.
 * Tests wait 600 ms after a match so its removal finishes before the board is written again.
 */
package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;

public class PlayingTest extends GameTestBase {
    private Card[][] map() throws Exception {
        return field(GameLayer.class, "cardMap");
    }

    private void tapCard(Card card) {
        tap(card.getPosition().x, card.getPosition().y);
    }

    private boolean lineDrawn() throws Exception {
        return field(game(), "drawLine");
    }

    /** Every board cell: empty, or a card of number fill; then the given cells as {x, y, number} (0 empty). */
    private void board(int fill, int[]... cells) throws Exception {
        Card[][] map = map();
        for (int i = 1; i <= 14; i++)
            for (int j = 1; j <= 6; j++)
                put(map[i][j], fill);
        for (int[] c : cells)
            put(map[c[0]][c[1]], c[2]);
    }

    /**
     * Value 1 marks a live card and 0 an empty cell, and an empty cell's sprite is hidden.
     */
    private void put(Card card, int number) {
        card.value = number == 0 ? 0 : 1;
        card.setCardNum(number);
        card.getCCSprite().setVisible(number != 0);
    }

    private void call(String method) throws Exception {
        Method m = GameLayer.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(game());
    }

    /** Direction changes along the found line, from its cells. */
    private int bends() throws Exception {
        // A step counts as vertical when x stays the same. For the cells (2,2), (2,1), (3,1),
        // (4,1), (4,2) the steps are vertical, horizontal, horizontal, vertical, which gives 2
        // bends.
        int[] x = field(game(), "rX"), y = field(game(), "rY");
        int count = field(game(), "rCount"), bends = 0;
        for (int i = 2; i < count; i++) {
            boolean before = x[i - 1] == x[i - 2], now = x[i] == x[i - 1];
            if (before != now)
                bends++;
        }
        return bends;
    }

    @Test
    public void aJoinablePairGoesWithScoreAndGoodSound() throws Exception {
        playLevel();
        Card first = field(game(), "cardHint1"), second = field(game(), "cardHint2");
        tapCard(first);
        CCColorLayer marker = field(GameLayer.class, "layerRed");
        // The marker layer shows as soon as the first card is picked.
        assertTrue(marker.getVisible());
        tapCard(second);
        assertTrue(lineDrawn());
        assertEquals(Integer.valueOf(R.raw.pkc_good), sound().getLastEffect());
        // A matched pair stays visible until the 600 ms removal has run; each pair scores 2.
        assertTrue(first.getCCSprite().getVisible());
        idle(600);
        assertFalse(first.getCCSprite().getVisible());
        assertFalse(second.getCCSprite().getVisible());
        assertEquals(2, ScoreManager.getScore());
        assertEquals(82, (int) (Integer) field(game(), "cardCount"));
        assertNotNull(shownLabel("Score : 2"));

        // All inner cells get number 2, then two adjacent pairs are added: number 1 at (3,3) and
        // (4,3), number 5 at (6,3) and (7,3).
        board(2, new int[] { 3, 3, 1 }, new int[] { 4, 3, 1 }, new int[] { 6, 3, 5 }, new int[] { 7, 3, 5 });
        tapCard(map()[3][3]);
        tapCard(map()[4][3]);
        // Taps on the second pair while the first is still being removed do not remove it; one
        // more tap on (6,3) then does. 82 − 4 leaves 78 cards.
        tapCard(map()[6][3]);
        tapCard(map()[7][3]);
        idle(600);
        assertFalse(map()[3][3].getCCSprite().getVisible());
        tapCard(map()[6][3]);
        idle(600);
        assertFalse(map()[7][3].getCCSprite().getVisible());
        assertEquals(78, (int) (Integer) field(game(), "cardCount"));
    }

    @Test
    public void wrongPicksFlashTheMarkerAndPlayTheBadSound() throws Exception {
        playLevel();
        board(2, new int[] { 3, 3, 1 }, new int[] { 4, 3, 5 }, new int[] { 6, 3, 5 });
        CCColorLayer marker = field(GameLayer.class, "layerRed");
        tapCard(map()[3][3]);
        // Picking the same card twice keeps it as the current card, and a tap off the board clears
        // both the pick and the marker.
        tapCard(map()[3][3]);
        assertSame(map()[3][3], field(GameLayer.class, "currentCard"));
        tap(20, 20);
        assertFalse(marker.getVisible());
        assertNull(field(GameLayer.class, "currentCard"));
        tapCard(map()[3][3]);
        // Numbers 1 and 5 differ, so no line is drawn, the marker flashes, the bad sound plays and
        // the card stays live.
        tapCard(map()[4][3]);
        assertFalse(lineDrawn());
        assertTrue(marker.getVisible());
        assertEquals(Integer.valueOf(R.raw.pkc_bad), sound().getLastEffect());
        Thread.sleep(350); // the marker's 300 ms go by the wall clock
        idle(600);
        assertFalse(marker.getVisible());
        assertEquals(1, map()[3][3].value);
        assertEquals(0, ScoreManager.getScore());
    }

    @Test
    public void pathSearchJoinsByAtMostThreeSegments() throws Exception {
        playLevel();
        // On an empty board, (2,3) and (5,3) share a row and join with no bends.
        board(0, new int[] { 2, 3, 1 }, new int[] { 5, 3, 1 }, new int[] { 10, 6, 3 }, new int[] { 12, 6, 3 });
        tapCard(map()[2][3]);
        tapCard(map()[5][3]);
        assertTrue("straight line", lineDrawn());
        assertEquals(0, bends());
        idle(600);

        // The card 2 at (3,2) blocks the straight line, so the path goes round it with 2 bends.
        board(0, new int[] { 2, 2, 1 }, new int[] { 3, 2, 2 }, new int[] { 4, 2, 1 }, new int[] { 9, 5, 2 });
        tapCard(map()[2][2]);
        tapCard(map()[4][2]);
        assertTrue("two bends round a card", lineDrawn());
        assertEquals(2, bends());
        idle(600);

        // On a full board the corner cards (1,1) and (14,1) can join only through border row 0, so
        // the path's second cell has y equal to 0.
        board(2, new int[] { 1, 1, 1 }, new int[] { 14, 1, 1 });
        tapCard(map()[1][1]);
        tapCard(map()[14][1]);
        assertTrue("round the border", lineDrawn());
        int[] y = field(game(), "rY");
        assertEquals(0, y[1]);
        idle(600);
    }

    @Test
    public void pathSearchRefusesBlockedPairsAndFourSegments() throws Exception {
        playLevel();
        // Both cards are walled in by live cards, so the pick fails with the bad sound.
        board(2, new int[] { 5, 3, 1 }, new int[] { 9, 4, 1 });
        tapCard(map()[5][3]);
        tapCard(map()[9][4]);
        assertFalse("blocked", lineDrawn());
        assertEquals(Integer.valueOf(R.raw.pkc_bad), sound().getLastEffect());

        // The only open route, (2,2), (3,2), (3,3), (4,3), (4,4), alternates direction four times,
        // so it needs four segments and is refused.
        board(2, new int[] { 2, 2, 1 }, new int[] { 3, 2, 0 }, new int[] { 3, 3, 0 }, new int[] { 4, 3, 0 },
                new int[] { 4, 4, 1 });
        tapCard(map()[2][2]);
        tapCard(map()[4][4]);
        assertFalse("four segments", lineDrawn());
        // Opening (2,3) allows (2,2), (2,3), (4,3), (4,4), which takes three segments, so the pair
        // joins.
        put(map()[2][3], 0);
        tapCard(map()[2][2]);
        tapCard(map()[4][4]);
        assertTrue("three segments once a cell opens", lineDrawn());
    }

    @Test
    public void hintMarksAJoinablePairAndCountsDown() throws Exception {
        playLevel();
        CCLabel counter = shownLabel("3");
        for (int used = 1; used <= 3; used++) {
            // Two presses each round lower the counter by one only, and both hinted cards carry
            // the same number and are tinted away from white.
            tap(669, 445);
            Card first = field(game(), "cardHint1"), second = field(game(), "cardHint2");
            assertEquals(first.getCardNum(), second.getCardNum());
            tap(669, 445);
            assertEquals(String.valueOf(3 - used), counter.getString());
            idle(150);
            assertNotEquals(ccColor3B.ccWHITE.toString(), first.getCCSprite().getColor().toString());
            assertNotEquals(ccColor3B.ccWHITE.toString(), second.getCCSprite().getColor().toString());
            tapCard(first);
            tapCard(second);
            idle(600);
        }
        // With the counter at 0, another press gives no hint: the counter turns away from yellow
        // and the card stays white.
        tap(669, 445);
        assertEquals("0", counter.getString());
        idle(50);
        assertNotEquals(ccColor3B.ccYELLOW.toString(), counter.getColor().toString());
        Card hinted = field(game(), "cardHint1");
        assertEquals(ccColor3B.ccWHITE.toString(), hinted.getCCSprite().getColor().toString());
    }

    @Test
    public void shiftRulesMoveCardsTowardsTheirSide() throws Exception {
        playLevel();
        board(0, new int[] { 3, 2, 1 }, new int[] { 6, 5, 1 });
        Card a = map()[3][2], b = map()[6][5];
        set(GameLayer.class, "level", 2);
        call("swapCardMap");
        assertSame(a, map()[1][2]);
        assertSame(b, map()[4][5]);
        assertEquals(1, a.PosX);
        assertEquals(map()[1][2].getCCSprite().getPosition().x, a.getPosition().x, 0.01f);

        board(0, new int[] { 1, 1, 1 }, new int[] { 14, 6, 1 });
        a = map()[1][1];
        b = map()[14][6];
        set(GameLayer.class, "level", 14);
        call("swapCardMap");
        assertSame("rows close towards the middle, then columns", a, map()[3][3]);
        assertSame(b, map()[12][4]);
        assertEquals(0, map()[1][1].value);
    }

    @Test
    public void reshuffleKeepsPairsAndFindsAJoinablePair() throws Exception {
        playLevel();
        // Four cards with four different numbers, and cardCount set to match. After the reshuffle
        // every number must appear an even number of times, and the hint must name a live pair.
        board(0, new int[] { 2, 2, 1 }, new int[] { 5, 2, 2 }, new int[] { 8, 4, 3 }, new int[] { 11, 6, 4 });
        set(game(), "cardCount", 4);
        call("swapCardMap");
        Card[][] map = map();
        // Indexed by card number, so this covers numbers 0 to 34.
        int[] counts = new int[35];
        int live = 0;
        for (int i = 1; i <= 14; i++)
            for (int j = 1; j <= 6; j++)
                if (map[i][j].value == 1) {
                    live++;
                    counts[map[i][j].getCardNum()]++;
                }
        assertEquals(4, live);
        for (int n : counts)
            assertEquals(0, n % 2);
        Card first = field(game(), "cardHint1"), second = field(game(), "cardHint2");
        assertEquals(first.getCardNum(), second.getCardNum());
        assertEquals(1, first.value);
    }
}
