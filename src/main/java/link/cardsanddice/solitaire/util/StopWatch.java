/*
 * Measures elapsed wall-clock time across pauses: time holds the milliseconds already accumulated
 * and mark holds the start of the current running stretch. While running, the reading is time plus
 * now minus mark. Every state change locks the instance, but timeMillis reads without the lock.
 */
package link.cardsanddice.solitaire.util;

public class StopWatch {
	private static final int STOPPED = 0;
	private static final int RUNNING = 1;
	private static final int PAUSED = 2;

	private static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	private long mark;
	private int state = STOPPED;
	private long time;

	public boolean isStopped() {
		return state == STOPPED;
	}

	public void pause() {
		synchronized (this) {
			if (state == RUNNING) {
				time += currentTimeMillis() - mark;
				state = PAUSED;
			}
		}
	}

	public void reset() {
		synchronized (this) {
			setMillis(0);
		}
	}

	public void resume() {
		synchronized (this) {
			if (state == PAUSED) {
				mark = currentTimeMillis();
				state = RUNNING;
			}
		}
	}

	public void setMillis(long time) {
		synchronized (this) {
			this.time = time;

			if (state == RUNNING) {
				mark = currentTimeMillis();
			}
		}
	}

	public void start() {
		synchronized (this) {
			state = RUNNING;
			setMillis(0);
		}
	}

	public void stop() {
		synchronized (this) {
			// Pausing first folds the running stretch into time; resume works only from PAUSED, so
			// a stopped watch needs start, which zeroes it.
			pause();
			state = STOPPED;
		}
	}

	public int time() {
		return (int) (timeMillis() / 1000);
	}

	public long timeMillis() {
		return state == RUNNING ? time + (currentTimeMillis() - mark) : time;
	}
}
