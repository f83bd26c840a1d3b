/*
 * Robolectric tests of the Klondike rules, driven through taps, double taps and drags on the
 * screen. klondike(drawThree, vegas, stacks...) builds a deal: strings list each stack from bottom
 * to top, "-" marks a face-down card and run builds a suit's cards from one rank to another.
 * Refused moves put the cards back and do not count as moves. Once every card is face up, an
 * auto-complete offer appears, and winning records the game in the statistics.
 */
package link.cardsanddice.solitaire.game;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.Options;
import link.cardsanddice.solitaire.Solitaire;

/** Klondike: stacks 0-6 tableau, 7-10 foundations, 11 deck, 12 waste. */
@RunWith(RobolectricTestRunner.class)
public class KlondikeTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void drawDoubleTapDragThenAutoCompleteWinsAndRecordsTheGame() throws Exception {
        // Stack 0 holds KC, stack 1 KH face down under QD, stack 2 KD, foundations 7 to 10 hold
        // spades to K, hearts to Q, clubs to Q and diamonds to 10, and JD is on the deck.
        Solitaire s = play(klondike(false, false, "KC", "-KH QD", "KD", "", "", "", "",
                run('S', 1, 13), run('H', 1, 12), run('C', 1, 12), run('D', 1, 10), "JD")).get();
        Game g = game(s);
        tap(s, 11);
        assertEquals("JD", cards(g, 12));
        // Double-tapping the waste's JD sends it to the diamonds foundation.
        doubleTap(s, 12);
        assertEquals(run('D', 1, 11), cards(g, 10));
        drag(s, 2, 1, 0);                           // king on king: refused, back home
        assertEquals("KD", cards(g, 2));
        assertEquals("KC", cards(g, 0));
        // Only the draw and the double tap count: the refused drag adds no move.
        assertEquals(2, g.getMoves());
        // No offer yet, because KH is still face down.
        assertNull(dialog());
        drag(s, 1, 1, 0);                           // the king below turns face up
        assertEquals("KC QD", cards(g, 0));
        assertEquals("KH", cards(g, 1));
        assertEquals(3, g.getMoves());
        // 10 for JD to the foundation plus 5 for KH turning up gives 15.
        assertEquals(10 + 5, g.getScore());         // waste to foundation, a card turned up

        // Auto-complete plays QD, KD, KH and KC: 3 + 4 = 7 moves and 15 + 4 × 10 = 55 points.
        dialog().findViewById(R.id.win_btn_Ok).performClick();   // spades were done before the offer
        idle();
        assertTrue(g.isCompleted());
        for (int f = 7; f <= 10; f++) {
            assertEquals(13, stack(g, f).getCardCount());
        }
        assertEquals(7, g.getMoves());
        assertEquals(55, g.getScore());
        assertEquals(1, Options.getInt("stat_solitaire_1_won"));
        assertEquals(1, Options.getInt("stat_solitaire_1_played"));

