/*
 * Holds an ordered list of cards that can be built, shuffled and read by index.
 */
package link.cardsanddice.solitaire.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Deck implements Iterable<Card> {

    private List<Card> cards;

    public Deck(Game game) {
        this(game, Card.CARDS, Card.SUITS);
    }

    /**
     * Cycles ranks 1 to 13, then moves to the next suit, wrapping to SPADES when the suit reaches
     * suits. With the defaults 52 and 4 each card appears once; with 104 and 2, each rank of suits
     * 0 and 1 appears four times.
     */
    public Deck(Game game, int count, int suits) {
        cards = new ArrayList<>(count);
        int suit = Card.SPADES, rank = 1;
        while (--count >= 0) {
            cards.add(new Card(game, suit, rank));
            rank++;
            if (rank > Card.RANKS) {
                rank = 1;
                suit++;
                if (suit >= suits)
                    suit = Card.SPADES;
            }
        }
    }

    public Deck(List<Card> cards) {
        this.cards = new ArrayList<>(cards);
    }

    public Card get(int index) {
        return cards.get(index);
    }

    @Override
    public Iterator<Card> iterator() {
        return cards.iterator();
    }

    public void shuffle() {
        Collections.shuffle(cards);
    }

    public int size() {
        return cards.size();
    }
}
