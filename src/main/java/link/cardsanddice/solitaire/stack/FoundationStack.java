package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;

import java.util.ListIterator;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;

public class FoundationStack extends CardStack {

	/** 
	 * True if the top card may be moved.
	 * False to return movable count of zero.
	 */
	boolean movable;

	/**
	 * Only cards with the same suit can be stack.
	 *
	 * @param movable True if the top card may be moved.
	 *                False to return movable count of zero.
	 */
	public FoundationStack(boolean movable) {
		this.movable = movable;
	}

	/**
	 * Draws the top attached card in the stack,
	 * or the empty stack indicator.
	 */
	@Override
	public void draw(Canvas c) {
    boolean ok = false;
		// Searches from the top down for the first attached card, so while the top card is
		// dragged, the card beneath it shows.
		for (ListIterator<Card> i = cards.listIterator(cards.size()); i.hasPrevious(); ) {
      Card card = i.previous();
      if (card.isAttatched()) {
		  	card.draw(c, x, y);
        ok = true;
        break;
      }
		}
    if (!ok) {
      c.drawBitmap(game.getBitmaps().getFoundationStack(), x, y, null);
    }
  }

	@Override
	public boolean dropable(CardGroup group) {

    boolean ok;

		// Only single cards may be dropped on a foundation.
		if (group.size() != 1)
      ok = false;
    else {
      Card gcard = group.getCard(0);
      if (cards.isEmpty())
        ok = gcard.getRank() == Card.ACE; // a foundation requires an ace to start
      else {
        Card scard = cards.get(cards.size()-1);
		    // The dropped card must have the same suit as the top card and rank above it, as
		    // lessRank decides.
		    ok = scard.sameSuit(gcard) && scard.lessRank(gcard);
      }
    }
		return ok;
	}

	@Override
	public int getMovableCount() { 
		// With movable false, nothing can be taken back off the foundation.
		return movable ? super.getMovableCount() : 0; 
	}

}
