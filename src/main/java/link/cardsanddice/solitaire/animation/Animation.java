/*
 * Base class for a card moving from one point to another, where each subclass advances the card's
 * position one tick at a time in nextFrame. Drawing delegates to the card, and finish snaps the
 * card to its target.
 */
package link.cardsanddice.solitaire.animation;

import android.graphics.Canvas;
import android.graphics.PointF;

import link.cardsanddice.solitaire.Drawable;
import link.cardsanddice.solitaire.game.Card;

public abstract class Animation implements Drawable {

    protected Card card;
    protected float fromX;
    protected float fromY;
    protected float toX;
    protected float toY;
    protected boolean finished;

    public Animation(Card card, PointF from, PointF to) {
        this.card = card;
        this.fromX = from.x;
        this.fromY = from.y;
        this.toX = to.x;
        this.toY = to.y;
    }

    @Override
    public void draw(Canvas canvas) {
        card.draw(canvas);
    }

    /**
     * finished is set before attach because attach calls stopAnimation, which only removes an
     * unfinished animation; this lets the manager's iterator remove it safely instead.
     */
    public void finish() {
        finished = true;
        card.setPosition(toX, toY);
        card.attach();
    }

    public boolean isFinished() {
        return finished;
    }

    public abstract void nextFrame();

}
