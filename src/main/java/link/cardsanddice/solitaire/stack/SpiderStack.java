/*
 * Adds to SolitaireStack a cached movable count, the length of the same-suit run at the top,
 * recomputed lazily after add, remove, clear or flip set it to -1. A dropped group may go on any
 * card its first card is lessRank of, whatever the suit, or on an empty stack.
 */
package link.cardsanddice.solitaire.stack;

import java.util.ListIterator;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;

public class SpiderStack extends SolitaireStack {

    /** The number of cards that can be moved at the top of this stack in a move. */
    protected int movableCount;

    public SpiderStack() {
        super();
        invalidateMovableCount();
    }

    @Override
  	public void add(Card card) {
  		super.add(card);
  		invalidateMovableCount();
  	}

    protected void calcMovableCount() {
        int count = 0;
        if (!cards.isEmpty()) {
            int visibleCount = getVisibleCount();
            ListIterator<Card> i = cards.listIterator(cards.size());
            count = 1;
            Card card0 = i.previous();
            // Capping at visibleCount keeps hidden cards out of the run even if they would
            // continue the sequence.
            while (count < visibleCount && i.hasPrevious()) {
                Card card1 = i.previous();
                if (card0.sameSuit(card1) && card0.lessRank(card1)) {
                    ++count;
                    card0 = card1;
                }
                else
                    break;
            }
        }

        movableCount = count;
  	}

    @Override
  	public void clear() {
  		super.clear();
  		invalidateMovableCount();
  	}

    @Override
  	public boolean dropable(CardGroup group) {
  		Card gcard = group.getCard(0);
  		return cards.isEmpty() ? true : gcard.lessRank(cards.get(cards.size()-1));
  	}

    @Override
  	public void flip() {
  		super.flip();
  		// Flipping changes the visible count, which bounds the run, so the cache must be reset.
  		invalidateMovableCount();
  	}

    @Override
  	public int getMovableCount() {
  		if (movableCount == -1)
  			calcMovableCount();
  		return movableCount;
  	}

    protected void invalidateMovableCount() {
        this.movableCount = -1;
    }

    @Override
    public Card remove() {
  		Card card = super.remove();
  		invalidateMovableCount();
  		return card;
  	}

}
