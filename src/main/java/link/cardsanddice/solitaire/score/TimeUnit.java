/*
 * Turns a growing duration into whole elapsed units: time returns the units passed since the last
 * charge and keeps the remainder, so with unit 10 a duration of 25 yields 2 and a later 31 yields
 * 1.
 */
package link.cardsanddice.solitaire.score;

public class TimeUnit
{
	protected int pastTime;

	protected int unitTime;

	public TimeUnit(int unitTime)
	{
		if (unitTime <= 0)
			throw new IllegalArgumentException("Unit <= 0: " + unitTime);

		this.unitTime = unitTime;
	}

	public int getPastUnits()
	{
		return pastTime / unitTime;
	}

	public void reset()
	{
		pastTime = 0;
	}

	public void setPastUnits(int dv)
	{
		pastTime = unitTime * dv;
	}

	public int time(int duration)
	{
		int out = 0;

		int dt = duration - pastTime;
		if (dt >= unitTime)
		{
			pastTime = duration - (dt % unitTime);
			out = dt / unitTime;
		}

		return out;
	}

}
