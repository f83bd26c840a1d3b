/*
 * Robolectric tests of the settings screen as reached from the menu and from each game's toolbar.
 * Which preferences appear depends on where the screen was opened from. Changes to draw, Vegas
 * mode and spider suits show a notice and leave the running game as it is. Orientation is applied
 * at once to both the settings screen and the game screen.
 */
package link.cardsanddice.solitaire;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v7.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.game.Screens;
import link.cardsanddice.solitaire.game.Game;
import link.cardsanddice.solitaire.game.SolitaireGame;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Notice expected among the screen's texts after a change that only applies from the next
     * game.
     */
    private static final String EFFECT = "The change takes effect in the next game";

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Clicks the button on the given screen, takes the Preferences activity it started, and
     * returns the fragment in its fragment_container.
     */
    private static PreferencesFragment settings(Activity from, int button) {
        from.findViewById(button).performClick();
        Preferences p = Screens.<Preferences>next(from).get();
        return (PreferencesFragment) p.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theMenuShowsEveryCategoryAGameOnlyItsOwn() {
        // From the menu both categories are listed; from a game only that game's own keys appear,
        // plus shared ones such as orientation.
        PreferencesFragment all = settings(menu(), R.id.settings_button);
        assertNotNull(all.findPreference("solitaire_category"));
        assertNotNull(all.findPreference("spider_category"));
        PreferencesFragment klondike = settings(play(Game.SOLITAIRE).get(), R.id.bottom_toolbar_btn_settings);
        assertNotNull(klondike.findPreference("draw_three"));
        assertNull(klondike.findPreference("spider_suits"));
        PreferencesFragment spider = settings(play(Game.SPIDER).get(), R.id.bottom_toolbar_btn_settings);
        assertNull(spider.findPreference("vegas_mode"));
        assertNotNull(spider.findPreference("spider_restricted_deal"));
        assertNotNull(spider.findPreference("orientation"));
    }

    @Test
    public void drawVegasAndSuitsChangesTakeEffectInTheNextGame() {
        Solitaire s = play(Game.SOLITAIRE).get();
        PreferencesFragment f = settings(s, R.id.bottom_toolbar_btn_settings);
        // Sound is a change that shows no notice.
        f.findPreference("sound").performClick();
        assertFalse(texts(f.getActivity()).contains(EFFECT));
        f.findPreference("draw_three").performClick();
        // The click turns draw_three off and shows the notice, yet the running game still draws
        // three.
        assertFalse(Options.draw_three);
        assertTrue(texts(f.getActivity()).contains(EFFECT));
        assertTrue(((SolitaireGame) game(s)).isDrawThree());

        // Each check opens settings from a fresh menu, so an earlier notice cannot satisfy it.
        f = settings(menu(), R.id.settings_button);
        f.findPreference("vegas_mode").performClick();
        assertTrue(Options.vegas_mode);
        assertTrue(texts(f.getActivity()).contains(EFFECT));

        f = settings(menu(), R.id.settings_button);
        ((ListPreference) f.findPreference("spider_suits")).setValue("4");
        assertEquals(4, Options.spider_suits);
        assertTrue(texts(f.getActivity()).contains(EFFECT));
    }

    @Test
    public void orientationAppliesToTheSettingsAndGameScreens() {
        Solitaire s = play(Game.SOLITAIRE).get();
        // Until the option is changed, game screens follow the full sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, s.getRequestedOrientation());
        PreferencesFragment f = settings(s, R.id.bottom_toolbar_btn_settings);
        ListPreference orientation = (ListPreference) f.findPreference("orientation");
        // Value "2" gives sensor landscape and "1" sensor portrait, and both open screens change
        // at once.
        orientation.setValue("2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, s.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, f.getActivity().getRequestedOrientation());
        orientation.setValue("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, s.getRequestedOrientation());
        // Two size changes, the second wider: the toolbar is rebuilt to the new width of 1000.
        game(s).sizeChanged(800, 480);
        game(s).sizeChanged(1000, 480);                 // as wide a toolbar, as tall
        assertEquals(1000, view(s).getBitmaps().getToolbar().getWidth());
        // A game started later picks up the saved portrait choice.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                play(Game.SPIDER).get().getRequestedOrientation());
    }
}
