/*
 * Scores moves with a NonNegativeScore: 10 points for each move onto positions 4 to 7, a deduction
 * on each undo, and an end bonus from time and move count; custom serialization writes only the
 * score int and rebuilds the counter on read.
 */
package link.cardsanddice.solitaire.score;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import link.cardsanddice.solitaire.game.Move;

public class FreecellScore extends Score
{
	private static final long serialVersionUID = 1L;

	protected NonNegativeScore score;

	public FreecellScore()
	{
		score = new NonNegativeScore();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		score = new NonNegativeScore();
		score.set(in.readInt());
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeInt(score.get());
	}

	@Override public Score bonus(int duration, int moves)
	{
		// Duration 500 gives 2000; zero or negative counts as 1. For 80 moves, a = 8000 - 28*80 =
		// 5760; at 120 moves it goes below zero and is set to 0.
		int b = 1000000 / ((duration <= 0) ? 1 : duration);
		int a = 8000 - ((moves - 52) * moves);
		if (a < 0)
			a = 0;

		score.inc(b + a);
		return this;
	}

	protected boolean isFoundation(int pos)
	{		
		return (pos >= 4) && (pos <= 7);
	}

	@Override public Score move(Move move)
	{
		if (isFoundation(move.to))
			score.inc(10);

		return this;
	}

	@Override public Score reset()
	{
		score.reset();
		return this;
	}

	@Override public int score()
	{
		return score.get();
	}

	@Override public Score undo(Move move)
	{
		// Undoing a foundation move takes back the 10 earned, while any other undo costs 5; the
		// counter stops at 0.
		if (isFoundation(move.to))
			score.dec(10);
		else
			score.dec(5);

		return this;
	}
}
