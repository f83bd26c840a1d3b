/*
 * Moves a card to its target with a highlight border, pausing before and after the move. With ten
 * waiting ticks, twenty moving ticks and then twenty-six more ticks until postDelay exceeds 25, it
 * lasts 56 ticks in total.
 */
package link.cardsanddice.solitaire.animation;

import android.graphics.Canvas;
import android.graphics.PointF;

import link.cardsanddice.solitaire.game.Card;

public class HintAnimation extends Animation {

    private static final int FRAMES = 20;
    private static final int PRE_DELAYS = 10;
    private static final int POST_DELAYS = 25;

    private float distX;
    private float distY;

    private int preDelay = 0;
    private int frame = 0;
    private int postDelay = 0;

    public HintAnimation(Card card, PointF from, PointF to) {
        super(card, from, to);
        this.distX = (toX - fromX) / FRAMES;
        this.distY = (toY - fromY) / FRAMES;
    }

    @Override
    public void draw(Canvas canvas) {
        card.drawForHint(canvas);
    }

    @Override
    public void nextFrame() {
        if (preDelay < PRE_DELAYS)
            preDelay++;

        else if (frame < FRAMES) {
            frame++;
            // At frame 20 the position equals the target exactly, since distX times 20 equals toX
            // minus fromX.
            card.setPosition(fromX + distX * frame, fromY + distY * frame);
        } else {
            postDelay++;
            if (postDelay > POST_DELAYS)
                finish();
        }
    }
}
