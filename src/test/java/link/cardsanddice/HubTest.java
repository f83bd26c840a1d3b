/*
 * Robolectric tests of the hub: what its two buttons show and start, and the solitaire side of the
 * rewarded video. Only the tile-game button leaves the hub running; the card-games button also
 * finishes it. The video test uses two hints, asks for a type 1 reward and checks that both the
 * label and the stored counter are back to 7.
 */
package link.cardsanddice;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import link.cardsanddice.solitaire.MainMenu;
import link.cardsanddice.solitaire.Options;
import link.cardsanddice.solitaire.Solitaire;
import link.cardsanddice.solitaire.game.Game;
import link.cardsanddice.solitaire.game.Screens;
import link.mahjong.mahjong.MainMahjong;

/** The launcher and the rewarded video (its solitaire reward). */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void theHubOpensTheCardGamesAndTheTileGame() {
        MainActivity hub = Robolectric.setupActivity(MainActivity.class);
        Button cards = hub.findViewById(R.id.card_games_button);
        Button tiles = hub.findViewById(R.id.mahjong_button);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(hub.getString(R.string.card_games), cards.getText().toString());
        assertEquals(hub.getString(R.string.mahjong), tiles.getText().toString());

        // The tile game is clicked first because it must leave the hub alive, so the isFinishing
        // check after the card-games click can only be caused by that click.
        tiles.performClick();
        assertEquals(MainMahjong.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hub.isFinishing());
        cards.performClick();
        // After the card-games click, the next screen started by the hub is the card games' menu.
        MainMenu menu = Screens.<MainMenu>next(hub).get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.solitaire_button).getVisibility());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aRewardedVideoGivesTheSolitaireHintsBack() {
        Solitaire s = play(Game.SOLITAIRE).get();
        TextView label = s.findViewById(R.id.button_title_hint);
        // Two uses bring the hint count from 7 down to 5.
        s.findViewById(R.id.bottom_toolbar_btn_hint).performClick();
        s.findViewById(R.id.bottom_toolbar_btn_hint).performClick();
        assertEquals("Hints 5", label.getText().toString());
        // Type 1 is the solitaire reward; the label is checked only after idle() has run.
        MainActivity.showRewardedVideo(1);
        idle();
        assertEquals("Hints 7", label.getText().toString());
        // The reward is saved to the stored option as well as shown on the label.
        assertEquals(7, Options.getInt("total_hints_count", -1));
    }
}
