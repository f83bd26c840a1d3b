/*
 * Plays Spider through the app's screens, from the main menu or from a saved position that the
 * game restores, using taps, drags and toolbar buttons. The tests check dealing, the rules for
 * columns and runs, removal of complete runs, winning, scoring, undo and hints. Each test starts
 * from cleared Options state, so a setting changed in one test does not reach the next.
 */
package link.cardsanddice.solitaire.game;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.MainMenu;
import link.cardsanddice.solitaire.Options;
import link.cardsanddice.solitaire.Solitaire;

/** Spider: stacks 0-9 tableau, 10 deck, 11 the completed runs. */
@RunWith(RobolectricTestRunner.class)
public class SpiderTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Runs the main-looper tasks due within the next 400 ms, which covers the time a completed run
     * stays on screen.
     */
    private static void waitForRecycle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aDealGivesEachColumnACardAndOneUndoTakesAllTenBack() {
        MainMenu menu = menu();
        menu.findViewById(R.id.spider_button).performClick();
        pick(3);                                        // 4 suits
        Solitaire s = Screens.<Solitaire>next(menu).get();
        SpiderGame g = (SpiderGame) game(s);
        assertEquals(4, g.getSuits());
        // All 12 stacks together hold 104 cards, so 4 suits give 104 / 4 = 26 cards of each suit.
        int[] perSuit = new int[4];
        for (int i = 0; i < 12; i++) {
            for (Card c : stack(g, i)) {
                perSuit[c.getSuit()]++;
            }
        }
        assertEquals("[26, 26, 26, 26]", java.util.Arrays.toString(perSuit));
        String[] before = new String[10];
        for (int i = 0; i < 10; i++) {
            before[i] = cards(g, i);
            // Four columns of 6 and six of 5 take 54 cards, which leaves 50 in the deck.
            assertEquals(i < 4 ? 6 : 5, stack(g, i).getCardCount());
            assertEquals(1, stack(g, i).getVisibleCount());
        }

        tap(s, 10);
        idle();
        assertEquals(40, stack(g, 10).getCardCount());
        for (int i = 0; i < 10; i++) {
            // Each column gains one face-up card, so its name string grows by one space and two
            // letters, which is 3 characters.
            assertEquals(before[i].length() + 3, cards(g, i).length());
            assertTrue(stack(g, i).top().isVisible());
        }
        assertEquals(500, g.getScore());                // a deal is free

        // A single undo takes back all ten dealt cards.
        s.findViewById(R.id.bottom_toolbar_btn_undo).performClick();
        assertEquals(50, stack(g, 10).getCardCount());
        for (String card : cards(g, 10).split(" ")) {
            assertTrue(card.startsWith("-"));          // face down again
        }
        for (int i = 0; i < 10; i++) {
            assertEquals(before[i], cards(g, i));
        }
    }

    @Test
    public void withAnEmptyColumnTheDealWaitsUnlessThatOptionIsOff() throws Exception {
        // Column 0 is empty and column 1 holds KS, so the other 103 cards start in the deck.
        Solitaire s = play(spider(1, "", "KS")).get();
        Game g = game(s);
        s.findViewById(R.id.bottom_toolbar_btn_hint).performClick();    // nothing to hint
        assertTrue(texts(s).contains("Move a card to the empty column"));
        tap(s, 10);
        idle();
        assertTrue(texts(s).contains("Fill every empty column before dealing"));
        assertEquals(103, stack(g, 10).getCardCount());

        Options.set("spider_restricted_deal", false);
        tap(s, 10);
        idle();
        // With the option off, the deal goes ahead: 103 - 10 = 93 left, one card onto the empty
        // column and one onto KS.
        assertEquals(93, stack(g, 10).getCardCount());
        assertEquals(1, stack(g, 0).getCardCount());
        assertEquals(2, stack(g, 1).getCardCount());
    }

    @Test
    public void columnsTakeAnyCardOneLowerAndRunsOfOneSuitMove() throws Exception {
        // Column 0 ends in the one-suit run 8S 7S above 9H. Column 2 is empty.
        Solitaire s = play(spider(2, "-KS 9H 8S 7S", "8H", "", "2S")).get();
        Game g = game(s);
        assertEquals(2, stack(g, 0).getMovableCount());  // 9H is of another suit
        // 7S alone fits on 8H, since any suit one lower is accepted. The run 8S 7S does not,
        // because 8S is not one lower than 8H.
        assertTrue(stack(g, 1).dropable(stack(g, 0).getCardGroup(1)));
        assertFalse(stack(g, 1).dropable(stack(g, 0).getCardGroup(2)));
        assertFalse(stack(g, 3).dropable(stack(g, 1).getCardGroup(1)));
        // The deck never takes a dropped card.
        assertFalse(stack(g, 10).dropable(stack(g, 1).getCardGroup(1)));
        drag(s, 0, 2, 2);                               // any run fills an empty column
        assertEquals("8S 7S", cards(g, 2));
        drag(s, 1, 1, 0);                               // other suit, one lower
        assertEquals("-KS 9H 8H", cards(g, 0));
        assertEquals(2, stack(g, 0).getMovableCount());
        drag(s, 3, 1, 2);                               // not one lower: refused
        assertEquals("2S", cards(g, 3));
        // The two successful drags cost one point each, 500 - 2 = 498. The refused drag costs
        // nothing.
        assertEquals(498, g.getScore());
    }

    @Test
    public void aCompleteRunLeavesAndOneUndoBringsBackRunAndMove() throws Exception {
        // Column 0 holds KH down to 2H, so dropping AH on it completes a 13-card run.
        Solitaire s = play(spider(2, run('H', 13, 2), "-5S AH")).get();
        Game g = game(s);
        drag(s, 1, 1, 0);
        assertTrue(g.isIgnoreEvent());                  // the run stays 400 ms
        waitForRecycle();
        assertFalse(g.isIgnoreEvent());
        assertEquals("", cards(g, 0));
        assertEquals(13, stack(g, 11).getCardCount());
        assertEquals("5S", cards(g, 1));
        // 500 - 1 for the move + 100 for the run = 599.
        assertEquals(599, g.getScore());

        s.findViewById(R.id.bottom_toolbar_btn_undo).performClick();
        assertEquals(run('H', 13, 2), cards(g, 0));
        assertEquals("-5S AH", cards(g, 1));
        assertEquals(0, stack(g, 11).getCardCount());
        // The run's 100 is taken back and the undo itself costs one as a move: 599 - 100 - 1 =
        // 498.
        assertEquals(498, g.getScore());
        assertEquals(2, g.getMoves());
    }

    @Test
    public void theLastRunWinsTheGame() throws Exception {
        String done = run('S', 13, 1);
        for (int i = 1; i < 7; i++) {
            done += " " + run('S', 13, 1);
        }
        // Seven spade runs, 91 cards, are already in stack 11. With 12 + 1 on columns 0 and 1, all
        // 104 cards are placed and the deck is empty.
        Solitaire s = play(spider(1, run('S', 13, 2), "AS", "", "", "", "", "", "", "", "", "", done)).get();
        Game g = game(s);
        drag(s, 1, 1, 0);
        waitForRecycle();
        assertTrue(g.isCompleted());
        assertEquals(599, g.getScore());
        // The win is counted under the one-suit statistic.
        assertEquals(1, Options.getInt("stat_spider_1_won"));
        // The win dialog's main-menu button finishes the game activity.
        dialog().findViewById(R.id.win_btn_main_menu).performClick();
        assertTrue(s.isFinishing());
    }

    /** 3S onto 4S makes a shorter run than 7S onto 9S-8S, so it is hinted first (SpiderGame.movableCmp). */
    @Test
    public void hintsOfOneKindComeShortestResultFirst() throws Exception {
        // The two possible moves are 3S onto 4S and 7S onto 9S 8S.
        Solitaire s = play(spider(1, "-5S 3S", "-5S 7S", "4S", "9S 8S")).get();
        Game g = game(s);
        s.findViewById(R.id.bottom_toolbar_btn_hint).performClick();
        assertEquals("1 of 2", ShadowToast.getTextOfLatestToast());
        // A card shown moving is detached from its stack, which is why isAttatched reads false for
        // the hinted card.
        assertFalse(stack(g, 0).top().isAttatched());   // 3S is shown moving
        assertTrue(stack(g, 1).top().isAttatched());
        s.findViewById(R.id.bottom_toolbar_btn_hint).performClick();
        assertEquals("2 of 2", ShadowToast.getTextOfLatestToast());
        assertFalse(stack(g, 1).top().isAttatched());
        assertEquals("-5S 3S", cards(g, 0));            // a hint moves nothing
    }
}
