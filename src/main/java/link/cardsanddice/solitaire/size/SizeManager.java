/*
 * Computes every pixel size and position of the card table from the screen size, scaling reference
 * lengths by the shorter screen side divided by 480. create picks a Solitaire or Spider subclass
 * by game type, and each subclass supplies stack positions and may replace the card sizing.
 * sizeChanged rebuilds all cached fields in a fixed order, and the getters only read those fields,
 * so they reflect the last call. The constructor runs sizeChanged(480, 800), so values exist
 * before the first real size arrives.
 */
package link.cardsanddice.solitaire.size;

import link.cardsanddice.solitaire.Bitmaps;
import link.cardsanddice.solitaire.game.Game;
import link.cardsanddice.solitaire.game.SolitaireGame;
import link.cardsanddice.solitaire.game.SpiderGame;
import link.cardsanddice.solitaire.util.MathUtils;

public abstract class SizeManager implements SizeListener {
	/**
	 * Returns null for any other game type; game is set only after the subclass constructor
	 * finishes, so game is still null during the constructor's layout pass.
	 */
	public static SizeManager create(Game game) {
		SizeManager manager = null;
		if (game instanceof SolitaireGame) {
			manager = new SolitaireSizeManager();
		} else if (game instanceof SpiderGame) {
			manager = new SpiderSizeManager();
		}
		if (manager != null) {
			manager.game = game;
		}
		return manager;
	}

	protected int spacing;
	protected int margin;
	protected int cardWidth;
	protected int cardHeight;
	protected int visibleSpacing;
	protected int hiddenSpacing;
	protected int fontPreferredWidth;
	protected int fontSpacing;
	protected int fontHeight;
	protected int fontY;
	protected int[] fontWidth;
	protected int stateHeight;
	protected int toolbarHeight;
	protected int[] iconWidth;
	protected int iconSpacing;
	protected int iconMargin;
	protected int iconTouchExtra;
	protected int screenWidth;
	protected int screenHeight;
	private int hintBorder;
	protected Game game;
	/**
	 * Shorter screen side over 480; exactly 1 at the 480-wide reference, where scaling is skipped.
	 */
	protected float widthScale;

	protected SizeManager() {
		sizeChanged(480, 800);
	}

	private int scaleByWidth0(int length) {
		return Math.round(length * widthScale);
	}

	/**
	 * Fits amount equal columns across the screen width: each unit holds one card plus one gap,
	 * and the leftover pixels plus one gap are split between the two side margins. At 480 wide
	 * with 7 columns, unit is 68 and 480 % 7 = 4, so cardWidth is 68 - spacing and margin is (4 +
	 * spacing) / 2. Height then follows the 66:98 card ratio.
	 */
	protected final void autoCalcCard(int amount) {
		int unit = screenWidth / amount;
		spacing = MathUtils.divideAndRound(unit, 31);
		cardWidth = unit - spacing;
		margin = (screenWidth % amount + spacing) / 2;
		cardHeight = calculatedCardHeight();
	}

	/**
	 * Width of a string drawn with the uniform preferred glyph width; fontSpacing is negative, so
	 * glyphs overlap. At scale 1, "12" gives 2 * 14 + 1 * (-2) = 26.
	 */
	public final int calcFontWidth(String text) {
		int length = text.length();
		return length * fontPreferredWidth + (length - 1) * fontSpacing;
	}

	/**
	 * Inverse of calculatedCardHeight, keeping the 66:98 width-to-height ratio.
	 */
	protected final int calcluatedCardWidth() {
		return MathUtils.divideAndRound(cardHeight * 66, 98);
    }

	protected final int calculatedCardHeight() {
		return MathUtils.divideAndRound(cardWidth * 98, 66);
	}

	/**
	 * Left edge of a column counted from 0; columns repeat every cardWidth + spacing.
	 */
	protected final int columnX(int column) {
		return margin + (cardWidth + spacing) * column;
	}

	public final int getCardHeight() {
		return cardHeight;
	}

	public final int getCardHiddenSpacing() {
		return hiddenSpacing;
	}

	public final int getCardVisibleSpacing() {
		return visibleSpacing;
	}

	public final int getCardWidth() {
		return cardWidth;
	}

	public final int getFontHeight() {
		return fontHeight;
	}

	public final int getFontSpacing() {
		return fontSpacing;
	}

	/**
	 * Digits index the first ten entries and the four symbols use Bitmaps slots; any other
	 * character measures 0.
	 */
	public final int getFontWidth(char ch) {
		int w;
		if (ch >= '0' && ch <= '9') {
			w = fontWidth[ch - '0'];
		} else {
			switch (ch) {
			case ':':
				w = fontWidth[Bitmaps.FONT_COLON];
				break;
			case '-':
				w = fontWidth[Bitmaps.FONT_MINUS];
				break;
			case '$':
				w = fontWidth[Bitmaps.FONT_DOLLAR];
				break;
			case '#':
				w = fontWidth[Bitmaps.FONT_HASH];
				break;
			default:
				w = 0;
			}
		}
		return w;
	}

