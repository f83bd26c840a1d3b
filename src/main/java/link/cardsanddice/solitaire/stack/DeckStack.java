package link.cardsanddice.solitaire.stack;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.ListIterator;

import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.game.CardGroup;
import link.cardsanddice.solitaire.game.SolitaireGame;

public class DeckStack extends CardStack {

    /**
     * Adds a single card to the stack, and sets the hidden
     * property of the card to true.
     */
    @Override
  	public void add(Card card) {
      super.add(card);
      // Hiding after super.add means every card in the deck is hidden, whatever its state before.
      card.hide();
  	}

    /**
     * Adds a group of cards to the stack, and sets the hidden
     * property of each card to true.
     */
    @Override
  	public void add(CardGroup group) {
  		// Adds in reverse group order, so the group's first card ends up on top. A group [A,B,C]
  		// becomes C,B,A from bottom to top.
  		for (int i = group.size(); --i >= 0; )
  			add(group.getCard(i));
  	}

    /**
     * Draws the card back if any card in the stack is attached,
     * or the empty stack indicator.
     */
    @Override
  	public void draw(Canvas c) {
      boolean ok = false;

      if (getCardCount() > 0) {
          // A single card back stands for the whole deck; it is drawn once if any card is
          // attached.
          for (Card card : this) {
              if (card.isAttatched()) {
                  c.drawBitmap(game.getBitmaps().getCardBack(), x, y, null);
                  ok = true;
                  break;
              }
          }
      }
      if (!ok) {
    	  // Requires the game to be a SolitaireGame, or the cast throws ClassCastException. Which
    	  // empty indicator is drawn depends on flipable().
    	  SolitaireGame sgame = (SolitaireGame) game;
    	  if (sgame.flipable())
              c.drawBitmap(game.getBitmaps().getDeckStack(), x, y, null);
    	  else
              c.drawBitmap(game.getBitmaps().getDeckStackNo(), x, y, null);
      }
  	}

    /**
     * Returns a group of cards of a given size, taken from the top down.
     * Both hidden and visible cards are represented in the group.
     * Do not add cards to the group.
     */
    @Override
  	public CardGroup getCardGroup(int cardCount) {
  		ArrayList<Card> cards = new ArrayList<Card>(cardCount);
  		// Walks from the top down and stops at the bottom, so asking for more cards than the deck
  		// holds returns them all instead of throwing. The group lists the top card first.
  		for (ListIterator<Card> i = this.cards.listIterator(this.cards.size()); --cardCount >= 0 && i.hasPrevious(); ) {
  			Card card = i.previous();
    		cards.add(card);
        if (card.isAttatched())
          card.setPosition(getCardPosition(index));
  		}
  		return CardGroup.create(game, cards);
  	}

    @Override
  	public int getHiddenCount() {
  		// Every deck card counts as hidden, so none are visible or movable.
  		return getCardCount();
  	}

    @Override
  	public int getMovableCount() {
  		return 0;
  	}

    @Override
  	public int getVisibleCount() {
  		return 0;
  	}

}
