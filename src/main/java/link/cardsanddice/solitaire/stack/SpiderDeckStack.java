package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;

public class SpiderDeckStack extends CardStack {

	/**
	 * Draws the card back if the bottom card is attached.
	 */
	@Override
	public void draw(Canvas c) {
		// Only the bottom card's state decides whether the single card back is drawn.
		if (getCardCount() > 0 && cards.get(0).isAttatched())
			c.drawBitmap(game.getBitmaps().getCardBack(), x, y, null);
	}

	@Override
	public int getMovableCount() { 
		return 0;
	}

}
