/*
 * Lays out the Solitaire table, with seven columns in portrait. In portrait, foundations, waste
 * and the remaining pile share the top row and the stacks start one row lower. In landscape, the
 * stacks take the top row, foundations run down the left edge, and waste and the remaining pile
 * sit at the right above the toolbar.
 */
package link.cardsanddice.solitaire.size;

import link.cardsanddice.solitaire.game.SolitaireGame;
import link.cardsanddice.solitaire.util.MathUtils;

public class SolitaireSizeManager extends SizeManager {
	/**
	 * Top of the portrait stack row: one card height plus a sixth of it below the status area.
	 */
	int row2Y;

	/**
	 * Vertical gap between landscape foundations.
	 */
	int vSpacing;

	/**
	 * Horizontal step between fanned waste cards, 29/66 of the card width.
	 */
	int wasteCardOffsetX;

	int wasteX;

	@Override
	public int getStackX(int stackId) {
		if (portrait()) {
			// stackId minus 7 picks a foundation's column; the remaining pile takes the last
			// column, 6.
			if (SolitaireGame.isStack(stackId)) {
				return columnX(stackId);
			} else if (SolitaireGame.isFoundation(stackId)) {
				return columnX(stackId - 7);
			} else if (SolitaireGame.isWaste(stackId)) {
				return wasteX;
			} else {
				return columnX(6);
			}
		} else {
			if (SolitaireGame.isStack(stackId)) {
				return columnX(stackId);
			} else if (SolitaireGame.isFoundation(stackId)) {
				return 0;
			} else if (SolitaireGame.isWaste(stackId)) {
				return wasteX;
			} else {
				return wasteX + wasteCardOffsetX * 2;
			}
		}
	}

	@Override
	public int getStackY(int stackId) {
		if (portrait()) {
			if (SolitaireGame.isStack(stackId)) {
				return row2Y;
			} else {
				return stateHeight;
			}
		} else {
			if (SolitaireGame.isStack(stackId)) {
				return stateHeight;
			} else if (SolitaireGame.isFoundation(stackId)) {
				return stateHeight + (cardHeight + vSpacing) * (stackId - 7);
			} else if (SolitaireGame.isWaste(stackId)) {
				// Waste sits two and a half card heights and three spacings above the toolbar; the
				// remaining pile sits one and a half card heights above it.
				return getToolbarY() - cardHeight / 2 - cardHeight * 2 - spacing * 3;
			} else {
				return getToolbarY() - cardHeight / 2 - cardHeight;
			}
		}
	}

	public int getWasteCardOffsetX() {
		return wasteCardOffsetX;
	}

	@Override
	protected void recalcCard() {
		if (portrait()) {
			autoCalcCard(7);
			row2Y = stateHeight + cardHeight + MathUtils.divideAndRound(cardHeight, 6);
			wasteCardOffsetX = MathUtils.divideAndRound(cardWidth * 29, 66);
			// Centers a fan cardWidth + 2 * wasteCardOffsetX wide across columns 4 and 5; the + 1
			// rounds the half up.
			wasteX = columnX(4) + (cardWidth + spacing - wasteCardOffsetX * 2 + 1) / 2;
		} else {
			// Four card rows must fit between the status area and the toolbar; at 1920x1080, 1080
			// - 68 - 108 = 904 gives unit 226.
			int unit = (screenHeight - stateHeight - toolbarHeight) / 4;
			vSpacing = MathUtils.divideAndRound(unit, 50);
			cardHeight = unit - vSpacing;
			cardWidth = calcluatedCardWidth();
			spacing = MathUtils.divideAndRound(cardWidth * 2, 30);
			// Halve the gap if ten cards and nine gaps overflow the width.
			if ((cardWidth * 10 + spacing * 9) > screenWidth) {
				spacing = MathUtils.divideAndRound(cardWidth, 30);
			}
			if ((cardWidth * 10 + spacing * 9) <= screenWidth) {
				// Centers eight card widths and seven gaps.
				margin = (screenWidth - cardWidth * 8 - spacing * 7) / 2;
			} else {
				// Still too wide: size cards by width over ten columns and shift every column
				// right by one, so column 0 leaves room for the foundations at x = 0.
				autoCalcCard(10);
				vSpacing = MathUtils.divideAndCeil(cardHeight, 49);
				margin += cardWidth + spacing;
			}
			wasteCardOffsetX = MathUtils.divideAndRound(cardWidth * 29, 66);
			wasteX = screenWidth - spacing - cardWidth - wasteCardOffsetX * 2;
		}
	}
}
