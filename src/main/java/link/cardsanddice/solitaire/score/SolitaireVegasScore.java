/*
 * Scores moves in a plain int that may go negative: reset starts at -52, a move into a foundation
 * from elsewhere adds 5, and a move out of one subtracts 5. undo runs the same rule with from and
 * to swapped, which reverses it.
 */
package link.cardsanddice.solitaire.score;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import link.cardsanddice.solitaire.game.Move;

public class SolitaireVegasScore extends AbstractSolitaireScore
{
	private static final long serialVersionUID = 1L;

	/**
	 * not necessarily non-negative
	 */
	protected int score;

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		score = in.readInt();
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeInt(score);
	}

	@Override public Score move(Move move)
	{
		move(move.from, move.to);
		return this;
	}

	protected void move(int fromPos, int toPos)
	{
		int from = type(fromPos);
		int to = type(toPos);

		// A move from one foundation to another changes nothing.
		if ((from != Foundation) && (to == Foundation))
			score += 5;
		else if ((from == Foundation) && (to != Foundation))
			score -= 5;
	}

	@Override public Score reset()
	{
		score = -52;
		return this;
	}

	@Override public int score()
	{
		return score;
	}

	@Override public Score undo(Move move)
	{
		move(move.to, move.from);
		return this;
	}

}
