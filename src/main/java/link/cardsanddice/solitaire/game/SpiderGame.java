/*
 * Runs a 104-card game on ten tableau piles, where each complete 13-card run is lifted off to a
 * recycle stack. The game ends when all 104 cards sit on that stack. dealCards lays out 54 cards
 * and keeps 50 in the deck. A tap on the deck calls deal, which posts a handler job that puts one
 * card on each pile and then checks every pile for a full run. Every move through move onto a
 * tableau pile also calls recycle, which lifts a 13-card run off after a 400 ms delay, with events
 * ignored until it has run. Hints are ranked by suit match and by how much of the source they
 * clear, then ordered with the two comparators.
 */
package link.cardsanddice.solitaire.game;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.Options;
import link.cardsanddice.solitaire.score.SpiderScore;
import link.cardsanddice.solitaire.stack.CardStack;

public class SpiderGame
  extends Game
{
  public static final int DECK = 10;
  public static final int RECYCLE = 11;
  public static final int STACKS_COUNT = 12;
  public static final int STACK_0 = 0;
  public static final int STACK_9 = 9;
  /**
   * Cards laid out at the start; the other 50 of the 104 stay in the deck for five deals of ten.
   */
  private static final int DEALED_CARDS = 54;
  /**
   * Created along with the game, so the deal and recycle jobs run on the looper of the thread that
   * built it.
   */
  protected Handler handler = new Handler();
  /**
   * Orders moves by the target's movable count plus the cards moved, smallest first. For example,
   * 3 cards onto a target with 2 movable (sum 5) come before 1 card onto a target with 6 (sum 7).
   */
  private final Comparator<Move> movableCmp = new Comparator<Move>()
  {
    @Override
    public int compare(Move move1, Move move2)
    {
      int movable1 = SpiderGame.this.stacks[move1.to].getMovableCount();
      int movable2 = SpiderGame.this.stacks[move2.to].getMovableCount();
      return movable1 + move1.count - (movable2 + move2.count);
    }
  };
  /**
   * Orders moves by the rank of the first card of the moved group, highest first, since the result
   * is rank2 - rank1. Equal ranks fall back to the same sum movableCmp uses.
   */
  private final Comparator<Move> rankCmp = new Comparator<Move>()
  {
    @Override
    public int compare(Move move1, Move move2)
    {
      CardStack fromStack1 = SpiderGame.this.stacks[move1.from];
      int rank1 = fromStack1.getCard(fromStack1.getCardCount() - move1.count).getRank();
      CardStack fromStack2 = SpiderGame.this.stacks[move2.from];
      int result = -rank1 + fromStack2.getCard(fromStack2.getCardCount() - move2.count).getRank();
      if (result == 0)
      {
        int movable1 = SpiderGame.this.stacks[move1.to].getMovableCount();
        int movable2 = SpiderGame.this.stacks[move2.to].getMovableCount();
        result = move1.count + movable1 - (move2.count + movable2);
      }
      return result;
    }
  };
  /**
   * Suit count handed to Deck; read from Options in the constructor and replaced by
   * restoreStateExtra.
   */
  private int suits;

  public SpiderGame()
  {
    this.suits = Options.spider_suits;
  }

  private void dealAdd(CardStack cardStack, Card card, boolean faceUp)
  {
    if (faceUp)
      card.unhide();
    else
      card.hide();
    card.attach();
    cardStack.add(card);
  }

  @Override
  public boolean autoMove(CardStack cardStack, int count)
  {
    boolean moved = false;
    CardGroup cardGroup = cardStack.getCardGroup(count);
    Card card = cardGroup.getCard(0);
    int bestRating = 0;
    int bestMovable = 0;
    CardStack target = null;
    // Each other tableau stack that accepts the group is rated, and the highest rating wins. On a
    // tie at 3, the stack with more movable cards wins; on a tie at 2, the one with fewer. Among
    // empty stacks the first one found stays.
    for (int j = 0; j <= STACK_9; j++)
    {
      CardStack candidate = this.stacks[j];
      if ((candidate != cardStack) && (candidate.dropable(cardGroup)))
      {
        Card top = candidate.top();
        // 1: empty stack, 2: other suit on top, 3: same suit on top
        int rating = 2;
        if (top == null)
          rating = 1;
        else if (card.sameSuit(top))
          rating = 3;
        if (rating > bestRating)
        {
          target = candidate;
          bestRating = rating;
          bestMovable = candidate.getMovableCount();
        }
        else if (rating == bestRating)
        {
          if (rating == 3)
          {
            if (candidate.getMovableCount() > bestMovable)
            {
              target = candidate;
              bestMovable = candidate.getMovableCount();
            }
          }
          else if ((rating == 2) && (candidate.getMovableCount() < bestMovable))
          {
            target = candidate;
            bestMovable = candidate.getMovableCount();
          }
        }
      }
    }
    if (target != null)
    {
      move(cardStack, target, cardGroup);
      moved = true;
    }
    return moved;
  }

  @Override
  protected boolean checkCompleted()
  {
    // Complete once all 104 cards have been lifted off as runs.
    return this.stacks[RECYCLE].getCardCount() >= 104;
  }

  @Override
  protected void createDeck()
  {
    this.deck = new Deck(this, 104, this.suits);
  }

  @Override
  protected void createScore()
  {
    this.score = new SpiderScore();
  }

  @Override
  protected void createStacks()
  {
    this.stacks = new CardStack[STACKS_COUNT];
    for (int i = 0; i <= STACK_9; i++)
      this.stacks[i] = CardStack.create(this, 20, i);
    this.stacks[DECK] = CardStack.create(this, 21, DECK);
    this.stacks[RECYCLE] = CardStack.create(this, 22, RECYCLE);
  }

  public void deal()
  {
    final CardStack deckStack = this.stacks[DECK];
    if (deckStack.getCardCount() == 0)
      return;
    // With restricted dealing, a deal is refused while any of the ten stacks is empty.
    if (Options.spider_restricted_deal)
    {
      for (int i = 0; i < 10; i++)
      {
        if (this.stacks[i].getCardCount() == 0)
        {
          showMessage(R.string.message_spider_restricted_deal);
          return;
        }
      }
    }
    getSounds().playDealSound();
    // Events stay off from here until the posted job, and any recycle it starts, has finished.
    setIgnoreEvent(true);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        boolean flag = false;
        for (int i = 0; i <= STACK_9; i++)
        {
          // Each card is taken off the deck, turned face up and added to stack i, with one Move
          // recorded per card for undo.
          CardGroup cardGroup = deckStack.detach(1);
          deckStack.remove(1);
          cardGroup.getCard(0).unhide();
          SpiderGame.this.stacks[i].addAndAnimate(cardGroup, 1);
          SpiderGame.this.addMove(new Move(DECK, i, 1, false, flag));
          flag = true;
          try
          {
            // The sleep runs inside the handler job and paces the ten cards on the handler's
            // thread.
            Thread.sleep(50L);
          }
          catch (InterruptedException e)
          {
            Log.w("Solitaire", e);
          }
        }
        flag = false;
        // A deal can complete a run on any stack, so all ten stacks are checked.
        for (int k = 0; k <= STACK_9; k++)
          if (SpiderGame.this.recycle(SpiderGame.this.stacks[k]))
            flag = true;
        SpiderGame.this.hintCacheExpectedMoves = -1;
        // A pending recycle re-enables events once it has run
        if (!flag)
          SpiderGame.this.setIgnoreEvent(false);
      }
    });
  }

  @Override
  protected void dealCards()
  {
    int stackIndex = 0;
    // Cards go round-robin, so stacks 0 to 3 get six cards and stacks 4 to 9 get five. Indices 44
    // to 53 are each stack's last card; for example, stack 0 gets 0, 10, 20, 30, 40 and 50, and
    // only 50 is face up.
    for (int j = 0; j < DEALED_CARDS; j++)
    {
      CardStack cardStack = this.stacks[stackIndex];
      Card card = this.deck.get(j);
      // The last ten dealt cards lie face up
      dealAdd(cardStack, card, j >= 44);
      stackIndex++;
      if (stackIndex > STACK_9)
        stackIndex = 0;
    }
    CardStack deckStack = this.stacks[DECK];
    for (int k = DEALED_CARDS; k < 104; k++)
      dealAdd(deckStack, this.deck.get(k), false);
  }

  @Override
  protected void fillHintCache()
  {
    // Every move of a movable group onto a non-empty stack goes into one of six lists, which are
    // joined in this order. The lists are: same suit moving all visible cards; same suit moving
    // all movable cards; same suit where count plus the target's movable count exceeds the
    // source's; other suit moving all visible cards; other suit moving all movable cards; and the
    // remaining same-suit moves. Other-suit moves of only part of the group are dropped.
    List<Move> sameSuitVisible = new ArrayList<Move>();
    List<Move> sameSuitMovable = new ArrayList<Move>();
    List<Move> sameSuitGrowing = new ArrayList<Move>();
    List<Move> sameSuitOther = new ArrayList<Move>();
    List<Move> otherSuitVisible = new ArrayList<Move>();
    List<Move> otherSuitMovable = new ArrayList<Move>();
    int i = 0;
    while (i <= STACK_9)
    {
      CardStack fromStack = this.stacks[i];
      int count = fromStack.getMovableCount();
      while (count > 0)
      {
        CardGroup cardGroup = fromStack.getCardGroup(count);
        int suit = cardGroup.getCard(0).getSuit();
        for (int m = 0; m <= STACK_9; m++)
        {
          CardStack toStack = this.stacks[m];
          if ((m != i) && (toStack.getCardCount() > 0) && (movable(fromStack, toStack, cardGroup)))
          {
            Move move = new Move(i, m, count);
            // The target's top card sits at index count - 1.
            if (suit == toStack.getCard(-1 + toStack.getCardCount()).getSuit())
            {
              if (count == fromStack.getVisibleCount())
                sameSuitVisible.add(move);
              else if (count == fromStack.getMovableCount())
                sameSuitMovable.add(move);
              else if (count + toStack.getMovableCount() > fromStack.getMovableCount())
                sameSuitGrowing.add(move);
              else
                sameSuitOther.add(move);
            }
            else if (count == fromStack.getVisibleCount())
              otherSuitVisible.add(move);
            else if (count == fromStack.getMovableCount())
              otherSuitMovable.add(move);
          }
        }
        count--;
      }
      i++;
    }
    // Same-suit lists are sorted with movableCmp and other-suit lists with rankCmp, before being
    // joined in list order.
    Collections.sort(sameSuitVisible, this.movableCmp);
    Collections.sort(sameSuitMovable, this.movableCmp);
    Collections.sort(sameSuitGrowing, this.movableCmp);
    Collections.sort(otherSuitVisible, this.rankCmp);
    Collections.sort(otherSuitMovable, this.rankCmp);
    Collections.sort(sameSuitOther, this.movableCmp);
    sameSuitVisible.addAll(sameSuitMovable);
    sameSuitVisible.addAll(sameSuitGrowing);
    sameSuitVisible.addAll(otherSuitVisible);
    sameSuitVisible.addAll(otherSuitMovable);
    sameSuitVisible.addAll(sameSuitOther);
    this.hintCache = sameSuitVisible.toArray(EMPTY_HINT_CACHE);
  }

  @Override
  protected State.StateExtra getStateExtra()
  {
    State.SpiderExtra spiderExtra = new State.SpiderExtra();
    spiderExtra.suits = this.suits;
    return spiderExtra;
  }

  public int getSuits()
  {
    return this.suits;
  }

  @Override
  public void move(CardStack fromStack, CardStack toStack, CardGroup cardGroup)
  {
    super.move(fromStack, toStack, cardGroup);
    // Every move through this method onto a tableau stack checks that stack for a complete run.
    if ((toStack.getIndex() >= STACK_0) && (toStack.getIndex() <= STACK_9))
      recycle(toStack);
  }

  @Override
  protected void noHint()
  {
    boolean emptyStack = false;
    for (int i = 0; i <= STACK_9; i++)
    {
      if (this.stacks[i].getCardCount() == 0)
      {
        emptyStack = true;
        break;
      }
    }
    // An empty stack is mentioned first because hints never target empty stacks; dealing is
    // suggested next, while cards remain.
    if (emptyStack)
      showMessage(R.string.message_spider_move_to_empty_stack);
    else if (this.stacks[DECK].getCardCount() > 0)
      showMessage(R.string.message_spider_deal);
    else
      showMessage(R.string.message_no_hint_available);
  }

  @Override
  public boolean onUp(float x, float y)
  {
    boolean handled;
    // A release counts as a deck tap only when nothing is being dragged and both the press point
    // and the release point lie in the deck.
    if ((!this.moveGroup.isMoving()) && (this.stacks[DECK].contains(this.downPos.x, this.downPos.y)) && (this.stacks[DECK].contains(x, y)))
    {
      deal();
      handled = true;
    }
    else
    {
      handled = super.onUp(x, y);
    }
    return handled;
  }

  public boolean recycle(final CardStack cardStack)
  {
    boolean recycling = false;
    // Acts only when exactly 13 cards are movable, and returns true to tell the caller a job is
    // pending. Events stay ignored through the 400 ms delay until the job re-enables them. When
    // remove returns true the stack is flipped, and the Move keeps that flag for undo.
    if (cardStack.getMovableCount() == 13)
    {
      setIgnoreEvent(true);
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          CardGroup cardGroup = cardStack.detach(13);
          boolean flipped = cardStack.remove(13);
          if (flipped)
            cardStack.flip();
          SpiderGame.this.stacks[RECYCLE].addAndAnimate(cardGroup, 1);
          SpiderGame.this.addMove(new Move(cardStack.getIndex(), RECYCLE, 13, flipped, true));
          SpiderGame.this.getSounds().playRecycleSound();
          SpiderGame.this.setIgnoreEvent(false);
        }
      }
      , 400L);
      recycling = true;
    }
    return recycling;
  }

  @Override
  protected void restoreStateExtra(State.StateExtra stateExtra)
  {
    // Only the suit count is stored for this game; the cast expects the SpiderExtra from
    // getStateExtra.
    this.suits = ((State.SpiderExtra)stateExtra).suits;
  }

  @Override
  protected void undo(Move move)
  {
    // A card dealt from the deck was turned face up, so its target stack is flipped before the
    // base undo returns it.
    if (move.from == DECK)
      this.stacks[move.to].flip();
    super.undo(move);
  }
}
