package link.cardsanddice.solitaire.score;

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
		if ((pos >= 0) && (pos <= 6))
			return Tableau;

		if ((pos >= 7) && (pos <= 10))
			return Foundation;

		if (pos == 12)
			return Waste;

		if (pos == 11)
			return Recycle;

		return Unknown;
	}
}
