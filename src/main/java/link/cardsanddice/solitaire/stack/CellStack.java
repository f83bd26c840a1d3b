package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;

/**
 * A single card capacity stack used by the FreeCell game.
 */
public class CellStack extends CardStack {

    /**
     * Draws the top card in the stack,
     * or the empty stack indicator.
     */
    @Override
  	public void draw(Canvas c) {
      boolean ok = false;
      if (!cards.isEmpty()) {
          // With a capacity of one, index 0 is also the top card.
          Card card = cards.get(0);  // the top and only card
          if (card.isAttatched()) {
              card.draw(c, x, y);
              ok = true;
          }
      }

      // While the only card is detached, for example being dragged, the empty cell indicator shows
      // instead.
      if (!ok) {
          c.drawBitmap(game.getBitmaps().getCardStack(), x, y, null);
      }
  	}

    @Override
	public boolean dropable(CardGroup group) {
		// Accepting only a single card onto an empty cell keeps the stack at one card at most.
		return cards.isEmpty() && group.size() == 1;
	}

}
