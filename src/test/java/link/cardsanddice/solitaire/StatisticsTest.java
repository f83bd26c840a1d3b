/*
 * Robolectric tests of the statistics recorded by Statistics.win and Statistics.lose and shown on
 * the statistics screens. Each variant (draw one, draw three, Vegas, spider by suit count) keeps
 * its own played, won and streak counters in Options. The signed current streak is positive for
 * wins and negative for losses. Vegas money adds up across games only when vegas_cumulative is on.
 */
package link.cardsanddice.solitaire;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.game.Screens;
import link.cardsanddice.solitaire.game.Game;
import link.cardsanddice.solitaire.game.Move;
import link.cardsanddice.solitaire.game.State;

/** Statistics: what is recorded per variant, streaks, Vegas money, and the statistics screens. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Every panel reuses the same field ids, so the panel is found first and the field is looked
     * up inside it.
     */
    private static String field(Activity statistics, int panel, int field) {
        return ((TextView) statistics.findViewById(panel).findViewById(field)).getText().toString();
    }

    @Test
    public void theScreenShowsEachVariantAndTheVegasPanel() throws Exception {
        // Draw-one, non-Vegas: won, won, lost gives 3 played, 2 won, 2 of 3 shown as 67%, a best
        // streak of 2 and a current streak of -1.
        Solitaire s = play(klondike(false, false)).get();
        Statistics.win(game(s));
        Statistics.win(game(s));
        Statistics.lose(game(s));
        // A lost Vegas game is counted on the Vegas panel only, so the draw-three panel stays at 0
        // played and shows 0%, not a division error.
        Statistics.lose(game(play(klondike(true, true)).get()));
        s.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        // Statistics is index 3 in the Klondike game menu and index 2 in the spider one.
        pick(3);
        Statistics screen = Screens.<Statistics>next(s).get();
        assertEquals("3", field(screen, R.id.draw_1, R.id.game_played));
        assertEquals("2", field(screen, R.id.draw_1, R.id.game_won));
        assertEquals("67%", field(screen, R.id.draw_1, R.id.win_percentage));
        assertEquals("2", field(screen, R.id.draw_1, R.id.longest_winning_streak));
        assertEquals("-1", field(screen, R.id.draw_1, R.id.current_streak));
        assertEquals("0", field(screen, R.id.draw_3, R.id.game_played));
        assertEquals("0%", field(screen, R.id.draw_3, R.id.win_percentage));
        assertEquals("1", field(screen, R.id.vegas, R.id.game_played));
        // A Vegas game lost with no cards played shows -52 as its money, and 52 as the most money
        // lost.
        assertEquals("-$52", field(screen, R.id.vegas, R.id.current_money));
        assertEquals("$52", field(screen, R.id.vegas, R.id.most_money_lost));

        Solitaire spider = play(spider(3)).get();
        Statistics.win(game(spider));
        spider.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        pick(2);
        Statistics spiders = Screens.<Statistics>next(spider).get();
        assertEquals("1", field(spiders, R.id.spider_3_suits, R.id.game_won));
        assertEquals("0", field(spiders, R.id.spider_2_suits, R.id.game_played));
        // One three-suit spider win fills only the three-suit panel and sets its high score to
        // 500.
        assertEquals("500", field(spiders, R.id.spider_3_suits, R.id.high_score));
    }

    @Test
    public void streaksCountRunsOfWinsAndOfLosses() throws Exception {
        Game g = game(play(klondike(true, false)).get());
        String results = "WWLLLW";
        // Expected streak after each result: it grows by one in the same direction and restarts at
        // 1 or -1 when the result changes.
        int[] streaks = {1, 2, -1, -2, -3, 1};
        for (int i = 0; i < results.length(); i++) {
            if (results.charAt(i) == 'W') {
                Statistics.win(g);
            } else {
                Statistics.lose(g);
            }
            assertEquals(streaks[i], Options.getInt("stat_solitaire_3_streak"));
        }
        // The longest runs in WWLLLW are 2 wins and 3 losses, out of 6 games with 3 won.
        assertEquals(2, Options.getInt("stat_solitaire_3_win_streak"));
        assertEquals(3, Options.getInt("stat_solitaire_3_lose_streak"));
        assertEquals(6, Options.getInt("stat_solitaire_3_played"));
        assertEquals(3, Options.getInt("stat_solitaire_3_won"));
    }

    @Test
    public void vegasMoneyCarriesOverOnlyWhenCumulative() throws Exception {
        Game poor = game(play(klondike(false, true)).get());
        State rich = klondike(false, true);
        for (int i = 0; i < 12; i++) {
            // Moves from stack 12 to 7 in Vegas mode: twelve of them take the score from -52 to 8,
            // 5 each.
            rich.score.move(new Move(12, 7, 1));
        }
        Game winner = game(play(rich).get());
        assertEquals(8, winner.getScore());

        Statistics.lose(poor);
        // Without cumulative money, the second loss replaces the first, so the money stays at -52
        // rather than -104.
        Statistics.lose(poor);
        assertEquals(-52, Options.vegas_money);
        Options.set("vegas_cumulative", true);
        // With cumulative money on, losses add up: -52 + -52 = -104, and the win's 8 then gives
        // -96.
        Statistics.lose(poor);
        assertEquals(-104, Options.vegas_money);
        Statistics.win(winner);
        assertEquals(-96, Options.vegas_money);
        assertEquals(1, Options.getInt("stat_vegas_won"));
        // Four Vegas games were played, three lost and one won; the most lost is 104, and the high
        // score is the winner's 8.
        assertEquals(4, Options.getInt("stat_vegas_played"));
        assertEquals(104, Options.getInt("stat_vegas_lose_money"));
        assertEquals(8, Options.getInt("stat_vegas_high_score"));
    }
}
