/*
 * Scores moves as an int reset to 500: a move to SpiderGame.RECYCLE adds 100, a move from
 * SpiderGame.DECK is free, and any other move costs 1. undo takes back the 100 for recycle moves
 * and otherwise costs another point unless the move is continuous.
 */
package link.cardsanddice.solitaire.score;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import link.cardsanddice.solitaire.game.Move;
import link.cardsanddice.solitaire.game.SpiderGame;

public class SpiderScore extends Score
{
	private static final long serialVersionUID = 1L;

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
		if (move.to == SpiderGame.RECYCLE)
			score += 100;
		else if (move.from != SpiderGame.DECK)
			--score;

		return this;
	}

	@Override public Score reset()
	{
		score = 500;
		return this;
	}

	@Override public int score()
	{
		return score;
	}

	@Override public Score undo(Move move)
	{
		if (move.to == SpiderGame.RECYCLE)
			score -= 100;
		else if (!move.continuous)
			--score;
		return this;
	}
}
