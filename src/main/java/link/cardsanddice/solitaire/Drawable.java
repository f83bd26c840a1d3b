/*
 * Declares one drawing method for objects that render onto a Canvas.
 */
package link.cardsanddice.solitaire;

import android.graphics.Canvas;

public interface Drawable {
	public void draw(Canvas canvas);
}
