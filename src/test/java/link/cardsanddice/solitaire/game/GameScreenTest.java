/*
 * Robolectric tests of the game screen's toolbar and its life cycle. The hint button cycles
 * through the current hints, spends one per press, and at zero offers a video that restores 7.
 * Undo works from the toolbar, and from back when back_button_undo is set. The game menu can
 * restart, deal a new game, show statistics or leave. A started game is saved when the screen is
 * destroyed and restored when it comes back, and each new game screen shows one tip. In deal
 * strings a leading "-" marks a face-down card.
 */
package link.cardsanddice.solitaire.game;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.Options;
import link.cardsanddice.solitaire.Preferences;
import link.cardsanddice.solitaire.PreferencesFragment;
import link.cardsanddice.solitaire.Solitaire;
import link.cardsanddice.solitaire.Statistics;

/** The game screen's toolbar and life: hint, undo, game menu, save and restore, tips. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void hintShowsNOfMCountsDownAndAVideoGivesHintsBack() throws Exception {
        // Stack 0 holds AS, stack 1 a face-down 9C under 7H, stack 2 holds 8C: two hints, ace to
        // foundation and 7H onto 8C.
        Solitaire s = play(klondike(false, false, "AS", "-9C 7H", "8C")).get();
        Game g = game(s);
        View hint = s.findViewById(R.id.bottom_toolbar_btn_hint);
        TextView label = s.findViewById(R.id.button_title_hint);
        assertEquals("Hints 7", label.getText().toString());
        // Each press spends one hint and moves to the next of the two in turn, so three presses
        // show 1, 2, 1 of 2 and leave 4.
        hint.performClick();
        assertEquals("1 of 2", ShadowToast.getTextOfLatestToast());
        // The hinted ace is detached while it is shown moving, but it is still in stack 0.
        assertFalse(stack(g, 0).top().isAttatched());   // the ace is shown on its way up
        assertEquals("AS", cards(g, 0));
        hint.performClick();
        assertEquals("2 of 2", ShadowToast.getTextOfLatestToast());
        hint.performClick();
        assertEquals("1 of 2", ShadowToast.getTextOfLatestToast());
        assertEquals("Hints 4", label.getText().toString());
        for (int i = 0; i < 4; i++) {
            hint.performClick();
        }
        assertEquals("Hints 0", label.getText().toString());
        assertEquals(0, Options.getInt("total_hints_count", -1));

        // With no hints left, a press opens a dialog offering a video for 7 more.
        hint.performClick();
        assertTrue(((TextView) dialog().findViewById(R.id.auto_complete_title)).getText().toString()
                .endsWith("( + 7 hints)?"));
        // Declining leaves the count at 0; accepting runs the video and restores 7, both on the
        // label and in the option.
        dialog().findViewById(R.id.win_btn_No).performClick();
        idle();
        assertEquals("Hints 0", label.getText().toString());
        hint.performClick();
        dialog().findViewById(R.id.win_btn_Ok).performClick();
        idle();
        assertNull(dialog());
        assertEquals("Hints 7", label.getText().toString());
        assertEquals(7, Options.getInt("total_hints_count", -1));
    }

    @Test
    public void undoFromTheToolbarAndFromBackWhenTheSettingSaysSo() throws Exception {
        Solitaire s = play(klondike(false, false, "KS", "-4C QD")).get();
        Game g = game(s);
        // QD goes onto KS and the 4C below it turns face up, which scores 5.
        drag(s, 1, 1, 0);
        assertEquals("4C", cards(g, 1));
        assertEquals(5, g.getScore());
        s.findViewById(R.id.bottom_toolbar_btn_undo).performClick();
        assertEquals("KS", cards(g, 0));
        assertEquals("-4C QD", cards(g, 1));
        // Undo returns the score to 0 and turns the 4C back down, yet the move count goes from 1
        // to 2.
        assertEquals(0, g.getScore());
        assertEquals(2, g.getMoves());

        s.findViewById(R.id.bottom_toolbar_btn_settings).performClick();
        Preferences settings = Screens.<Preferences>next(s).get();
        ((PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .findPreference("back_button_undo").performClick();
        assertTrue(Options.back_button_undo);
        // A deck tap puts a card on the waste; with the setting on, back takes it away again and
        // the screen stays open.
        tap(s, 11);
        back(s);
        assertEquals(0, stack(g, 12).getCardCount());
        assertFalse(s.isFinishing());

        // With the setting off, back leaves the waste card in place and closes the screen.
        Options.set("back_button_undo", false);
        tap(s, 11);
        back(s);
        assertEquals(1, stack(g, 12).getCardCount());
        assertTrue(s.isFinishing());
    }

    @Test
    public void gameMenuRestartsDealsNewGamesShowsStatisticsAndLeaves() throws Exception {
        Solitaire s = play(Game.SOLITAIRE).get();
        Game g = game(s);
        // A deck tap starts the game, so that throwing it away later counts as a draw-three loss.
        tap(s, 11);
        s.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        // While the game menu is open the game ignores input, and picking an entry lets it accept
        // input again.
        assertTrue(g.isIgnoreEvent());
        assertEquals(Arrays.asList("Restart", "New game: draw 1", "New game: draw 3", "Statistics", "Main menu"),
                menuTitles());
        pick(0);
        assertFalse(g.isIgnoreEvent());
        assertFalse(g.isStarted());
        assertEquals(24, stack(g, 11).getCardCount());
        assertEquals(1, Options.getInt("stat_solitaire_3_played"));    // a game thrown away is lost

        s.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        // Picking a new game replaces the Game object, and an unstarted game thrown away adds
        // nothing to the played count, which stays at 1.
        pick(1);
        SolitaireGame drawOne = (SolitaireGame) game(s);
        assertNotSame(g, drawOne);
        assertFalse(drawOne.isDrawThree());
        s.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        pick(2);
        assertTrue(((SolitaireGame) game(s)).isDrawThree());
        assertEquals(1, Options.getInt("stat_solitaire_3_played"));

        s.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        pick(3);
        assertStatistics(s, Game.SOLITAIRE);
        s.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        pick(4);
        assertTrue(s.isFinishing());

        Solitaire spider = play(Game.SPIDER).get();
        Game first = game(spider);
        spider.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        // Spider has a single "New game" entry, so Statistics and Main menu move up one index.
        assertEquals(Arrays.asList("Restart", "New game", "Statistics", "Main menu"), menuTitles());
        pick(1);
        assertNotSame(first, game(spider));
        spider.findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        pick(2);
        assertStatistics(spider, Game.SPIDER);
    }

    /**
     * Checks that the next started screen is Statistics and that it carries the given game type.
     */
    private static void assertStatistics(Activity from, int type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Statistics.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
    }

    @Test
    public void leavingSavesAGameInProgressAndComingBackRestoresIt() throws Exception {
        ActivityController<Solitaire> first = play(Game.SPIDER);
        // Stack 10 is spider's 50-card deck; a tap deals from it, which starts the game.
        tap(first.get(), 10);
        idle();
        String[] before = all(game(first.get()));
        first.pause().stop().destroy();

        ActivityController<Solitaire> again = play(Game.SPIDER);
        Game g = game(again.get());
        assertArrayEquals(before, all(g));
        // The deal itself comes back in the restored history, so undoing it returns all 50 cards
        // to the deck.
        assertTrue(g.undo());                           // the deal is in the restored history
        assertEquals(50, stack(g, 10).getCardCount());

        again.get().findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        // After a restart nothing is started, so closing the screen leaves no spider.dat, even
        // though one was written before.
        pick(0);                                        // not started: nothing to keep
        again.pause().stop().destroy();
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "spider.dat").exists());

        ActivityController<Solitaire> fresh = play(Game.SOLITAIRE);
        // The deal is recreated untouched and then restarted, which records no loss.
        fresh.recreate();                               // an untouched deal comes back not started
        fresh.get().findViewById(R.id.bottom_toolbar_btn_Game).performClick();
        pick(0);
        assertEquals(0, Options.getInt("stat_solitaire_3_played"));
    }

    /**
     * One card string per stack, so that whole layouts can be compared.
     */
    private static String[] all(Game g) {
        String[] out = new String[g.stacks.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = cards(g, i);
        }
        return out;
    }

    @Test
    public void eachGameScreenShowsOneTipButNotAgainAfterRotation() {
        List<String> tips = Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.tips));
        ActivityController<Solitaire> screen = play(Game.SOLITAIRE);
        // Exactly one of the tips texts is shown on a new screen, none after a rotation, which
        // also keeps the same deal, and one again on another new game screen.
        assertEquals(1, texts(screen.get()).stream().filter(tips::contains).count());
        String[] deal = all(game(screen.get()));
        screen.recreate();
        assertEquals(0, texts(screen.get()).stream().filter(tips::contains).count());
        assertArrayEquals(deal, all(game(screen.get())));
        assertEquals(1, texts(play(Game.SPIDER).get()).stream().filter(tips::contains).count());
    }
}
