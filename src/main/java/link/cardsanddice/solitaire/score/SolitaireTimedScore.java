/*
 * Adds time rules to the standard scoring: time takes 2 points for each whole unit of 10 that has
 * passed since the last charge, and bonus adds 700000 divided by duration once duration reaches
 * 30.
 */
package link.cardsanddice.solitaire.score;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SolitaireTimedScore extends SolitaireStandardScore
{
	private static final long serialVersionUID = 1L;

	protected TimeUnit timeUnit;

	public SolitaireTimedScore(int draw)
	{
		super(draw);
		timeUnit = new TimeUnit(10);
	}

	/**
	 * Serialization runs the parent hook first to restore flipCount and score; this hook then
	 * rebuilds the TimeUnit from the stored unit count.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		timeUnit = new TimeUnit(10);
		timeUnit.setPastUnits(in.readInt());
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeInt(timeUnit.getPastUnits());
	}

	/**
	 * bonus zavisi od casu riesenia
	 */
	@Override public Score bonus(int duration, int moves)
	{
		// Duration 100 adds 7000; anything under 30 adds nothing.
		if (duration >= 30)
			score.inc(700000 / duration);
			
		return this;
	}

	@Override public Score reset()
	{
		synchronized (this)
		{
			super.reset();
			timeUnit.reset();
			return this;
		}
	}

	@Override public Score time(int duration)
	{
		synchronized (this)
		{
			int units = timeUnit.time(duration);
			if (units > 0)
				score.dec(units * 2);

			return this;
		}
	}
}
