/*
 * Lays its cards out as a vertical column with one uniform gap. When empty it accepts any group;
 * otherwise the group's first card must differ in color from the top card and be lessRank of it.
 * Movable count and spacing are cached, with -1 meaning stale: add, remove and clear reset both,
 * and setMaxHeight resets the spacing. The getters recompute on demand, which also keeps the
 * constructor from touching game, since create assigns game only after construction. Drawing,
 * getCardPosition, getHeight and moveCount all read the same spacing.
 */
package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ListIterator;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;
import link.cardsanddice.solitaire.size.SizeManager;

public class FreecellStack extends CardStack {

    /** The maximum height in screen coord is stack needs to fit into. */
    protected float maxHeight;

    /** The number of cards that can be moved at the top of this stack in a move. */
    protected int movableCount;

    /** The number of pixels between cards. */
    protected float visibleSpacing;

    public FreecellStack() {
        invalidateMovableCount();
        invalidateVisibleSpacing();
    }

    @Override
  	public void add(Card card) {
  		super.add(card);

  		invalidateMovableCount();
  		invalidateVisibleSpacing();
  	}

    @Override
  	public void clear() {
  		super.clear();

  		invalidateMovableCount();
  		invalidateVisibleSpacing();
  	}

    @Override

  	public void draw(Canvas c) {
        float y = this.y;

        boolean ok = false;
  		for (Card card : this) {
            if (card.isAttatched()) {
                card.draw(c, x, y);
                ok = true;
            }
  			// The offset grows for every card, attached or not, so each drawn card lands where
  			// getCardPosition puts it.
  			y += getVisibleSpacing();
  		}
        if (!ok) {
            c.drawBitmap(game.getBitmaps().getCardStack(), x, this.y, null);
        }
  	}

    @Override
  	public boolean dropable(CardGroup group) {
  		Card gcard = group.getCard(0);
  		boolean ok;

  		if (cards.isEmpty())
  			ok = true;
  		else {
  			Card scard = cards.get(cards.size()-1);
  			ok = gcard.diffColor(scard) && gcard.lessRank(scard);
  		}
  		return ok;
  	}

    @Override
  	public PointF getCardPosition(int cardIndex) {
        return new PointF(x, y + cardIndex * getVisibleSpacing());
  	}

    @Override
    public float getHeight() {
  		SizeManager sizeManager = game.getSizeManager();

  		float height = getCardCount() == 0 
  			? sizeManager.getCardHeight()
  			: (getCardCount() - 1) * getVisibleSpacing() + sizeManager.getCardHeight();
  		return height;
  	}

    @Override
	public int getMovableCount() {
  		if (movableCount == -1)
  			recalcMovableCount();
  		return movableCount;
  	}

	public float getVisibleSpacing() {
        if (visibleSpacing < 0)
            recalcVisibleSpacing();
        return visibleSpacing;
  	}

    protected void invalidateMovableCount() {
        this.movableCount = -1;
    }

    protected void invalidateVisibleSpacing() {
        this.visibleSpacing = -1;
    }

    @Override
    public int moveCount(float x, float y) {
  		// Use the area above the top card of card stack.
  		float height = this.y + getHeight() - y;
  		SizeManager sizeManager = game.getSizeManager();
  		float cardHeight = sizeManager.getCardHeight();

  		int moveCount;
  		// A touch within one card height of the stack bottom picks only the top card; higher up,
  		// each further spacing adds a card, e.g. card height 100, spacing 30 and a touch 160 above
  		// the bottom give ceil(60/30)+1 = 3.
  		if (height <= cardHeight)
  			moveCount = 1;
  		else {
  			height -= cardHeight;
  			float visibleSpacing = getVisibleSpacing();
  			moveCount = (int) Math.ceil(height / visibleSpacing) + 1;
  		}
  		return moveCount;
  	}

    protected void recalcMovableCount() {
  		int count = 0;
  		if (!cards.isEmpty()) {
  			count = 1;
  			ListIterator<Card> i = cards.listIterator(cards.size());
  			Card card0 = i.previous();
  			// Walks down from the top card and stops at the first pair where the upper card is not
  			// of different color and lessRank of the one beneath it.
  			while (i.hasPrevious()) {
  				Card card1 = i.previous();
  				if (card0.diffColor(card1) && card0.lessRank(card1)) {
  					++count;
  					card0 = card1;
  				}
  				else
  					break;
  			}
  		}

  		movableCount = count;
  	}

    protected void recalcVisibleSpacing() {
  		SizeManager sizeManager = game.getSizeManager();

  		float visibleSpacing = sizeManager.getCardVisibleSpacing();

  		int visibleCount = getVisibleCount();
  		if (visibleCount <= 1)
  			this.visibleSpacing = visibleSpacing;
  		else {
  			// Spacing shrinks so all cards fit in maxHeight but is capped at the size manager's
  			// gap, e.g. maxHeight 500, card height 100 and 11 cards give floor(400/10) = 40.
  			this.visibleSpacing = (float) Math.min(Math.floor((maxHeight - sizeManager.getCardHeight()) / (visibleCount - 1)), visibleSpacing);
  		}
  	}

    @Override
  	public Card remove() {
  		Card card = super.remove();

  		invalidateMovableCount();
  		invalidateVisibleSpacing();

  		return card;
  	}

    @Override
  	public void setMaxHeight(float maxHeight) {
  		this.maxHeight = maxHeight;
  		invalidateVisibleSpacing();
  	}

}
