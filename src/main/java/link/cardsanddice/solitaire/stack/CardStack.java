package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import link.cardsanddice.solitaire.Drawable;
import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;
import link.cardsanddice.solitaire.game.Game;

/**
 * An ordered list of zero or more cards. May be empty but cannot contain null.
 */
public abstract class CardStack implements Iterable<Card>, Drawable {

	/**
	 * Creates the given stack.
	 * @param game The game in which the stack is created.
	 * @param stackType The numeric stack type.
	 * @param index The index of the stack.
	 * @return The new stack, or null for an unknown type.
	 */
	public static CardStack create(Game game, int stackType, int index) {
		// Type codes not listed here leave cardStack null, so the caller gets null and no index or
		// game is assigned.
		CardStack cardStack = null;
		switch (stackType) {
		case 0:
			cardStack = new SolitaireStack();
			break;
		case 1:
			cardStack = new FoundationStack(true);
			break;
		case 2:
			cardStack = new DeckStack();
			break;
		case 3:
			cardStack = new WasteStack();
			break;
		case 10:
			cardStack = new CellStack();
			break;
		case 11:
			cardStack = new FoundationStack(false);
			break;
		case 12:
			cardStack = new FreecellStack();
			break;
		case 20:
			cardStack = new SpiderStack();
			break;
		case 21:
			cardStack = new SpiderDeckStack();
			break;
		case 22:
			cardStack = new SpiderRecycleStack();
			break;
		}
		// Game and index are set only after the constructor returns, so subclass constructors must
		// not call anything that reads game, such as the size manager.
		if (cardStack != null) {
			cardStack.index = index;
			cardStack.game = game;
		}
		return cardStack;
	}

	protected Game game; /** The game in which the stack exists. Do not set publicly */
	protected int index; /** The index of the stack. By convention, the first stack is 0, the second is 1, etc. */
	protected float x, y; /** The upper, left screen coordinates of the stack. */
	/**
	 * CopyOnWriteArrayList iterators work on a snapshot, so a loop over the cards does not throw
	 * ConcurrentModificationException if the stack changes meanwhile; every add or remove copies
	 * the backing array.
	 */
	protected List<Card> cards = new CopyOnWriteArrayList<Card>(); /** A list of cards in the stack. The zeroeth card is the bottom of the stack. */

	/**
	 * Adds the specified card to the stack and sets the stack and index values of the card.
	 */
	public void add(Card card) {
		// The size is read before adding, so it equals the card's new position: a card added to an
		// empty stack gets index 0.
		int i = cards.size();
		cards.add(card);
		card.setStack(this);
		card.setIndex(i);
	}

	/**
	 * Adds the specified card group to the stack and sets the stack and index values of each card.
	 */
	public void add(CardGroup group) {
		// Cards are added in group iteration order, so the group's first card ends up lowest in
		// the stack.
		for (Card card : group) {
			add(card);
		}
	}

	/**
	 * Adds the specified card group to the stack in the order
	 * of iterattion and animates it to the stack position.
	 */
	public void addAndAnimate(CardGroup group, int duration) {
		add(group);
		animate(group, duration);
	}

	/**
	 * Starts a card dealing animation to the the stack position
	 * for the entire group of cards in its iterator order.
	 */
	public void animate(CardGroup group, int duration) {
		for (Card card : group)
			card.animate(duration);
	}

	/**
	 * Attatch all cards in the stack so that card.draw() will draw 
	 * the card when the stack is drawn.
	 */
	public void attachAll() {
		for (Card card : cards)
			card.attach();
	}

	/**
	 * Removes all cards from the stack. Does not change the state of the cards.
	 */
	public void clear() {
		cards.clear();
	}

	/** Returns true if the specifed point is on the area of this stack. */
	public boolean contains(float x, float y) {
		// Left and top edges are inclusive, right and bottom exclusive, so two stacks that share
		// an edge never both claim the same point.
		return x >= this.x && y >= this.y 
			&& x < this.x + getWidth()
			&& y < this.y + getHeight();
	}

	/**
	 * Detatches and return the specified list of cards. The cards are the
	 * most recent absolute list positions. The cards are not removed from the stack.
	 * @return The detatched list of cards
	 */
	public CardGroup detach(int count) {
		// The cards stay in the stack; the caller has to call remove(count) itself if the move
		// completes.
		CardGroup group = getCardGroup(count);
		for (Card card : group) {
			card.detach();
		}
		return group;
	}

	/** Determines wheter the given cards may be dropped on the stack. */
	public boolean dropable(CardGroup group) {
		return false;
	}

