/*
 * Reference glyph and icon widths at the 480-pixel scale; the _l set is for landscape.
 */
package link.cardsanddice.solitaire.size;

public class StdSize {
	public static int[] fontWidth = {15,9,13,13,14,13,13,13,13,14,7,10,12,16,75,63,62,74};

	public static int[] iconWidth = {40, 47, 88, 70, 54};

	public static int[] iconWidth_l = {73, 94, 144, 116, 93};
}
