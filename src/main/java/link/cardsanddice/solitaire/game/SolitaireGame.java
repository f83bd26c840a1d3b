/*
 * Runs a solitaire game on thirteen card stacks: seven tableau piles, four foundations, a
 * face-down deck and a waste pile. The index constants below map each role to a slot of the
 * inherited stacks array. The overridden hooks supply Game with the layout, deal, scoring, hints
 * and end checks. A tap on the deck calls flip, which draws flipCount cards or turns the waste
 * back into the deck. The pass counter is raised by flip and lowered by undo of a move into the
 * deck; in Vegas mode flipable uses it to limit recycling, and it is saved and restored together
 * with flipCount and vegasMode.
 */
package link.cardsanddice.solitaire.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.Options;
import link.cardsanddice.solitaire.Solitaire;
import link.cardsanddice.solitaire.Statistics;
import link.cardsanddice.solitaire.dialogs.GameMenuDialog;
import link.cardsanddice.solitaire.models.MenuModel;
import link.cardsanddice.solitaire.score.AbstractSolitaireScore;
import link.cardsanddice.solitaire.score.SolitaireTimedScore;
import link.cardsanddice.solitaire.score.SolitaireVegasScore;
import link.cardsanddice.solitaire.stack.CardStack;
import link.cardsanddice.solitaire.util.FormatUtils;