	public final int getFontWidthByIndex(int index) {
		return fontWidth[index];
	}

	public final int getFontWidth_Game() {
		return fontWidth[Bitmaps.FONT_STRING_GAME];
	}

	public final int getFontWidth_Moves() {
		return fontWidth[Bitmaps.FONT_STRING_MOVES];
	}

	public final int getFontWidth_Score() {
        return fontWidth[Bitmaps.FONT_STRING_SCORE];
    }

	public final int getFontWidth_Time() {
		return fontWidth[Bitmaps.FONT_STRING_TIME];
	}

	public final int getFontY() {
		return fontY;
	}

	public final int getHintBorder() {
		return hintBorder;
	}

	public final int getIconHeight() {
		return toolbarHeight;
	}

	public final int getIconMargin() {
		return iconMargin;
	}

	public final int getIconSpacing() {
		return iconSpacing;
	}

	public final int getIconTouchExtra() {
		return iconTouchExtra;
	}

	public final int getIconWidth(int index) {
		return iconWidth[index];
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Vertical room from a stack's top to one pixel above the toolbar.
	 */
	public int getStackMaxHeight(int stackId) {
		return getToolbarY() - 1 - getStackY(stackId);
	}

	public abstract int getStackX(int stackId);

	public abstract int getStackY(int stackId);

	public final int getToolbarHeight() {
		return toolbarHeight;
	}

	public final int getToolbarWidth() {
		return screenWidth;
	}

	public final int getToolbarX() {
		return 0;
	}

	public final int getToolbarY() {
		return screenHeight - toolbarHeight;
	}

	/**
	 * A square screen counts as portrait.
	 */
	public final boolean portrait() {
		return screenWidth <= screenHeight;
	}

	/**
	 * Reference 66x98 card scaled up; both subclasses override this with screen-fitted sizes.
	 */
	protected void recalcCard() {
		cardWidth = scaleByWidth(66);
		cardHeight = scaleByWidth(98);
	}

	protected final void recalcFont() {
		fontHeight = scaleByWidth(24);
		fontWidth = scaleByWidth(StdSize.fontWidth);
		fontPreferredWidth = scaleByWidth(14);
		fontSpacing = scaleByWidth(-2);
		// Portrait gets a taller status area and a lower text baseline than landscape.
		if (portrait()) {
			fontY = scaleByWidth(12);
			stateHeight = scaleByWidth(48);
		} else {
			fontY = scaleByWidth(3);
			stateHeight = scaleByWidth(30);
		}
	}

	protected final void recalcHintBorder() {
		hintBorder = MathUtils.divideAndRound(cardWidth, 24);
	}

	protected void recalcSpacing() {
		// Overlap steps for hidden and visible cards are 8/98 and 30/98 of the card height; the
		// visible step is never below the scaled 27.
		hiddenSpacing = MathUtils.divideAndCeil(cardHeight * 8, 98);
		visibleSpacing = Math.max(MathUtils.divideAndCeil(cardHeight * 30, 98), scaleByWidth(27));
	}

	protected final void recalcToolbar() {
		// Portrait and landscape use different StdSize icon widths and different gaps.
		if (portrait()) {
			toolbarHeight = scaleByWidth(72);

			iconWidth = scaleByWidth(StdSize.iconWidth);
			iconSpacing = scaleByWidth(30);
			iconMargin = scaleByWidth(12);
			iconTouchExtra = scaleByWidth(12);
		} else {
			toolbarHeight = scaleByWidth(48);

			iconWidth = scaleByWidth(StdSize.iconWidth_l);
			iconSpacing = scaleByWidth(12);
			iconMargin = scaleByWidth(12);
			iconTouchExtra = scaleByWidth(3);
		}
	}

	protected final int scaleByWidth(int length) {
		if (widthScale != 1) {
			length = scaleByWidth0(length);
		}
		return length;
	}

	/**
	 * At scale 1 the StdSize array itself is returned, so callers must not write into the result.
	 */
	protected final int[] scaleByWidth(int[] length) {
		if (widthScale != 1) {
			int i = length.length;
			int[] scaled = new int[i];
			while (--i >= 0) {
				scaled[i] = scaleByWidth0(length[i]);
			}
			length = scaled;
		}
		return length;
	}

	@Override
	public void sizeChanged(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		// Uses width in portrait and height in landscape, the shorter side either way; 1080x1920
		// and 1920x1080 both give 2.25, turning the toolbar height of 72 into 162.
		widthScale = (float) (portrait() ? screenWidth : screenHeight) / 480;
		// Font and toolbar come first because landscape card sizing reads stateHeight and
		// toolbarHeight; spacing and hint border come last because they read the card size.
		recalcFont();
		recalcToolbar();
		recalcCard();
		recalcSpacing();
		recalcHintBorder();
	}
}