	/**
	 * Flip the top card of the stack. For standard stacks this means
	 * changing top card's state as visible or hidden.
	 */
	public void flip() {
	}

	/**
	 * Returns the card at the given position. 0 is the bottom of the stack.
	 * count-1 is top of the stack.
	 *
	 * @param position Must be between 0 an count-1, inclusive.
	 * @return A card reference.
	 */
	public Card getCard(int position) {
		return cards.get(position);
	}

	/** Returns the number of cards in the stack. */
	public int getCardCount() {
		return cards.size();
	}

	/**
	 * Returns a group of cards of a given size.
	 * Ignores card visibilty. Both hidden and visible cards
	 * are represented in the group. Do not add cards to the group.
	 */
	public CardGroup getCardGroup(int cardCount) {
		// Takes the top cardCount cards. A count of 0 gives an empty group, and a count above the
		// card count throws IndexOutOfBoundsException. Attached cards are repositioned to their
		// slot in this stack.
		CardGroup group = CardGroup.create(game, cards.subList(cards.size() - cardCount, cards.size()));
		for (Card card : group) {
			if (card.isAttatched())
				card.setPosition(getCardPosition(card.getIndex()));
		}
		return group;
	}

	/**
	 * Calculates and returns the position of the top of a card given its index order.
	 * This method does not consider card visibility.
	 */
	public PointF getCardPosition(int cardIndex) {
		return new PointF(x, y);
	}

	/**
	 * Calculates the height of the card stack found as
	 * the vertical distance from the top of the bottom card
	 * to the bottom of the top card.
	 */
	public float getHeight() {
		return game.getSizeManager().getCardHeight();
	}

	/** Returns the number of hidden cards. */
	public int getHiddenCount() {
		return 0;
	}

	/** Returns the index property of this stack (usually 0, 1, 2, etc.). */
	public int getIndex() {
		return index;
	}

	/** Returns the movable count of this stack. */
	public int getMovableCount() {
		// By default only the top card can be moved, and nothing when the stack is empty.
		return getCardCount() > 0 ? 1 : 0;
	}

	/** Returns the visible count of this stack. */
	public int getVisibleCount() {
		return getCardCount();
	}

	/** Returns the width of this stack. */
	public float getWidth() {
		return game.getSizeManager().getCardWidth();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * Returns the area of intersection of this card stack 
	 * and the given rectangle.
	 */
	public float intersectSize(RectF outRect) {
		// Overlap area. For example, a 10x14 stack at (0,0) and a rectangle from (5,10) to (20,30)
		// give (10-5)*(14-10)=20. If only the edges touch, the result is 0.
		float left = Math.max(x, outRect.left);
		float right = Math.min(x + getWidth(), outRect.right);
		if (left >= right)
			return 0;
		float top = Math.max(y, outRect.top);
		float bottom = Math.min(y + getHeight(), outRect.bottom);
		if (top >= bottom)
			return 0;
		return (right-left)*(bottom-top);
	}

	/** 
	 * Returns an iterator over this stack's cards. 
	 * All the cards are returned, visible or hidden.
	 */
	@Override
	public Iterator<Card> iterator() {
		return cards.iterator();
	}

	/**
	 * Determine how many of the stack's cards may be included in 
	 * a move originating at the provided touch point.
	 */
	public int moveCount(float x, float y) {
		return 1;
	}

	/**
	 * Removes the top card of this stack. 
	 *
	 * @return A reference to the removed card.
	 */
	public Card remove() {
		// An empty stack makes this throw IndexOutOfBoundsException.
		return cards.remove(cards.size() - 1);
	}

	/**
	 * Removes the specified card count of this stack.
	 * This method does not check card visibility.
	 *
	 * @return true if the remaining cards are all hidden; always false here
	 */
	public boolean remove(int cardCount) {
		// Each card is removed through remove(), so subclass overrides keep their counters current
		// for every card. A count of 0 or less removes nothing.
		while (--cardCount >= 0)
			remove();
		return false;
	}

	/**
	 * Specifies the vertical maximum extent that the card stack is
	 * allowed. Used for reducing the vertical spacing of a card
	 * stack.
	 */
	public void setMaxHeight(float maxDrawHeight) {	
	}

	/**
	 * Sets left, top position of the this card stack.
	 * For empty stacks, the x, y coordinate specify the
	 * left, top corner of the stack.
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns a reference to the top card of this stack.
	 * Does not remove the card from the stack.
	 *
	 * @return null if there are no cards in the stack.
	 */
	public Card top() {
		int s = cards.size();
		return s == 0 ? null : cards.get(s-1);
	}

	@Override
	public abstract void draw(Canvas c);

}
