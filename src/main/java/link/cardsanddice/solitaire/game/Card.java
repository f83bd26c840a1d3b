/*
 * Represents one playing card: its suit and rank, whether its face is shown, and its on-screen
 * position and owning stack. While it is detached an animation controls its position; attach ends
 * that. animate asks the stack for the card's slot and either snaps there or hands the move to the
 * game's animation manager.
 */
package link.cardsanddice.solitaire.game;

import android.graphics.Canvas;
import android.graphics.PointF;

import link.cardsanddice.solitaire.Drawable;
import link.cardsanddice.solitaire.animation.Animation;
import link.cardsanddice.solitaire.stack.CardStack;

public class Card implements Drawable {

    /**
     * Color comes from the suit's low bit: SPADES 0 and CLUBS 2 give 0 (BLACK), HEARTS 1 and
     * DIAMONDS 3 give 1 (RED).
     */
    public static final int BLACK = 0;
    public static final int CARDS = 52;
    public static final int CLUBS = 2;
    public static final int DIAMONDS = 3;
    public static final int HEARTS = 1;
    public static final int JACK = 11;
    public static final int KING = 13;
    public static final int QUEEN = 12;
    public static final int RANKS = 13;
    public static final int RED = 1;
    public static final int SPADES = 0;
    public static final int SUITS = 4;
    public static final int ACE = 1;
    private Animation animation;
    /**
     * Cards start attached, so attach does nothing until detach has been called.
     */
    private boolean attached = true;
    private int index;
    private Game game;
    private int rank;
    private CardStack stack;
    private int suit;
    private boolean visible;
    private float x;
    private float y;

    public Card(Game game, int suit, int rank) {
        this(game, suit, rank, true);
    }

    public Card(Game game, int suit, int rank, boolean visible) {
        this.game = game;
        this.suit = suit;
        this.rank = rank;
        this.visible = visible;
    }

    /**
     * Needs a stack and an index to be set. It skips animation when the style is 0 or the card
     * already sits at its slot.
     */
    public void animate(int style) {
        // style 0 means no animation
        if (style == 0 || getStack().getCardPosition(index).equals(x, y))
            attach();
        else
            game.getAnimationManager().animate(this, getStack().getCardPosition(index), style);
    }

    /**
     * Stopping the animation only happens when the card was detached; after Animation.finish the
     * stop finds a finished animation and leaves it in the list.
     */
    public void attach() {
        if (!attached) {
            attached = true;
            game.getAnimationManager().stopAnimation(this);
        }
    }

    public void detach() {
        attached = false;
    }

    public boolean diffColor(Card card) {
        return getColor() != card.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        if (visible)
            canvas.drawBitmap(game.getBitmaps().getCard(this), x, y, null);
        else
            canvas.drawBitmap(game.getBitmaps().getCardBack(), x, y, null);
    }

    /**
     * The given position is stored on the card, not just used for this one draw.
     */
    public void draw(Canvas canvas, float x, float y) {
        setPosition(x, y);
        draw(canvas);
    }

    /**
     * The border is drawn after the card and shifted up-left by its width, so it surrounds the
     * card.
     */
    public void drawForHint(Canvas canvas) {
        draw(canvas);
        int w = game.getSizeManager().getHintBorder();
        canvas.drawBitmap(game.getBitmaps().getHintBorder(), x - w, y - w, null);
    }

    public void flip() {
        visible = !visible;
    }

    public Animation getAnimation() {
        return animation;
    }

    public int getColor() {
        return suit & 1;
    }

    public int getIndex() {
        return index;
    }

    public PointF getPosition() {
        return new PointF(x, y);
    }

    public int getRank() {
        return rank;
    }

    public CardStack getStack() {
        return stack;
    }

    public int getSuit() {
        return suit;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void hide() {
        visible = false;
    }

    public boolean isAttatched() {
        return attached;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * True when this card is exactly one rank below the other, for example 5 against 6.
     */
    public boolean lessRank(Card card) {
        return rank + 1 == card.rank;
    }

    public boolean sameSuit(Card card) {
        return suit == card.suit;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(PointF point) {
        setPosition(point.x, point.y);
    }

    public void setStack(CardStack stack) {
        this.stack = stack;
    }

    public void unhide() {
        visible = true;
    }
}
