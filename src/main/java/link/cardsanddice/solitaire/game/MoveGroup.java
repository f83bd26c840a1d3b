/*
 * Tracks a card group being dragged by touch. start records the touch point and offset, move
 * follows the finger only once it has travelled far enough and samples per-event speed, and
 * release turns the start stamp into a duration. isFling combines that duration with the speed
 * samples, so it is meaningful after release.
 */
package link.cardsanddice.solitaire.game;

import android.graphics.Canvas;

import link.cardsanddice.solitaire.Drawable;

public class MoveGroup implements Drawable {

    private CardGroup group;
    private boolean moved;
    private boolean newMoved;
    private float lastX;
    private float lastY;
    private float offsetX;
    private float offsetY;
    private float startX;
    private float startY;
    private float dist2;
    private Speed speed;
    private long time;

    public MoveGroup(float scale) {
        // Squared threshold for a real drag: 10 times scale pixels, so scale 2 gives 400, a
        // 20-pixel move.
        dist2 = 100 * scale * scale;
        speed = new Speed(scale);
    }

    /**
     * Compares squared distances, which avoids a square root.
     */
    private void checkMoved(float x, float y) {
        float dx = x - startX;
        float dy = y - startY;
        if (dx * dx + dy * dy >= dist2)
            moved = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (group != null)
            group.draw(canvas);
    }

    public CardGroup getGroup() {
        return group;
    }

    /**
     * A fling means the press lasted under 200 ms and at least one of the last four speed samples
     * passed the fast threshold.
     */
    public boolean isFling() {
        return time < 200 && speed.isFast();
    }

    public boolean isMoving() {
        return group != null;
    }

    /**
     * newMoved is true only on the event that first crosses the threshold; later events set it
     * back to false.
     */
    public void move(float x, float y) {
        if (!moved) {
            checkMoved(x, y);
            if (moved)
                newMoved = true;
        } else
            newMoved = false;

        if (moved)
            group.setPosition(x - offsetX, y - offsetY);

        // Speed is sampled on every event, even before the drag threshold is crossed.
        speed.addSpeed(x - lastX, y - lastY);

        lastX = x;
        lastY = y;
    }

    public boolean newMoved() {
        return newMoved;
    }

    public void release() {
        group = null;
        // time changes meaning here, from start timestamp to press duration.
        time = System.currentTimeMillis() - time;
    }

    public void reset() {
        speed.reset();
    }

    public void start(CardGroup group, float x, float y) {
        this.group = group;
        lastX = x;
        startX = x;
        lastY = y;
        startY = y;
        offsetX = x - group.getX();
        offsetY = y - group.getY();
        moved = false;
        newMoved = false;
        time = System.currentTimeMillis();
    }

    /**
     * Ring buffer of the last four squared movement deltas, compared with 20 times scale pixels
     * squared.
     */
    private static class Speed {

        private static final int SPEED_COUNT = 4;
        private int mIdx;
        private float dist2;
        private float[] mSpeed = new float[SPEED_COUNT];

        public Speed(float scale) {
            dist2 = 400 * scale * scale;
        }

        public void addSpeed(float x, float y) {
            mSpeed[mIdx] = x * x + y * y;
            mIdx = (mIdx + 1) % SPEED_COUNT;
        }

        public boolean isFast() {
            for (int i = 0; i < SPEED_COUNT; i++) {
                if (!(mSpeed[i] <= dist2)) return true;
            }
            return false;
        }

        public void reset() {
            mIdx = 0;
            for (int i = 0; i < SPEED_COUNT; i++) {
                mSpeed[i] = 0;
            }
        }
    }
}
