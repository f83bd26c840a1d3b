/*
 * Owns the running card animations and advances them in fixed 20 ms ticks driven by wall-clock
 * time. animate picks an animation style for a card, update turns elapsed time into nextFrame
 * calls, and draw paints the unfinished ones. Access to the list is synchronized because it is
 * changed from several entry points.
 */
package link.cardsanddice.solitaire.animation;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import link.cardsanddice.solitaire.Drawable;
import link.cardsanddice.solitaire.game.Card;

public class AnimationManager implements Drawable {

    private List<Animation> animations;
    private long delta = 0, lastStamp = -1;

    public AnimationManager() {
        animations = new LinkedList<>();
    }

    private void add(Animation animation) {
        synchronized (animations) {
            animations.add(animation);
        }
    }

    private Animation linear(Card card, PointF to) {
        return new LinearAnimation(card, card.getPosition(), to);
    }

    private void remove(Animation animation) {
        synchronized (animations) {
            animations.remove(animation);
        }
    }

    /**
     * Replaces any animation already on the card. Style 1 gives a linear move, style 2 a hint
     * move, and any other value places the card at the target at once.
     */
    public void animate(Card card, PointF to, int style) {
        if (card.getAnimation() != null) {
            remove(card.getAnimation());
            card.setAnimation(null);
        }

        Animation anim = null;
        switch (style) {
            // linear move
            case 1:
                anim = linear(card, to);
                break;

            // hint move
            case 2:
                anim = hint(card, to);
                break;
        }

        if (anim != null) {
            // The card is detached while it moves and is reattached when its animation finishes.
            card.detach();
            card.setAnimation(anim);
            add(anim);
        } else {
            card.setPosition(to);
            card.attach();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized (animations) {
            for (Animation animation : animations) {
                if (!animation.isFinished())
                    animation.draw(canvas);
            }
        }
    }

    /**
     * Jumps every animation to its end position and empties the list in one step.
     */
    public void finish() {
        synchronized (animations) {
            for (Animation animation : animations)
                animation.finish();
            animations.clear();
        }
    }

    public boolean hasFinished() {
        return animations.isEmpty();
    }

    public Animation hint(Card card, PointF to) {
        return new HintAnimation(card, card.getPosition(), to);
    }

    /**
     * Finished animations are removed through the iterator, so the loop keeps running while they
     * finish.
     */
    public void nextFrame() {
        synchronized (animations) {
            Iterator<Animation> iterator = animations.iterator();
            while (iterator.hasNext()) {
                Animation animation = iterator.next();
                animation.nextFrame();
                if (animation.isFinished())
                    iterator.remove();
            }
        }
    }

    public void stopAnimation(Card card) {
        Animation anim = card.getAnimation();
        if (anim != null && !anim.isFinished()) {
            remove(anim);
            card.setAnimation(null);
        }
    }

    /**
     * Carries leftover time between calls in delta; the first call only uses delta because there
     * is no previous stamp. Example: delta 5 and 47 ms since last call give 52, so two ticks run
     * and 12 remains.
     */
    public void update() {
        long now = System.currentTimeMillis();
        long elapsed = delta;
        if (lastStamp != -1) {
            elapsed += (now - lastStamp);
        }
        lastStamp = now;

        final long timeStep = 20;

        while (elapsed >= timeStep && !hasFinished()) {
            nextFrame();
            elapsed -= timeStep;
        }

        // If the loop stops early because no animations remain, the modulo discards whole ticks so
        // they are not replayed later.
        delta = elapsed % timeStep;
    }
}
