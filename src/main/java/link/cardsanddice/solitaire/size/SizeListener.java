/*
 * Callback that reports a new width and height of the drawing area.
 */
package link.cardsanddice.solitaire.size;

public interface SizeListener {
	void sizeChanged(int width, int height);
}