        // The win dialog's new-game button deals a fresh, unstarted game with 24 cards on the
        // deck.
        dialog().findViewById(R.id.win_btn_main_newGame).performClick();   // the win dialog
        assertNotSame(g, game(s));
        assertFalse(game(s).isStarted());
        assertEquals(24, stack(game(s), 11).getCardCount());
    }

    @Test
    public void stacksTakeOnlyWhatTheirRulesAllow() throws Exception {
        // Stacks 0 to 6 hold 8C, 7H, 7S, KD, 9D, 2S and AS; foundation 7 holds AH; foundations 8
        // to 10 and the deck are empty; the waste holds 2H.
        Solitaire s = play(klondike(true, false, "8C", "7H", "7S", "KD", "9D", "2S", "AS", "AH", "", "", "", "",
                "2H")).get();
        Game g = game(s);
        assertTrue(drops(g, 0, "7H"));              // other colour, one lower
        assertFalse(drops(g, 0, "7S"));             // same colour
        assertFalse(drops(g, 4, "7H"));             // not one lower
        assertTrue(drops(g, 7, "2H"));              // same suit, one higher
        assertFalse(drops(g, 7, "2S"));
        assertFalse(drops(g, 9, "2S"));             // only an ace on an empty foundation
        assertTrue(drops(g, 9, "AS"));
        assertFalse(drops(g, 11, "AS"));            // nothing is dropped on the deck or the waste
        assertFalse(drops(g, 12, "AS"));

        drag(s, 1, 1, 0);
        // 7H first goes onto 8C, then the 8C and 7H run goes onto 9D in one drag.
        drag(s, 0, 2, 4);                           // a run moves as one
        assertEquals("9D 8C 7H", cards(g, 4));
        // Column 0 is now empty, and only a king may go there.
        assertFalse(drops(g, 0, "2S"));             // only a king on an empty column
        drag(s, 3, 1, 0);
        assertEquals("KD", cards(g, 0));
        drag(s, 12, 1, 7);
        assertEquals("AH 2H", cards(g, 7));
        drag(s, 5, 1, 7);                           // refused
        assertEquals("2S", cards(g, 5));
        // A two-card group is refused by a foundation even though its bottom card would fit.
        assertFalse(stack(g, 7).dropable(stack(g, 4).getCardGroup(2)));   // one card at a time
        drag(s, 6, 1, 8);
        drag(s, 5, 1, 8);
        assertEquals("AS 2S", cards(g, 8));
        // Six moves: the six accepted drags; the refused one at stack 5 adds nothing.
        assertEquals(6, g.getMoves());
    }

    /**
     * Finds the stack whose top card is the given card and asks whether stack "to" would take that
     * one card; an absent card throws.
     */
    private static boolean drops(Game g, int to, String card) {
        for (int i = 0; i < g.stacks.length; i++) {
            if (cards(g, i).endsWith(card)) {
                return g.stacks[to].dropable(g.stacks[i].getCardGroup(1));
            }
        }
        throw new IllegalArgumentException(card);
    }

    @Test
    public void doubleTapPrefersAFoundationThenTheLongestColumn() throws Exception {
        Solitaire s = play(klondike(false, false, "6C", "7H", "8S 7D", "AD")).get();
        Game g = game(s);
        // AD goes to the first foundation, stack 7.
        doubleTap(s, 3);
        assertEquals("AD", cards(g, 7));
        // 6C fits on 7H in a one-card column and on 7D in a two-card column, and it goes to the
        // longer one.
        doubleTap(s, 0);
        assertEquals("8S 7D 6C", cards(g, 2));
        assertEquals("7H", cards(g, 1));
    }

    @Test
    public void theDeckDealsThreeAndTheWasteTurnsBackInTheSameOrder() throws Exception {
        // With every other stack empty, the deck holds all 52 cards with these four on top.
        Solitaire s = play(klondike(true, false, "", "", "", "", "", "", "", "", "", "", "", "5H 6H 7H 8H")).get();
        Game g = game(s);
        tap(s, 11);
        assertEquals("8H 7H 6H", cards(g, 12));    // the third card lies on top
        assertEquals(49, stack(g, 11).getCardCount());
        // 52 cards at 3 per tap take 18 taps, the last one drawing one card; each tap counts as a
        // move.
        for (int i = 0; i < 17; i++) {
            tap(s, 11);
        }
        assertEquals(0, stack(g, 11).getCardCount());
        assertEquals(18, g.getMoves());
        // The turnover restores all 52 cards in their order, so the next draw repeats the first
        // three.
        tap(s, 11);                                 // turn the waste over
        assertEquals(52, stack(g, 11).getCardCount());
        tap(s, 11);
        assertEquals("8H 7H 6H", cards(g, 12));
    }

    @Test
    public void vegasDrawThreeAllowsThreePassesDrawOneOnlyOne() throws Exception {
        // Vegas draw three allows two turnovers (three passes), while draw one allows none.
        assertEquals(2, turnovers(true));
        assertEquals(0, turnovers(false));
    }

    /** Goes through the whole deck again and again: how often the waste could be turned over. */
    private static int turnovers(boolean drawThree) throws Exception {
        Solitaire s = play(klondike(drawThree, true)).get();
        SolitaireGame g = (SolitaireGame) game(s);
        // A Vegas game starts at -52; with cumulative money, 30 saved from earlier games gives 30
        // - 52 = -22.
        assertEquals("-$52", g.getScoreString(0));
        Options.set("vegas_cumulative", true);
        Options.set("stat_vegas_money", 30);
        assertEquals("-$22", g.getScoreString(0));     // money carried over from earlier games
        Options.set("vegas_cumulative", false);
        int passes = 0;
        while (true) {
            while (stack(g, 11).getCardCount() > 0) {
                tap(s, 11);
            }
            // One tap on the empty deck: if the deck stays empty, no turnover was allowed and all
            // 52 cards stay on the waste.
            tap(s, 11);
            if (stack(g, 11).getCardCount() == 0) {
                assertFalse(g.flipable());
                assertEquals(52, stack(g, 12).getCardCount());
                return passes;
            }
            // On the second pass the turnover is undone and made again, and the result is still 2,
            // so an undone turnover does not use up the allowance.
            if (++passes == 2) {                    // an undone turnover may be made again
                g.undo();
                assertEquals(0, stack(g, 11).getCardCount());
                tap(s, 11);
                assertEquals(52, stack(g, 11).getCardCount());
            }
        }
    }

    @Test
    public void aNewGameDealsOneToSevenCardsWithOnlyTheTopOnesFaceUp() {
        Game g = game(play(Game.SOLITAIRE).get());
        Set<String> all = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            all.addAll(Arrays.asList(cards(g, i).replace("-", "").split(" ")));
            // Column i holds i + 1 cards (28 in all), the deck 24, the foundations and the waste
            // none: 52 cards.
            int expected = i < 7 ? i + 1 : i == 11 ? 24 : 0;
            assertEquals(expected, stack(g, i).getCardCount());
            assertEquals(i < 7 ? 1 : 0, stack(g, i).getVisibleCount());
        }
        // Empty stacks split into "", which is not a card.
        all.remove("");
        assertEquals(52, all.size());
        assertFalse(g.isStarted());
    }
}
