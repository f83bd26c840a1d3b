package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;
import link.cardsanddice.solitaire.size.SizeManager;

/**
 * An ordered list of zero or more cards with the potential to have both hidden and visible cards. 
 * May be empty but cannot contain null.
 * <p>
 * Hidden cards are defined by their internal property and not necessarily their index order.
 * By convention, however, they are below the visible cards.
 * <p>
 * All visible cards may be moved; a card may be dropped on a card of the other color
 * and next higher rank, and only a king may be dropped on an empty stack.
 */
public class SolitaireStack extends CardStack {

	/** The maximum height in screen coord is stack needs to fit into. */
	protected float maxHeight;

    /** The number of cards that are hidden at the bottom of the stack. */
    protected int hiddenCount; 

    /** The number of pixels between cards. */
    protected float visibleSpacing;

    public SolitaireStack() {
		// hiddenCount stays valid only if card visibility changes go through add, remove and flip
		// on this stack.
		this.hiddenCount = 0;
		invalidateVisibleSpacing();
	}

    @Override
  	public void add(Card card) {
  		super.add(card);
  		// Counted by visibility at the moment of adding; a card flipped later from outside this
  		// stack leaves the counter out of step.
  		if (!card.isVisible())
  			hiddenCount++;
  		invalidateVisibleSpacing();
  	}

    /**
     * Calculates the space between visible cards based
     * on max height available.
     */
    protected void calcVisibleSpacing() {
        SizeManager sizeManager = game.getSizeManager();
        float cardVisibleSpacing = sizeManager.getCardVisibleSpacing();

        int visibleCount = getVisibleCount();
        if (visibleCount <= 1) {
            visibleSpacing = cardVisibleSpacing;
        }
        else {
            // The space left after hidden cards and one full card is shared by the visible gaps.
            // With maxHeight 500, 3 hidden cards at 10, card height 100 and 5 visible cards:
            // (500-30-100)/4=92.5, capped at the default spacing. Unlike FreecellStack, this is
            // not floored.
            visibleSpacing = Math.min((maxHeight - getHiddenCount() * getHiddenSpacing() - sizeManager.getCardHeight()) / (visibleCount - 1), cardVisibleSpacing);
        }
    }

    @Override
  	public void clear() {
  		super.clear();
  		hiddenCount = 0;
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
  			// Hidden cards advance by the hidden spacing and visible ones by the visible spacing,
  			// matching getCardPosition.
  			y += card.isVisible()
  				? getVisibleSpacing()
  				: getHiddenSpacing();
  		}

        if (!ok) {
            c.drawBitmap(game.getBitmaps().getCardStack(), x, this.y, (Paint) null);
        }
  	}

    @Override
  	public boolean dropable(CardGroup group) {
  		Card gcard = group.getCard(0);
  		boolean ok;

  		if (cards.isEmpty()) {
  			ok = gcard.getRank() == Card.KING; // only a king may start an empty stack
        }
  		else {
  			Card scard = cards.get(cards.size()-1);
  			ok = gcard.diffColor(scard) && gcard.lessRank(scard);
  		}
  		return ok;
  	}

    @Override
  	public void flip() {
  		// Does nothing on an empty stack. The counter follows the card's state after the flip, so
  		// flipping twice restores it.
  		if (!cards.isEmpty()) {
  	 		Card card = cards.get(cards.size()-1);
  	 		card.flip();
  	 		if (card.isVisible())
  	 			--hiddenCount;
  	 		else
  	 			++hiddenCount;
  		}
  	}

	@Override
  	public PointF getCardPosition(int cardIndex) {
        float y;
  		// At cardIndex == hiddenCount both branches give the same value. With 2 hidden cards at 10
  		// and visible spacing 30, index 4 sits at y+2*10+2*30=y+80.
  		if (cardIndex <= hiddenCount)
  			y = this.y + cardIndex * getHiddenSpacing();
  		else
  			y = this.y + hiddenCount * getHiddenSpacing() + (cardIndex - hiddenCount) * getVisibleSpacing();
  		return new PointF(x, y);
  	}

    /**
     * Calculates the height of the stack found as
     * the vertical distance from the top of the bottom card
     * to the bottom of the top card.
     */
    @Override
    public float getHeight() {
  		SizeManager sizeManager = game.getSizeManager();

  		int cardCount = getCardCount();

  		// With 2 hidden at 10, 3 visible at spacing 30 and card height 100: 20+2*30+100=180.
  		float height = cardCount == 0 
  			? sizeManager.getCardHeight()
  			: hiddenCount * (getHiddenSpacing())
  			+ (cardCount - hiddenCount - 1) * getVisibleSpacing()
  			+ sizeManager.getCardHeight();
  		return height;
  	}

    @Override
  	public int getHiddenCount() {
  		return hiddenCount;
  	}

    public float getHiddenSpacing() {
        return game.getSizeManager().getCardHiddenSpacing();
    }

    @Override
	public int getMovableCount() {
  		// Every visible card counts as movable, whatever its color or rank.
  		return getVisibleCount();
  	}

    @Override
	public int getVisibleCount() {
  		return cards.size() - hiddenCount;
  	}

	public float getVisibleSpacing() {
        if (visibleSpacing < 0)
            calcVisibleSpacing();
        return visibleSpacing;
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
  		if (height <= cardHeight)
  			moveCount = 1;
  		else {
  			height -= cardHeight;
  			float visibleSpacing = getVisibleSpacing();
  			moveCount = (int) Math.ceil(height / visibleSpacing) + 1;
  		}
  		return moveCount;
  	}

    @Override
    public Card remove() {
  		Card card = super.remove();
  		// Decrements according to the card's state at removal, keeping hiddenCount equal to the
  		// number of hidden cards left.
  		if (!card.isVisible())
  			hiddenCount--;
  		invalidateVisibleSpacing();
  		return card;
  	}

	@Override
  	public boolean remove(int cardCount) {
		super.remove(cardCount);
  		// True only when cards remain and all of them are hidden, which means the new top card is
  		// face down. An empty stack gives false.
  		return hiddenCount == cards.size() && hiddenCount > 0;
  	}

    @Override
    public void setMaxHeight(float maxHeight) {
  		this.maxHeight = maxHeight;
  		invalidateVisibleSpacing();
  	}

}
