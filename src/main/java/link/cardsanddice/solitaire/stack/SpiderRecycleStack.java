/*
 * Holds finished runs in blocks of 13 and draws one suit image per block, taken from the block's
 * bottom card, with each block shifted by the size manager's recycle offsets; it accepts no
 * touches and offers nothing to move.
 */
package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;
import android.graphics.PointF;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.size.SpiderSizeManager;

public class SpiderRecycleStack extends CardStack {

	@Override
	public boolean contains(float x, float y) {
        return false;  // never reports a hit
    }

	@Override
	public void draw(Canvas c) {

		SpiderSizeManager sm = (SpiderSizeManager) game.getSizeManager();
		int offsetx = sm.getRecycleCardOffsetX();
		int offsety = sm.getRecycleCardOffsetY();

		float left = x;
		float bottom = y;
		// one image per completed run of 13 cards
		for (int k = 0; k < cards.size(); k += 13) {
			Card card = cards.get(k);
			if (card.isAttatched()) {
				c.drawBitmap(game.getBitmaps().getSpider(card.getSuit()), left, bottom, null);
			}
			left += offsetx;
			bottom += offsety;
	  	}

	}

	@Override
	public PointF getCardPosition(int cardIndex) {
		SpiderSizeManager sm = (SpiderSizeManager) game.getSizeManager();
		// Integer division maps an index to its block, e.g. index 27 lies in block 2, drawn two
		// offsets from x and y.
		int count = cardIndex / 13;
        return new PointF(	x + count * sm.getRecycleCardOffsetX(), 
                          	y + count * sm.getRecycleCardOffsetY() );
	}

	@Override
	public int getMovableCount() { 
		return 0;
	}

}
