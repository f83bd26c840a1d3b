/*
 * Lays out the Spider table, with ten stack columns for ids 0 to 9 plus piles with higher ids.
 * Portrait puts those piles in the bottom corners above the toolbar; landscape adds an eleventh
 * column at the right edge for them.
 */
package link.cardsanddice.solitaire.size;

public class SpiderSizeManager extends SizeManager {
	private int recycleCardOffsetY;

	/**
	 * Landscape step between recycled cards: the height from pile 11's top to pile 10's top, less
	 * one card and a gap, split into seven.
	 */
	private void calcRecycleCardOffsetY() {
		recycleCardOffsetY = (getStackY(10) - getStackY(11) - spacing - cardHeight)
				/ 7;
	}

	public int getRecycleCardOffsetX() {
		// Portrait spreads them one column apart sideways; landscape spreads them vertically
		// instead.
		return portrait() ? cardWidth + spacing : 0;
	}

	public int getRecycleCardOffsetY() {
		return portrait() ? 0 : recycleCardOffsetY;
	}

	@Override
	public int getStackMaxHeight(int stackId) {
		// In portrait the stacks must end above the bottom pile row rather than at the toolbar.
		return portrait() ? (getStackY(10) - stateHeight - 1) : super.getStackMaxHeight(stackId);
	}

	@Override
	public int getStackX(int stackId) {
		if (portrait()) {
			return stackId <= 9 ? columnX(stackId) : stackId == 10 ? columnX(9) : columnX(0);
		} else {
			return stackId <= 9 ? columnX(stackId) : screenWidth - cardWidth;
		}
	}

	@Override
	public int getStackY(int stackId) {
		if (portrait()) {
			return stackId <= 9 ? stateHeight : getToolbarY() - cardHeight - margin;
		} else {
			return stackId != 10 ? stateHeight : getToolbarY() - cardHeight - 1;
		}
	}

	@Override
	protected void recalcCard() {
		if (portrait()) {
			autoCalcCard(10);
		} else {
			autoCalcCard(11);
			// Keeps the side margin no wider than one gap.
			if (margin > spacing) {
				margin = spacing;
			}
			// Reads cardHeight and spacing from autoCalcCard, so it runs last.
			calcRecycleCardOffsetY();
		}
	}
}
