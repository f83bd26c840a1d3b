/*
 * Standard scoring over a NonNegativeScore, by the pile kinds from type: waste to tableau +5,
 * waste or tableau to foundation +10, a tableau move that flips a card +5 more, foundation to
 * tableau -15, and recycling the waste -100 when flipCount is 1. undo applies the opposite of each
 * rule, so it must receive the same Move that move did.
 */
package link.cardsanddice.solitaire.score;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import link.cardsanddice.solitaire.game.Move;

public class SolitaireStandardScore extends AbstractSolitaireScore
{
	private static final long serialVersionUID = 1L;

	/**
	 * Cards per flip, taken from the constructor; only the value 1 turns on the recycle penalty.
	 */
	protected int flipCount;

	protected NonNegativeScore score;

	public SolitaireStandardScore(int draw)
	{
		flipCount = draw;
		score = new NonNegativeScore();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		flipCount = in.readInt();
		score = new NonNegativeScore();
		score.set(in.readInt());
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeInt(flipCount);
		out.writeInt(score.get());
	}

	@Override public Score move(Move move)
	{
		int from = type(move.from);
		int to = type(move.to);

		if (from == Waste)
		{
			if (to == Tableau)
				score.inc(5);
			else if (to == Foundation)
				score.inc(10);
			else if ((to == Recycle) && (flipCount == 1))
				score.dec(100);
		} else if (from == Tableau)
		{
			if (to == Foundation)
				score.inc(10);
			if (move.flip)
				score.inc(5);
		} else if (from == Foundation)
		{
			if (to == Tableau)
				score.dec(15);

		}

		return this;
	}

	@Override public Score reset()
	{
		// Locks on this, as the reset and time methods of SolitaireTimedScore do.
		synchronized (this)
		{
			score.reset();
			return this;
		}
	}

	@Override public int score()
	{
		return score.get();
	}

	@Override public Score undo(Move move)
	{
		int from = type(move.from);
		int to = type(move.to);

		if (from == Waste)
		{
			if (to == Tableau)
				score.dec(5);
			else if (to == Foundation)
				score.dec(10);
			else if ((to == Recycle) && (flipCount == 1) && (score.get() > 0))
				score.inc(100);
		} else if (from == Tableau)
		{
			if (to == Foundation)
				score.dec(10);

			if (move.flip)
				score.dec(5);
		} else if (from == Foundation)
		{
			if (to == Tableau)
				score.inc(15);

		}

		return this;
	}
}
