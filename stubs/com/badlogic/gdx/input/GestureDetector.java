// Stands in for libGDX: turns touches into touchDown, tap, pan, zoom and fling for a listener.
package com.badlogic.gdx.input;

import android.os.SystemClock;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public class GestureDetector implements InputProcessor {
    public interface GestureListener {
        boolean touchDown(int x, int y, int pointer);

        boolean tap(int x, int y, int count);

        boolean longPress(int x, int y);

        boolean fling(float velocityX, float velocityY);

        boolean pan(int x, int y, int deltaX, int deltaY);

        boolean zoom(float originalDistance, float currentDistance);

        boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer,
                Vector2 secondPointer);
    }

    /** Half the side, in pixels, of the square a tap stays in. */
    private static final int TAP_SQUARE = 20;
    /** Longest tap, and most time from a tap to the next of the same count, in ms. */
    private static final long TAP_TIME = 400;
    /** Most time from the last drag to the release for a fling, in ms. */
    private static final long FLING_DELAY = 150;

    private final GestureListener listener;
    private final int[] x = new int[2], y = new int[2];
    private final boolean[] down = new boolean[2];
    private boolean inTapSquare, zooming;
    private int tapX, tapY, tapCount;
    private long downTime, lastTapTime, dragTime;
    private float initialDistance, velocityX, velocityY;

    public GestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    private float distance() {
        return (float) Math.hypot(x[1] - x[0], y[1] - y[0]);
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        if (pointer > 1) return false;
        this.x[pointer] = x;
        this.y[pointer] = y;
        down[pointer] = true;
        if (down[0] && down[1]) {
            zooming = true;
            inTapSquare = false;
            initialDistance = distance();
        } else {
            inTapSquare = true;
            tapX = x;
            tapY = y;
            downTime = dragTime = SystemClock.uptimeMillis();
            velocityX = velocityY = 0;
        }
        return listener.touchDown(x, y, pointer);
    }

    public boolean touchDragged(int x, int y, int pointer) {
        if (pointer > 1 || !down[pointer]) return false;
        int deltaX = x - this.x[pointer], deltaY = y - this.y[pointer];
        this.x[pointer] = x;
        this.y[pointer] = y;
        if (zooming) return listener.zoom(initialDistance, distance());
        if (inTapSquare && Math.abs(x - tapX) < TAP_SQUARE && Math.abs(y - tapY) < TAP_SQUARE) return false;
        inTapSquare = false;
        long now = SystemClock.uptimeMillis();
        if (now > dragTime) {
            velocityX = deltaX * 1000f / (now - dragTime);
            velocityY = deltaY * 1000f / (now - dragTime);
        }
        dragTime = now;
        return listener.pan(x, y, deltaX, deltaY);
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer > 1 || !down[pointer]) return false;
        down[pointer] = false;
        long now = SystemClock.uptimeMillis();
        if (zooming) {
            // The finger left down pans on; lifting it is no tap.
            zooming = false;
            dragTime = now;
            return false;
        }
        if (inTapSquare && now - downTime < TAP_TIME) {
            tapCount = now - lastTapTime < TAP_TIME ? tapCount + 1 : 1;
            lastTapTime = now;
            return listener.tap(x, y, tapCount);
        }
        if (!inTapSquare && now - dragTime < FLING_DELAY) return listener.fling(velocityX, velocityY);
        return false;
    }
}
