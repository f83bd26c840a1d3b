/*
 * Integer counter kept at or above zero by dec and set; inc adds with no check.
 */
package link.cardsanddice.solitaire.score;

public class NonNegativeScore
{
	protected int score;

	public void dec(int points)
	{
		score -= points;
		if (score < 0)
			score = 0;
	}

	public int get()
	{
		return score;
	}

	public void inc(int points)
	{
		score += points;
	}

	public void reset()
	{
		score = 0;
	}

	public void set(int v)
	{
		score = v;
		if (score < 0)
			score = 0;
	}
}
