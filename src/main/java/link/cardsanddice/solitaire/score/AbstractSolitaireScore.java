/*
 * Base for solitaire scoring rules: type maps a SolitaireGame pile position to a pile kind, so
 * subclasses can score moves by kind rather than by index.
 */
package link.cardsanddice.solitaire.score;

import link.cardsanddice.solitaire.game.SolitaireGame;

public abstract class AbstractSolitaireScore extends Score
{
	private static final long serialVersionUID = 1L;

	protected static final int Foundation = 2;

	protected static final int Recycle = 0;

	protected static final int Tableau = 3;

	protected static final int Unknown = -1;

	protected static final int Waste = 1;

	// ------------------------------------------------------------------

	protected int type(int pos)
	{
		// Both ranges are inclusive, so STACK_6 and FOUNDATION_3 count; the deck position maps to
		// Recycle and any other position returns Unknown.
		if ((pos >= SolitaireGame.STACK_0) && (pos <= SolitaireGame.STACK_6))
			return Tableau;

		if ((pos >= SolitaireGame.FOUNDATION_0) && (pos <= SolitaireGame.FOUNDATION_3))
			return Foundation;

		if (pos == SolitaireGame.WASTE)
			return Waste;

		if (pos == SolitaireGame.DECK)
			return Recycle;

		return Unknown;
	}
}
