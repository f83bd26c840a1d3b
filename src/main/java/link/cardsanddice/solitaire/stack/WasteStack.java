/*
 * Fans up to three top waste cards to the right, with every card beneath them at the base x;
 * drawing, card positions, width and touch counts all share one offset from the solitaire size
 * manager. Added cards are unhidden, and bulk adds and removals set every card animating.
 */
package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ListIterator;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;
import link.cardsanddice.solitaire.size.SolitaireSizeManager;

public class WasteStack extends CardStack {
	private static final int DISPLAY_COUNT = 3;

	public void add(Card card) {
		super.add(card);
		card.unhide();
	}

	public void addAndAnimate(CardGroup cards, int tick) {
		add(cards);

		for (Card card : this.cards) {
			card.animate(tick);
		}
	}

	public void draw(Canvas canvas) {
		if (cards.size() > 0) {
			boolean isDrawn = false;
			int count = Math.min(DISPLAY_COUNT, cards.size());
			float x = this.x;
			float cardOffsetX = getWasteCardOffsetX();

			// Counting down picks the oldest visible card first, so the top card is painted last;
			// with five cards, indices 2, 3 and 4 land at x, x+offset and x+2*offset.
			while (count > 0) {
				Card card = cards.get(cards.size() - count);

				if (card.isAttatched()) {
					card.draw(canvas, x, y);
					isDrawn = true;
				}

				count--;
				x += cardOffsetX;
			}

			// When none of the visible cards is attached, the topmost attached card further down
			// is drawn alone at the base x.
			if (!isDrawn) {
				ListIterator<Card> iterator = cards.listIterator(cards.size());

				while (iterator.hasPrevious()) {
					Card card = iterator.previous();

					if (card.isAttatched()) {
						card.draw(canvas, this.x, y);
						return;
					}
				}
			}
		}
	}

	public PointF getCardPosition(int index) {
		int startIndex = Math.max(0, cards.size() - DISPLAY_COUNT);
		float x;

		if (index < startIndex) {
			x = this.x;
		} else {
			x = this.x + (index - startIndex) * getWasteCardOffsetX();
		}

		return new PointF(x, y);
	}

	protected float getWasteCardOffsetX() {
		return ((SolitaireSizeManager) game.getSizeManager())
				.getWasteCardOffsetX();
	}

	public float getWidth() {
		if (cards.size() == 0) {
			return 0;
		} else {
			return game.getSizeManager().getCardWidth()
					+ (Math.min(DISPLAY_COUNT, cards.size()) - 1)
					* getWasteCardOffsetX();
		}
	}

	public int moveCount(float touchX, float touchY) {
		float distance = x + getWidth() - touchX;
		float cardWidth = game.getSizeManager().getCardWidth();

		// A touch within one card width of the right edge takes only the top card, and each offset
		// step further left adds one; for example, width 100, offset 30 and distance 140 give
		// ceil(40/30)+1 = 3.
		if (distance <= cardWidth) {
			return 1;
		} else {
			float offset = getWasteCardOffsetX();
			int count = (int) Math.ceil((distance - cardWidth) / offset);

			// Add back one for the top card.
			return count + 1;
		}
	}

	public boolean remove(int count) {
		super.remove(count);

		for (Card card : cards) {
			card.animate(1);
		}

		return false;
	}

	public void setPosition(float x, float y) {
		super.setPosition(x, y);

		// Attached cards are re-placed so they follow the fan from the new origin.
		for (Card card : cards) {
			if (card.isAttatched()) {
				card.setPosition(getCardPosition(card.getIndex()));
			}
		}
	}
}
