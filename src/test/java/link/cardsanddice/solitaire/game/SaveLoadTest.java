/*
 * Checks that Game.save followed by Game.load, over in-memory object streams, gives back the same
 * cards, move history, score, rules and per-game extra state. It also checks that load returns
 * null for a stream that holds a non-game object or a State with inconsistent fields. Each test
 * sets view before calling load, because load hands it to Game.load.
 */
package link.cardsanddice.solitaire.game;

import static link.cardsanddice.solitaire.game.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.cardsanddice.solitaire.Solitaire;
import link.cardsanddice.solitaire.SolitaireView;

/** Game.save / Game.load: what a saved game keeps, and the damaged saves load refuses. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
    private SolitaireView view;

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Writes a Game through its own save and anything else with writeObject, then reads the bytes
     * back. The try block closes the stream before toByteArray so that everything buffered has
     * been written.
     */
    private Game load(Object saved) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            if (saved instanceof Game) {
                ((Game) saved).save(out);
            } else {
                out.writeObject(saved);
            }
        }
        return Game.load(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())), view);
    }

    @Test
    public void aSavedGameLoadsBackWithItsCardsHistoryScoreAndRules() throws Exception {
        // This is draw three with Vegas scoring. It puts 8C on column 0 and face-down QD under 7H
        // on column 1, so the other 49 cards go to the deck.
        Solitaire s = play(klondike(true, true, "8C", "-QD 7H")).get();
        view = view(s);
        SolitaireGame g = (SolitaireGame) game(s);
        drag(s, 1, 1, 0);
        // Drawing three at a time empties 49 cards in ceil(49/3) = 17 taps.
        while (stack(g, 11).getCardCount() > 0) {
            tap(s, 11);
        }
        tap(s, 11);                                     // a Vegas pass used up
        SolitaireGame back = (SolitaireGame) load(g);
        for (int i = 0; i < 13; i++) {
            assertEquals(cards(g, i), cards(back, i));
        }
        assertEquals(g.getMoves(), back.getMoves());
        assertEquals(g.getScore(), back.getScore());
        assertTrue(back.isDrawThree() && back.isVegasMode());
        assertEquals(1, ((State.SolitaireExtra) back.getStateExtra()).pass);
        int undone = 0;
        while (back.undo()) {
            undone++;
        }
        // The 19 undoable moves are the drag, the 17 draws and the one turn of the waste.
        assertEquals(1 + 17 + 1, undone);
        assertEquals("8C", cards(back, 0));
        assertEquals("-QD 7H", cards(back, 1));
        assertEquals(-52, back.getScore());

        // The first load reads a Spider State and the second saves that Game, so the suit count
        // survives a full round trip.
        Game spider = load(spider(3, "KH QH"));
        assertEquals(3, ((SpiderGame) load(spider)).getSuits());
    }

    @Test
    public void damagedSavesAreRefused() throws Exception {
        view = view(play(Game.SOLITAIRE).get());
        assertNotNull(load(klondike(false, false)));
        assertNull(load("not a game"));
        // A Klondike position labelled as another game type.
        assertNull(load(damaged(s -> s.type = Game.FREECELL)));
        assertNull(load(damaged(s -> s.deckCardRanks = new int[51])));
        assertNull(load(damaged(s -> s.cardCounts = new int[12])));
        // The stack counts now add up to 53, while only 52 cards are listed.
        assertNull(load(damaged(s -> s.cardCounts[0]++)));
        assertNull(load(damaged(s -> s.cardVisibles = new boolean[51])));
        // This undo array has a different length from the other, empty undo arrays.
        assertNull(load(damaged(s -> s.undoTo = new int[1])));
        assertNull(load(damaged(s -> s.undoContinuous = null)));
    }

    /**
     * Each case starts from a fresh position that loads, as the assertion before them shows, and
     * applies one change, so a null result comes from that change alone.
     */
    private static State damaged(Consumer<State> damage) {
        State state = klondike(false, false);
        damage.accept(state);
        return state;
    }
}