public class SolitaireGame
  extends Game
{
  /**
   * Stack indices: 0-6 tableau, 7-10 foundations, 11 deck, 12 waste.
   */
  public static final int DECK = 11;
  public static final int FOUNDATION_0 = 7;
  public static final int FOUNDATION_3 = 10;
  public static final int STACKS_COUNT = 13;
  public static final int STACK_0 = 0;
  public static final int STACK_6 = 6;
  public static final int WASTE = 12;
  /**
   * Cards drawn per flip: 3 with draw_three, otherwise 1. It is read from Options when the object
   * is built and replaced by restoreStateExtra.
   */
  private int flipCount = Options.draw_three ? 3 : 1;
  /**
   * Foundation indices that autoComplete filled to 13 cards; resetState clears them.
   */
  private List<Integer> doneStacks = new ArrayList<Integer>();
  /**
   * Number of times the waste has been turned back into the deck in this game; flipable compares
   * it with flipCount - 1.
   */
  private int pass;
  private boolean vegasMode = Options.vegas_mode;

  /**
   * The card's face is set before it is attached and added, so the stack receives it already
   * hidden or shown.
   */
  private void dealAdd(CardStack cardStack, Card card, boolean faceUp)
  {
    if (faceUp)
      card.unhide();
    else
      card.hide();
    card.attach();
    cardStack.add(card);
  }

  public static boolean isFoundation(int index)
  {
    return (index >= FOUNDATION_0) && (index <= FOUNDATION_3);
  }

  public static boolean isStack(int index)
  {
    return (index >= STACK_0) && (index <= STACK_6);
  }

  public static boolean isWaste(int index)
  {
    return index == WASTE;
  }

  @Override
  public void autoComplete()
  {
    // Runs only from STATE_AUTO_COMPLETABLE and switches to STATE_PROCESSING at once, so a second
    // call while running returns immediately.
    if (this.state != STATE_AUTO_COMPLETABLE)
      return;
    // Events stay ignored for the whole run so no tap can move cards mid-loop; they are enabled
    // again before checkGameState.
    setIgnoreEvent(true);
    this.state = STATE_PROCESSING;
    // Keep moving top cards onto the foundations until all four are complete
    do
    {
      // Every stack is scanned as a source, including the deck, the waste and the foundations.
      for (int fromIndex = 0; fromIndex < this.stacks.length; fromIndex++)
      {
        CardStack stackFrom = this.stacks[fromIndex];
        if (stackFrom.getCardCount() > 0)
        {
          // Only the top card of each stack is tried; the loop ends once all four foundations hold
          // 13 cards.
          CardGroup cardGroup = stackFrom.getCardGroup(1);
          for (int toIndex = FOUNDATION_0; toIndex <= FOUNDATION_3; toIndex++)
          {
            CardStack stackTo = this.stacks[toIndex];
            if (stackTo.dropable(cardGroup))
            {
              move(stackFrom, stackTo, cardGroup);
              // A foundation that reaches 13 cards is recorded in doneStacks.
              if (stackTo.getCardCount() >= 13)
                this.doneStacks.add(Integer.valueOf(toIndex));
              try
              {
                // The 50 ms pause on the calling thread spaces out the moves. The break leaves the
                // foundation loop, so the next source stack is tried after one move from this one.
                Thread.sleep(50L);
                break;
              }
              catch (InterruptedException e)
              {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
    while (!checkCompleted());
    setIgnoreEvent(false);
    checkGameState();
  }

  /**
   * Moves the top count cards to the first foundation that accepts them, unless the source is a
   * foundation. Failing that, they go to a tableau stack. Returns whether any move was made.
   */
  @Override
  public boolean autoMove(CardStack cardStack, int count)
  {
    boolean moved = false;
    CardGroup cardGroup = cardStack.getCardGroup(count);
    CardStack target = null;
    if (!isFoundation(cardStack.getIndex()))
    {
      for (int foundationIndex = FOUNDATION_0; foundationIndex <= FOUNDATION_3; foundationIndex++)
      {
        CardStack foundation = this.stacks[foundationIndex];
        if (movable(cardStack, foundation, cardGroup))
        {
          target = foundation;
          break;
        }
      }
    }
    if (target == null)
    {
      // Prefer the tableau stack with the most face-up cards
      int bestVisible = -1;
      // bestVisible starts at -1 so an empty stack with no visible cards can still be picked.
      // Because the test is strict, the lowest index wins a tie: visible counts of 2 on stacks 1
      // and 4 pick stack 1.
      int stackIndex = 0;
      while (stackIndex <= STACK_6)
      {
        CardStack candidate = this.stacks[stackIndex];
        if ((candidate != cardStack) && (movable(cardStack, candidate, cardGroup)))
        {
          int visibleCount = candidate.getVisibleCount();
          if (visibleCount > bestVisible)
          {
            bestVisible = visibleCount;
            target = candidate;
          }
        }
        stackIndex++;
      }
    }
    if (target != null)
    {
      move(cardStack, target, cardGroup);
      moved = true;
    }
    return moved;
  }

  /**
   * Auto-completable once the deck is empty, the waste holds at most one card and every tableau
   * card lies in its stack's movable part.
   */
  @Override
  protected boolean checkAutoCompletable()
  {
    if ((this.stacks[DECK].getCardCount() > 0) || (this.stacks[WASTE].getCardCount() > 1))
      return false;
    for (int i = 0; i <= STACK_6; i++)
    {
      if (this.stacks[i].getCardCount() > this.stacks[i].getMovableCount())
        return false;
    }
    return true;
  }

  @Override
  protected boolean checkCompleted()
  {
    // Complete when each of the four foundations holds at least 13 cards.
    for (int i = FOUNDATION_0; i <= FOUNDATION_3; i++)
    {
      if (this.stacks[i].getCardCount() < 13)
        return false;
    }
    return true;
  }

  @Override
  protected void createScore()
  {
    AbstractSolitaireScore newScore;
    // Vegas mode scores with SolitaireVegasScore; otherwise a timed score is given the draw count.
    if (this.vegasMode)
      newScore = new SolitaireVegasScore();
    else
      newScore = new SolitaireTimedScore(this.flipCount);
    this.score = newScore;
  }

  @Override
  protected void createStacks()
  {
    // Each stack is created with its own array index, which isStack, isFoundation and isWaste test
    // later.
    this.stacks = new CardStack[STACKS_COUNT];
    for (int i = 0; i <= STACK_6; i++)
      this.stacks[i] = CardStack.create(this, 0, i);
    for (int j = FOUNDATION_0; j <= FOUNDATION_3; j++)
      this.stacks[j] = CardStack.create(this, 1, j);
    this.stacks[DECK] = CardStack.create(this, 2, DECK);
    this.stacks[WASTE] = CardStack.create(this, 3, WASTE);
  }

  @Override
  protected void dealCards()
  {
    Iterator<Card> iterator = this.deck.iterator();
    // Row i gives one card to each stack from i to 6, face up only on stack i. Stack j therefore
    // ends with j + 1 cards and only its top card shown; for example, stack 2 gets cards in rows
    // 0, 1 and 2, and only the last is face up.
    for (int i = 0; i < 7; i++)
      for (int j = i; j <= STACK_6; j++)
        dealAdd(this.stacks[j], iterator.next(), j == i);
    // After the 28 dealt cards, everything left in the deck iterator goes face down onto the deck
    // stack.
    CardStack deckStack = this.stacks[DECK];
    while (iterator.hasNext())
      dealAdd(deckStack, iterator.next(), false);
  }

  @Override
  protected void fillHintCache()
  {
    // Builds hints in three scans: tops of the tableau and waste onto a foundation, groups between
    // tableau stacks, and tops of the waste or a foundation onto the tableau. All preferred moves
    // are placed ahead of all other moves.
    ArrayList<Move> preferredMoves = new ArrayList<Move>();
    // Tableau and waste cards onto the foundations
    int i = 0;
    while (i != -1)
    {
      CardStack cardStack = this.stacks[i];
      if (cardStack.getMovableCount() > 0)
      {
        CardGroup cardGroup = cardStack.getCardGroup(1);
        int foundationIndex = FOUNDATION_0;
        while (foundationIndex <= FOUNDATION_3)
        {
          if (movable(cardStack, this.stacks[foundationIndex], cardGroup))
          {
            preferredMoves.add(new Move(i, foundationIndex, 1));
            break;
          }
          foundationIndex++;
        }
      }
      // The source index walks 0 to 6, jumps to WASTE, then stops at -1, so foundations and the
      // deck are skipped.
      if (i == STACK_6)
        i = WASTE;
      else if (i == WASTE)
        i = -1;
      else
        i++;
    }
    ArrayList<Move> otherMoves = new ArrayList<Move>();
    // Card groups between tableau stacks
    for (int fromIndex = 0; fromIndex <= STACK_6; fromIndex++)
    {
      CardStack fromStack = this.stacks[fromIndex];
      int movableCount = fromStack.getMovableCount();
      // Group sizes run from the whole movable part down to one card. Only the whole-part move is
      // preferred; smaller splits go to otherMoves.
      for (int count = movableCount; count > 0; count--)
      {
        CardGroup cardGroup = fromStack.getCardGroup(count);
        boolean king = cardGroup.getCard(0).getRank() == Card.KING;
        // A king already at the bottom of its stack gains nothing by moving
        if (!king || count != fromStack.getCardCount())
        {
          for (int toIndex = 0; toIndex <= STACK_6; toIndex++)
          {
            if ((toIndex != fromIndex) && (movable(fromStack, this.stacks[toIndex], cardGroup)))
            {
              Move move = new Move(fromIndex, toIndex, count);
              if (count == movableCount)
                preferredMoves.add(move);
              else
                otherMoves.add(move);
              // A group starting with a king is listed only for the first stack that accepts it.
              if (king)
                break;
            }
          }
        }
      }
    }
    // Waste and foundation cards onto the tableau
    int sourceIndex = WASTE;
    while (sourceIndex != -1)
    {
      CardStack sourceStack = this.stacks[sourceIndex];
      // A foundation card is offered only when that foundation holds more than two cards. The walk
      // goes WASTE, then 7 to 10, then -1.
      if (((sourceIndex == WASTE) || (sourceStack.getCardCount() > 2)) && (sourceStack.getMovableCount() > 0))
      {
        CardGroup cardGroup = sourceStack.getCardGroup(1);
        boolean king = cardGroup.getCard(0).getRank() == Card.KING;
        for (int toIndex = 0; toIndex <= STACK_6; toIndex++)
        {
          if (movable(sourceStack, this.stacks[toIndex], cardGroup))
          {
            Move move = new Move(sourceIndex, toIndex, 1);
            // Waste moves are preferred, while taking a card back off a foundation ranks among the
            // other moves.
            if (sourceIndex != WASTE)
              otherMoves.add(move);
            else
              preferredMoves.add(move);
            if (king)
              break;
          }
        }
      }
      if (sourceIndex == WASTE)
        sourceIndex = FOUNDATION_0;
      else if (sourceIndex == FOUNDATION_3)
        sourceIndex = -1;
      else
        sourceIndex++;
    }
    preferredMoves.addAll(otherMoves);
    this.hintCache = preferredMoves.toArray(EMPTY_HINT_CACHE);
  }

  /**
   * Draws flipCount cards from the deck to the waste. If the deck is empty and flipable allows it,
   * the whole waste is turned back into the deck and one more pass is counted.
   */
  public void flip()
  {
    CardStack deckStack = this.stacks[DECK];
    CardStack wasteStack = this.stacks[WASTE];
    if (deckStack.getCardCount() > 0)
    {
      move(deckStack, wasteStack, deckStack.detach(this.flipCount));
      getSounds().playFlipSound();
    }
    else if ((wasteStack.getCardCount() > 0) && (flipable()))
    {
      this.pass = (1 + this.pass);
      move(wasteStack, deckStack, wasteStack.detach(wasteStack.getCardCount()));
      getSounds().playFlipOverSound();
    }
  }

  public boolean flipable()
  {
    // Outside Vegas mode recycling is unlimited. In Vegas mode, pass must be below flipCount - 1,
    // or equal to it with an empty waste and a non-empty deck. Draw three lets passes 0 and 1
    // recycle, so the deck is run through three times. Draw one gives a limit of 0, and flip only
    // asks when the deck is empty, where the third clause cannot hold.
    return !this.vegasMode
        || this.pass < -1 + this.flipCount
        || (this.pass == -1 + this.flipCount && this.stacks[WASTE].getCardCount() == 0 && this.stacks[DECK].getCardCount() > 0);
  }

  @Override
  protected String getScoreString(int time)
  {
    String str;
    if (!this.vegasMode)
    {
      str = super.getScoreString(time);
    }
    else
    {
      // In Vegas mode the score at the given time is formatted as money. With cumulative Vegas the
      // stored Options.vegas_money is added, except that a completed game shows
      // Options.vegas_money alone.
      int value = this.score.time(time).score();
      if (Options.vegas_cumulative)
      {
        if (isCompleted())
          value = Options.vegas_money;
        else
          value += Options.vegas_money;
      }
      str = FormatUtils.vegasScore(value);
    }
    return str;
  }

  @Override
  protected State.StateExtra getStateExtra()
  {
    // Saving draw count, Vegas flag and pass lets a restored game keep its own rules and recycle
    // limit even if Options has changed since.
    State.SolitaireExtra solitaireExtra = new State.SolitaireExtra();
    solitaireExtra.flipCount = this.flipCount;
    solitaireExtra.vegasMode = this.vegasMode;
    solitaireExtra.pass = this.pass;
    return solitaireExtra;
  }

  public boolean isDrawThree()
  {
    return this.flipCount == 3;
  }

  public boolean isVegasMode()
  {
    return this.vegasMode;
  }

  @Override
  protected void noHint()
  {
    // With the deck empty and the waste either empty or not recyclable, no draw can help, so the
    // no-hint message is shown; otherwise the player is told to draw.
    if ((this.stacks[DECK].getCardCount() <= 0) && ((this.stacks[WASTE].getCardCount() <= 0) || (!flipable())))
      ((Solitaire)getContext()).showToastMessage(getContext().getResources().getText(R.string.message_no_hint_available).toString());
    else
      ((Solitaire)getContext()).showToastMessage(getContext().getResources().getText(R.string.message_solitaire_draw).toString());
  }

  @Override
  public boolean onUp(float x, float y)
  {
    boolean handled;
    // A release counts as a deck tap only when nothing is being dragged and both the press point
    // and the release point lie in the deck; anything else goes to Game.
    if ((!this.moveGroup.isMoving()) && (this.stacks[DECK].contains(this.downPos.x, this.downPos.y)) && (this.stacks[DECK].contains(x, y)))
    {
      flip();
      handled = true;
    }
    else
    {
      handled = super.onUp(x, y);
    }
    return handled;
  }

  @Override
  public void openGameMenu()
  {
    // Events stay ignored while the dialog is open. Cancelling re-enables them, and onItemClicked
    // does so on any choice.
    setIgnoreEvent(true);
    Resources resources = getContext().getResources();
    List<MenuModel> menuItems = new ArrayList<MenuModel>();
    menuItems.add(new MenuModel(resources.getText(R.string.restart).toString()));
    menuItems.add(new MenuModel(resources.getText(R.string.new_game_draw_1).toString()));
    menuItems.add(new MenuModel(resources.getText(R.string.new_game_draw_3).toString()));
    menuItems.add(new MenuModel(resources.getText(R.string.statistics).toString()));
    menuItems.add(new MenuModel(resources.getText(R.string.main_menu).toString()));
    GameMenuDialog dialog = new GameMenuDialog(getContext(), menuItems, this);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      @Override
      public void onCancel(DialogInterface dialogInterface)
      {
        SolitaireGame.this.setIgnoreEvent(false);
      }
    });
    dialog.show();
  }

  @Override
  public void onItemClicked(int position)
  {
    setIgnoreEvent(false);
    // Positions follow the order in which openGameMenu adds menuItems.
    switch (position)
    {
    case 0:
      onClickNewGameOrRestart();
      restartGame();
      break;
    case 1:
      onClickNewGameOrRestart();
      // The option is set before newGame because flipCount is initialised from Options.draw_three.
      Options.set("draw_three", false);
      this.view.newGame(getType());
      break;
    case 2:
      onClickNewGameOrRestart();
      Options.set("draw_three", true);
      this.view.newGame(getType());
      break;
    case 3:
      Statistics.show(getContext(), getType());
      break;
    case 4:
      ((Activity)getContext()).finish();
      break;
    default:
      break;
    }
  }

  @Override
  protected void resetState()
  {
    super.resetState();
    // Resets the recycle count and the list of filled foundations along with the base state.
    this.pass = 0;
    this.doneStacks.clear();
  }

  @Override
  protected void restoreStateExtra(State.StateExtra stateExtra)
  {
    // Expects the SolitaireExtra written by getStateExtra; any other extra type fails the cast.
    State.SolitaireExtra solitaireExtra = (State.SolitaireExtra)stateExtra;
    this.flipCount = solitaireExtra.flipCount;
    this.vegasMode = solitaireExtra.vegasMode;
    this.pass = solitaireExtra.pass;
  }

  @Override
  protected void undo(Move move)
  {
    // In this class only flip's recycle moves cards into DECK, so undoing such a move takes one
    // pass back and keeps flipable's limit in step.
    if (move.to == DECK)
      this.pass = (-1 + this.pass);
    super.undo(move);
  }
}
