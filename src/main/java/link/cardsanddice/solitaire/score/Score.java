package link.cardsanddice.solitaire.score;

import java.io.Serializable;

import link.cardsanddice.solitaire.game.Move;

/**
 * Base for scoring rules: move, undo, time and bonus change nothing and return this so calls can
 * chain, while each subclass must supply reset and score.
 */
public abstract class Score implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Score bonus(int duration, int moves)
	{
		return this;
	}

	public Score move(Move move)
	{
		return this;
	}

	public abstract Score reset();

	public abstract int score();

	public Score time(int duration)
	{
		return this;
	}

	public Score undo(Move move)
	{
		return this;
	}
}
