/*
 * Wraps a run of cards that are moved and drawn together, such as cards being dragged. Position,
 * size and owning stack are taken from the first card, so a group must not be empty. Positioning
 * lays the cards downward with the visible spacing between them.
 */
package link.cardsanddice.solitaire.game;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import link.cardsanddice.solitaire.Drawable;
import link.cardsanddice.solitaire.size.SizeManager;
import link.cardsanddice.solitaire.stack.CardStack;

public class CardGroup implements Drawable, Iterable<Card> {

    private List<Card> cards;
    private Game game;

    private CardGroup(Game game) {
        this.game = game;
    }

    /**
     * The singleton list cannot be changed, so a one-card group is fixed in size.
     */
    public static CardGroup create(Game game, Card card) {
        CardGroup group = new CardGroup(game);
        group.cards = Collections.singletonList(card);
        return group;
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect the group.
     */
    public static CardGroup create(Game game, List<Card> cards) {
        CardGroup group = new CardGroup(game);
        group.cards = new ArrayList<>(cards);
        return group;
    }

    /**
     * Animation is handed to the stack of the first card, with the whole group.
     */
    public void animate(int style) {
        getStack().animate(this, style);
    }

    @Override
    public void draw(Canvas canvas) {
        for (Card card : cards) {
            card.draw(canvas);
        }
    }

    public Card getCard(int idx) {
        return cards.get(idx);
    }

    /**
     * Each card after the first adds one visible spacing. Example: three cards give card height
     * plus two spacings.
     */
    public float getHeight() {
        SizeManager sizeManager = game.getSizeManager();
        return sizeManager.getCardHeight() + sizeManager.getCardVisibleSpacing() * (size() - 1);
    }

    public RectF getRectF() {
        float left = getX();
        float right = left + getWidth();
        float top = getY();
        float bottom = top + getHeight();

        return new RectF(left, top, right, bottom);
    }

    public CardStack getStack() {
        return cards.get(0).getStack();
    }

    public float getWidth() {
        return game.getSizeManager().getCardWidth();
    }

    public float getX() {
        return cards.get(0).getX();
    }

    public float getY() {
        return cards.get(0).getY();
    }

    @Override
    public Iterator<Card> iterator() {
        return cards.iterator();
    }

    /**
     * The first card goes at (x, y) and each later card one spacing lower, matching getHeight.
     */
    public void setPosition(float x, float y) {
        float spacing = game.getSizeManager().getCardVisibleSpacing();
        for (Card card : cards) {
            card.setPosition(x, y);
            y += spacing;
        }
    }

    public int size() {
        return cards.size();
    }
}
