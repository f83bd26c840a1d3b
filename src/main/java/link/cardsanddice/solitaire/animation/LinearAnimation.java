/*
 * Moves a card in a straight line to its target in ten equal steps, then finishes on the eleventh
 * tick.
 */
package link.cardsanddice.solitaire.animation;

import android.graphics.PointF;

import link.cardsanddice.solitaire.game.Card;

public class LinearAnimation extends Animation {

    private static final int FRAMES = 10;

    private float distX;
    private float distY;

    private int frame = 0;

    public LinearAnimation(Card card, PointF from, PointF to) {
        super(card, from, to);
        this.distX = (toX - fromX) / FRAMES;
        this.distY = (toY - fromY) / FRAMES;
    }

    @Override
    public void nextFrame() {
        // Frames 1 to 10 set positions, and frame 10 lands on the target; frame 11 calls finish.
        frame++;
        if (frame > FRAMES)
            finish();
        else
            card.setPosition(fromX + distX * frame, fromY + distY * frame);
    }
}
