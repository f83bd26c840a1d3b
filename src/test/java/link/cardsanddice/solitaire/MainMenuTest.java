/*
 * Robolectric tests of the card games' main menu. The sound toggle swaps its icon and saves the
 * option. The first play of solitaire or spider opens a choice dialog instead of starting a game,
 * and later plays start the game at once. The settings button opens the settings with every
 * category, and back returns to a new hub. Icons are compared by the drawable resource they were
 * made from.
 */
package link.cardsanddice.solitaire;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.cardsanddice.MainActivity;
import link.cardsanddice.R;
import link.cardsanddice.solitaire.game.Screens;
import link.cardsanddice.solitaire.game.SolitaireGame;
import link.cardsanddice.solitaire.game.SpiderGame;

/** The card games' main menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Compares drawables by their source resource id, because two drawables loaded from the same
     * resource are different objects.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundButtonSwapsItsIconAndSavesTheOption() {
        MainMenu menu = menu();
        ImageButton sound = menu.findViewById(R.id.sound_button);
        // Each click flips both the icon and the saved option, and each getBoolean default is the
        // opposite of the expected value, so a missing key fails the test.
        assertEquals(R.drawable.main_menu_sound_on, icon(sound));
        sound.performClick();
        assertEquals(R.drawable.main_menu_sound_off, icon(sound));
        assertFalse(Options.getBoolean("sound", true));
        sound.performClick();
        assertEquals(R.drawable.main_menu_sound_on, icon(sound));
        assertTrue(Options.getBoolean("sound", false));
    }

    @Test
    public void firstSolitaireAsksDrawOneOrThreeThenStartsStraightAway() {
        MainMenu menu = menu();
        // The first click only opens the dialog; nothing is started until a choice is made.
        menu.findViewById(R.id.solitaire_button).performClick();
        assertEquals(Arrays.asList("Draw one", "Draw three"), menuTitles());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // Index 0 is "Draw one", so the game that starts does not draw three.
        pick(0);
        SolitaireGame game = (SolitaireGame) game(Screens.<Solitaire>next(menu).get());
        assertFalse(game.isDrawThree());
        // Once the choice exists, the button skips the dialog and starts Solitaire directly, with
        // 1 as its "type" extra.
        menu.findViewById(R.id.solitaire_button).performClick();
        assertNull(dialog());
        Intent again = shadowOf(menu).getNextStartedActivity();
        assertEquals(Solitaire.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("type", 0));
    }

    @Test
    public void firstSpiderAsksForOneToFourSuitsUnlessSettingsChoseAlready() {
        MainMenu menu = menu();
        menu.findViewById(R.id.spider_button).performClick();
        // The four choices map in order to 1 to 4 suits, so index 0 gives a one-suit game.
        assertEquals(Arrays.asList("1 suit", "2 suits", "3 suits", "4 suits"), menuTitles());
        pick(0);
        assertEquals(1, ((SpiderGame) game(Screens.<Solitaire>next(menu).get())).getSuits());

        // A fresh menu, so the spider choice above does not affect the solitaire check.
        menu = menu();
        Options.set("draw_three", false);               // chosen in settings: no first-play dialog
        menu.findViewById(R.id.solitaire_button).performClick();
        assertNull(dialog());
        assertEquals(Solitaire.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsButtonOpensAllSettingsAndBackReturnsToTheHub() {
        MainMenu menu = menu();
        menu.findViewById(R.id.settings_button).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
        // The menu opens the settings with "type" -1, which SettingsTest shows lists every
        // category.
        assertEquals(-1, settings.getIntExtra("type", 0));
        // Back finishes the menu and starts a new hub, the way the hub finishes itself when it
        // opens the menu.
        back(menu);
        assertTrue(menu.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
