/*
 * An abstract base for the card games: it owns the stacks, deck, undo history, score and
 * stopwatch, draws them, and turns touch events into card moves. Games are built by create, which
 * picks a subclass from the type code and stores the view; newGame then runs init and deals, while
 * load runs the same construction steps and refills the stacks from a saved State. The touch
 * handlers go through onDown, onMove, then onUp or onCancel, using moveGroup for the dragged cards
 * and calling move. Each move goes through addMove, which records it for undo and scoring and
 * re-evaluates the game state through checkGameState. saveState and loadState flatten the deck,
 * stacks and undo history into parallel arrays and rebuild them.
 */
package link.cardsanddice.solitaire.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.Bitmaps;
import link.cardsanddice.solitaire.Drawable;
import link.cardsanddice.solitaire.Solitaire;
import link.cardsanddice.solitaire.SolitaireView;
import link.cardsanddice.solitaire.Sounds;
import link.cardsanddice.solitaire.Statistics;
import link.cardsanddice.solitaire.Toolbar;
import link.cardsanddice.solitaire.animation.AnimationManager;
import link.cardsanddice.solitaire.dialogs.GameMenuDialog;
import link.cardsanddice.solitaire.listeners.OnClickListItem;
import link.cardsanddice.solitaire.models.MenuModel;
import link.cardsanddice.solitaire.score.Score;
import link.cardsanddice.solitaire.size.SizeListener;
import link.cardsanddice.solitaire.size.SizeManager;
import link.cardsanddice.solitaire.stack.CardStack;
import link.cardsanddice.solitaire.util.FormatUtils;
import link.cardsanddice.solitaire.util.StopWatch;

public abstract class Game implements Drawable, SizeListener, OnClickListItem {
    /**
     * Time limit in milliseconds for a second tap on the same stack, with the same card count, to
     * count as a double touch.
     */
    private static final long DOUBLE_TOUCH_TIME_THRESHOLD = 250;
    /**
     * Type codes kept in State.type and passed to create, which builds a game only for SOLITAIRE
     * and SPIDER and yields null for any other value.
     */
    public static final int NONE = -1;
    public static final int FREECELL = 2;
    public static final int SPIDER = 3;
    public static final int SOLITAIRE = 1;
    /**
     * NEW lasts until the first recorded move. AUTO_COMPLETABLE is set when checkAutoCompletable
     * reports true. While PROCESSING, addMove skips checkGameState. COMPLETED makes
     * checkGameState, undo, hint and touch handling stop early.
     */
    protected static final int STATE_NEW = 0;
    protected static final int STATE_NORMAL = 1;
    protected static final int STATE_AUTO_COMPLETABLE = 2;
    protected static final int STATE_PROCESSING = 3;
    protected static final int STATE_COMPLETED = 4;
    /**
     * Zero-length array passed to toArray only to give the result type Move[]; an empty hint list
     * produces a zero-length result.
     */
    protected static final Move[] EMPTY_HINT_CACHE = {};

    /**
     * Counter shared by every Game instance; onClickNewGameOrRestart decrements it and sets it
     * back to 3 once it reaches zero or below.
     */
    private static volatile int showGoogleAdCoutdown = 2;

    protected AnimationManager animationManager;
    /**
     * True while the game has stayed auto-completable since the dialog was last shown, so the
     * dialog appears once per such stretch.
     */
    private boolean autoCompleteDialogShowed;
    protected Deck deck;
    /**
     * Hints computed by fillHintCache; null means they must be recomputed at the next hint call.
     */
    protected Move[] hintCache;
    /**
     * Value of moves when the cache was filled; any later change in moves makes hint refill the
     * cache.
     */
    protected int hintCacheExpectedMoves;
    /**
     * Position of the next hint to show; it wraps to 0 after the last one, so repeated hints
     * cycle.
     */
    protected int hintCacheIndex;
    /**
     * The stack, card count and time of the previous tap, compared by isDoubleTouch.
     */
    private int lastTouchCount;
    private CardStack lastTouchStack;
    private long lastTouchTime;
    /**
     * Holds the cards currently being dragged; it is created with the display density.
     */
    protected MoveGroup moveGroup;
    protected int moves;
    protected Score score;
    protected SizeManager sizeManager;
    protected CardStack[] stacks;
    protected int state;
    protected Toolbar toolbar;
    private int type;
    protected UndoHistory undos;
    protected SolitaireView view;
    protected StopWatch watch;

    /**
     * Point of the latest onDown; onMove starts a whole-run drag only when the finger is at or
     * below this y.
     */
    protected PointF downPos = new PointF();

    /**
     * Set while the game menu is open; cleared when the menu is cancelled or one of its items is
     * clicked.
     */
    private volatile boolean ignoreEvent = false;

    /**
     * Nulling the stack makes the next tap fail the same-stack test, so it cannot pair with an
     * earlier one.
     */
    private void clearLastTouch() {
        lastTouchStack = null;
    }

    /**
     * True only when the stack is the same object, the count matches, and less than the threshold
     * has passed since setLastTouch. Example: a tap at 1000 ms and a second at 1200 ms on the same
     * stack with count 1 gives 200 < 250, so true; at 1300 ms it gives 300, so false.
     */
    private boolean isDoubleTouch(CardStack cardStack, int count) {
        final boolean isdoubleTouch = this.lastTouchStack == cardStack && this.lastTouchCount == count && System.currentTimeMillis() - this.lastTouchTime < DOUBLE_TOUCH_TIME_THRESHOLD;

        Log.d("DoubleTupTag", "isdoubleTouch " + isdoubleTouch + " n2 " + count +
        " lastTouchCount " + lastTouchCount + " second tup time " + (System.currentTimeMillis() - lastTouchTime));

        return (this.lastTouchStack == cardStack && this.lastTouchCount == count && System.currentTimeMillis() - this.lastTouchTime < DOUBLE_TOUCH_TIME_THRESHOLD);
    }

    /**
     * Only builds the object and sets type and view; view is needed by getContext, getBitmaps and
     * createSizeManager, so the caller must still run init or the construction steps in loadState.
     */
    protected static Game create(int type, SolitaireView view) {
        Game instance = null;
        switch (type) {
            default: {
                break;
            }
            case SOLITAIRE: {
                instance = new SolitaireGame();
                break;
            }
            case SPIDER: {
                instance = new SpiderGame();
                break;
            }
        }
        if (instance != null) {
            instance.type = type;
            instance.view = view;
        }
        return instance;
    }

    /**
     * Reads a single State object and rebuilds a game from it; any Throwable while reading or
     * rebuilding is logged and turned into a null result, which the caller must handle.
     */
    public static Game load(ObjectInputStream objectInputStream, SolitaireView solitaireView) {
        try {
            State state = (State) objectInputStream.readObject();
            return loadState(state, solitaireView);
        } catch (Throwable e) {
            Log.e("Solitaire", "load game state error", e);
            return null;
        }
    }

    /**
     * Rebuilds in a fixed order: common components, stacks, and the size manager (which needs the
     * stacks). The deck comes from the saved deck arrays, and the score object is taken from the
     * State, so neither createDeck nor createScore runs. Any length or count mismatch returns
     * null.
     */
    private static Game loadState(State state, SolitaireView view) {
        Game instance = create(state.type, view);

        if (instance == null) {
            return null;
        }
        instance.createCommonComponents();
        instance.createStacks();
        instance.createSizeManager();
        int[] cardCounts = state.cardCounts;
        int[] cardSuits = state.cardSuits;
        int[] cardRanks = state.cardRanks;
        boolean[] cardVisibles = state.cardVisibles;
        int[] deckCardSuits = state.deckCardSuits;
        int[] deckCardRanks = state.deckCardRanks;
        // The deck's suit and rank arrays are read as pairs, so both must exist and have equal
        // length.
        if (deckCardSuits == null || deckCardRanks == null || deckCardSuits.length != deckCardRanks.length) {
            return null;
        }
        ArrayList<Card> cardList = new ArrayList<Card>(deckCardSuits.length);
        for (int i = 0; i < deckCardSuits.length; ++i) {
            cardList.add(new Card(instance, deckCardSuits[i], deckCardRanks[i]));
        }
        instance.deck = new Deck(cardList);
        // There must be one count per stack, and the counts must add up to the deck size, so the
        // stacks together hold exactly as many cards as the deck.
        if (cardCounts == null || cardCounts.length != instance.stacks.length) {
            return null;
        }
        int cardTotal = 0;
        for (int length = cardCounts.length, i = 0; i < length; ++i) {
            cardTotal += cardCounts[i];
        }
        int deckSize = instance.deck.size();
        if (cardTotal != deckSize) {
            return null;
        }
        // Each per-card array is indexed by cardIndex up to the deck size, so every one of them
        // must have exactly that length.
        if (cardSuits == null || cardSuits.length != instance.deck.size() || cardRanks == null || cardRanks.length != instance.deck.size() || cardVisibles == null || cardVisibles.length != instance.deck.size()) {
            return null;
        }
        // cardIndex runs through the flat per-card arrays. Stacks take cards in
        // index order, cardCounts[i] each, mirroring saveState. For example, counts {1,2} give
        // stack 0 card 0 and stack 1 cards 1 and 2.
        int cardIndex = 0;
        for (int i = 0; i < instance.stacks.length; ++i) {
            CardStack cardStack = instance.stacks[i];
            cardStack.clear();
            for (int j = cardCounts[i]; --j >= 0; ++cardIndex) {
                cardStack.add(new Card(instance, cardSuits[cardIndex], cardRanks[cardIndex], cardVisibles[cardIndex]));
            }
        }
        // The five undo arrays describe one Move per index and must all have the same length; the
        // moves are pushed back in the order saveState wrote them.
        int[] moveFroms = state.undoFrom;
        int[] moveTos = state.undoTo;
        int[] counts = state.undoCount;
        boolean[] flips = state.undoFlip;
        boolean[] continuous = state.undoContinuous;
        if (moveFroms == null || moveTos == null || moveTos.length != moveFroms.length || counts == null || counts.length != moveFroms.length || flips == null || flips.length != moveFroms.length || continuous == null || continuous.length != moveFroms.length) {
            return null;
        }
        instance.undos.clear();
        for (int i = 0; i < moveFroms.length; ++i) {
            instance.undos.push(new Move(moveFroms[i], moveTos[i], counts[i], flips[i], continuous[i]));
        }
        // A saved game with zero time and zero moves was never started, so the watch stays stopped
        // at zero. Otherwise the watch is started and set to the saved milliseconds, so elapsed
        // time continues from where it was saved.
        if (state.time == 0 && state.moves == 0) {
            instance.watch.stop();
            instance.watch.reset();
        } else {
            instance.watch.start();
            instance.watch.setMillis(state.time);
        }
        instance.moves = state.moves;
        // The saved Score object is reused directly instead of being rebuilt.
        instance.score = state.score;
        // The subclass restores its extra data before checkGameState, so the state check runs on
        // the fully restored game.
        instance.restoreStateExtra(state.extra);
        // The state field is not saved; it is recomputed here from the restored cards, and a game
        // never started stays new.
        instance.checkGameState();
        // Keeping STATE_NEW makes isStarted false, so a later restartGame records no loss for a
        // game nobody played.
        if (state.time == 0 && state.moves == 0) {
            instance.state = STATE_NEW;
        }
        return instance;
    }

    /**
     * Returns null for a type that create does not support; otherwise it builds every component
     * through init and then shuffles and deals through the instance's newGame.
     */
    public static Game newGame(int type, SolitaireView view) {
        Game instance = Game.create(type, view);
        if (instance != null) {
            instance.init();
            instance.newGame();
        }
        return instance;
    }

    /**
     * Flattens the game into parallel arrays: the deck order as suits and ranks, one card count
     * per stack, and then every card stack by stack in iterator order. The per-card arrays are
     * sized by deck.size(), which matches loadState's rule that the stacks together hold exactly
     * the deck's cards.
     */
    private static State saveState(Game game) {
        int i;
        State state = new State();
        state.type = game.type;
        int[] deckSuits = new int[game.deck.size()];
        int[] deckRanks = new int[game.deck.size()];
        i = 0;
        Iterator<Card> cardIterator = game.deck.iterator();
        while (cardIterator.hasNext()) {
            Card card = cardIterator.next();
            deckSuits[i] = card.getSuit();
            deckRanks[i] = card.getRank();
            ++i;
        }
        state.deckCardSuits = deckSuits;
        state.deckCardRanks = deckRanks;
        // The counts are filled from the last stack to the first; each lands at its own stack
        // index, so the order does not matter.
        int[] counts = new int[game.stacks.length];
        int stackIndex = game.stacks.length;
        while (--stackIndex >= 0) {
            counts[stackIndex] = game.stacks[stackIndex].getCardCount();
        }
        state.cardCounts = counts;
        int[] suits = new int[game.deck.size()];
        int[] ranks = new int[game.deck.size()];
        boolean[] visibles = new boolean[game.deck.size()];
        int index = 0;
        int stackCount = game.stacks.length;
        stackIndex = 0;
        while (stackIndex < stackCount) {
            CardStack stack = game.stacks[stackIndex];
            Iterator<Card> iterator = stack.iterator();
            while (iterator.hasNext()) {
                Card card = iterator.next();
                suits[index] = card.getSuit();
                ranks[index] = card.getRank();
                visibles[index] = card.isVisible();
                ++index;
            }
            ++stackIndex;
        }
        state.cardSuits = suits;
        state.cardRanks = ranks;
        state.cardVisibles = visibles;
        // The undo history is flattened in UndoHistory's iteration order into five same-length
        // arrays, one index per Move.
        int[] undoFroms = new int[game.undos.size()];
        int[] undoTos = new int[game.undos.size()];
        int[] undoCounts = new int[game.undos.size()];
        boolean[] undoFlips = new boolean[game.undos.size()];
        boolean[] undoContinuous = new boolean[game.undos.size()];
        index = 0;
        for (Move move : game.undos) {
            undoFroms[index] = move.from;
            undoTos[index] = move.to;
            undoCounts[index] = move.count;
            undoFlips[index] = move.flip;
            undoContinuous[index] = move.continuous;
            ++index;
        }
        state.undoFrom = undoFroms;
        state.undoTo = undoTos;
        state.undoCount = undoCounts;
        state.undoFlip = undoFlips;
        state.undoContinuous = undoContinuous;
        // The time is stored in milliseconds from timeMillis, which loadState passes back to
        // setMillis.
        state.time = game.watch.timeMillis();
        state.moves = game.moves;
        state.score = game.score;
        state.extra = game.getStateExtra();
        return state;
    }

    /**
     * Records the stack, card count and current time for the next isDoubleTouch check.
     */
    private void setLastTouch(CardStack cardStack, int count) {

        lastTouchStack = cardStack;
        lastTouchCount = count;

        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Every recorded move is pushed for undo and scored. The first move starts the watch and turns
     * NEW into NORMAL.
     */
    protected final void addMove(Move move) {
        this.undos.push(move);
        this.score.move(move);
        if (this.watch.isStopped()) {
            this.watch.start();
        }
        if (this.state == STATE_NEW) {
            this.state = STATE_NORMAL;
        }
        // During PROCESSING the state is left as it is and completion is not checked for this
        // move.
        if (this.state != STATE_PROCESSING) {
            this.checkGameState();
        }
    }

    /**
     * Hooks that do nothing by default. Because autoMove(src, count) returns false, double taps
     * and flings move no cards unless a subclass overrides it.
     */
    public void autoComplete() {
    }

    public void autoMove() {
    }

    public boolean autoMove(CardStack src, int count) {
        return false;
    }

    /**
     * Subclasses report whether the current layout is a win.
     */
    protected abstract boolean checkCompleted();

    protected boolean checkAutoCompletable() {
        return false;
    }

    /**
     * Returns at once if the game is already completed, so the win handling runs only once per
     * game.
     */
    protected final void checkGameState() {
        boolean autoCompletable;
        if (this.isCompleted()) {
            return;
        }
        // On a win the watch stops, the score gets the final time and a bonus based on time and
        // moves, the win is recorded in Statistics, and the win dialog and sound follow.
        if (this.checkCompleted()) {
            this.state = STATE_COMPLETED;
            this.watch.stop();
            this.score.time(this.watch.time()).bonus(this.watch.time(), this.moves);
            Statistics.win(this);
            this.showWinDialog();
            this.getSounds().playWinSound();
            return;
        }
        // Any state that is not a win becomes AUTO_COMPLETABLE or NORMAL, replacing NEW, which is
        // why loadState restores NEW afterwards.
        this.state = (autoCompletable = this.checkAutoCompletable()) ? STATE_AUTO_COMPLETABLE : STATE_NORMAL;
        this.updateAutoCompleteDialog(autoCompletable);
    }

    /**
     * Shows the dialog only when autoCompletable changes from false to true. Example: the sequence
     * true, true, false, true shows it on the first and the fourth call, because the false call
     * resets the flag.
     */
    public final void updateAutoCompleteDialog(boolean autoCompletable) {
        if (autoCompletable && !this.autoCompleteDialogShowed) {
            this.autoCompleteDialogShowed = true;
            new AutoCompleteDialog(this.getContext()).show();
        } else {
            this.autoCompleteDialogShowed = autoCompletable;
        }
    }

    /**
     * A null cache makes the next hint call rebuild it, whatever the move count is.
     */
    protected final void clearHintCache() {
        this.hintCache = null;
    }

    protected final void clearStacks() {
        int stackCount = this.stacks.length;
        int i = 0;
        while (i < stackCount) {
            this.stacks[i].clear();
            ++i;
        }
    }

    /**
     * Must run before createSizeManager, since sizeChanged calls animationManager.finish.
     */
    protected final void createCommonComponents() {
        this.moveGroup = new MoveGroup(this.getContext().getResources().getDisplayMetrics().density);
        this.animationManager = new AnimationManager();
        this.undos = new UndoHistory();
        this.watch = new StopWatch();
    }

    protected void createDeck() {
        this.deck = new Deck(this);
    }

    protected abstract void createScore();

    protected abstract void createStacks();

    /**
     * Needs stacks and animationManager to exist, because sizeChanged positions every stack. It
     * applies the view's current size immediately, and a width or height of zero is ignored.
     */
    protected final void createSizeManager() {
        this.sizeManager = SizeManager.create(this);
        this.getBitmaps().setSizeManager(this.sizeManager);
        this.sizeChanged(this.view.getWidth(), this.view.getHeight());
    }

    protected abstract void dealCards();

    /**
     * Draw order sets the layering: animations are advanced first, then the background, the status
     * line and the stacks are drawn, followed by the animated cards and finally the dragged group
     * on top.
     */
    @Override
    public final void draw(Canvas canvas) {
        this.animationManager.update();
        Bitmap bitmap = this.getBitmaps().getBackground();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        this.drawState(canvas);
        int stackCount = this.stacks.length;
        int i = 0;
        while (i < stackCount) {
            this.stacks[i].draw(canvas);
            ++i;
        }
        this.animationManager.draw(canvas);
        this.moveGroup.draw(canvas);
    }

    protected void drawState(Canvas canvas) {
        int y = this.sizeManager.getFontY();
        int screenWidth = this.sizeManager.getScreenWidth();
        // The three status labels are centred at center - third, center and center + third.
        // Example: a width of 900 gives x values of 150, 450 and 750.
        int center = screenWidth / 2;
        int third = screenWidth / 3;
        int time = this.watch.time();
        this.drawState(canvas, center - third, y, this.getBitmaps().getFont_Moves(), this.sizeManager.getFontWidth_Moves(), String.valueOf(this.moves));
        this.drawState(canvas, center, y, this.getBitmaps().getFont_Score(), this.sizeManager.getFontWidth_Score(), this.getScoreString(time));
        this.drawState(canvas, center + third, y, this.getBitmaps().getFont_Time(), this.sizeManager.getFontWidth_Time(), FormatUtils.time(time));
    }

    protected final void drawState(Canvas canvas, int x, int y, Bitmap bitmap, int labelWidth, String text) {
        this.drawState(canvas, x, y, bitmap, labelWidth, text, 0);
    }

    // align > 0 aligns right, align == 0 centers, align < 0 aligns left
    protected final void drawState(Canvas canvas, int x, int y, Bitmap bitmap, int labelWidth, String text, int align) {
        // Total width is the label bitmap plus the text. Example: labelWidth 40, text 60 and x 450
        // with align 0 give left = 450 - 50 = 400, and the text starts at 440.
        int width = labelWidth + this.sizeManager.calcFontWidth(text);
        int left = x;
        if (align > 0) {
            left = x - width;
        } else if (align == 0) {
            left = x - width / 2;
        }
        canvas.drawBitmap(bitmap, left, y, null);
        x = left + labelWidth;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char c = chars[i];
            // Characters without a glyph bitmap are skipped and do not move x forward.
            bitmap = this.getBitmaps().getFont(c);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x, y, null);
                x += this.sizeManager.getFontWidth(c) + this.sizeManager.getFontSpacing();
            }
            ++i;
        }
    }

    /**
     * Hook called by onUp when the dropped group mostly overlapped a stack other than its source
     * but no stack accepted it.
     */
    protected void dropFailed(CardStack src, CardStack dest, CardGroup group) {
    }

    /**
     * For each source stack, tries every group size from its movable count down to 1 against every
     * other stack, and records a Move for each one movable accepts. Hints are therefore ordered by
     * source stack, then larger groups first, then destination index. Example: a stack with 3
     * movable cards tries groups of 3, 2 and 1.
     */
    protected void fillHintCache() {
        ArrayList<Move> hints = new ArrayList<Move>();
        int i = 0;
        while (i < this.stacks.length) {
            CardStack cardStack = this.stacks[i];
            int count = cardStack.getMovableCount();
            // count is decremented in the groupSize assignment below, so this loop ends after the
            // group of size 1.
            while (count > 0) {
                CardGroup cardGroup = cardStack.getCardGroup(count);
                int j = 0;
                // groupSize keeps the group size before count is decremented for the next pass.
                int groupSize = count--;
                while (j < this.stacks.length) {
                    // A stack is never offered as its own destination.
                    if (j != i && this.movable(cardStack, this.stacks[j], cardGroup)) {
                        hints.add(new Move(i, j, groupSize));
                    }
                    ++j;
                }
            }
            ++i;
        }
        this.hintCache = hints.toArray(EMPTY_HINT_CACHE);
    }

    public final AnimationManager getAnimationManager() {
        return this.animationManager;
    }

    public final Bitmaps getBitmaps() {
        return this.view.getBitmaps();
    }

    public final Context getContext() {
        return this.view.getContext();
    }

    public final int getMoves() {
        return this.moves;
    }

    /**
     * Applies the current elapsed time to the score before reading it, so the result includes the
     * time component.
     */
    public final int getScore() {
        return this.score.time(this.getTime()).score();
    }

    protected String getScoreString(int time) {
        return String.valueOf(this.score.time(time).score());
    }

    protected abstract State.StateExtra getStateExtra();

    public final SizeManager getSizeManager() {
        return this.sizeManager;
    }

    public final Sounds getSounds() {
        return this.view.getSounds();
    }

    public final int getTime() {
        return this.watch.time();
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Does nothing once the game is completed. Otherwise it shows the hints one per call in cache
     * order, formats the message with the 1-based position and the total, and animates the hinted
     * cards toward the slots just above the destination's current top card.
     */
    public final void hint() {
        if (!this.isCompleted()) {
            String message;
            // The cache is stale when it was never filled or when moves has changed since filling;
            // refilling restarts at the first hint.
            if (this.hintCache == null || this.hintCacheExpectedMoves != this.moves) {
                this.fillHintCache();
                this.hintCacheIndex = 0;
                this.hintCacheExpectedMoves = this.moves;
            }
            if (this.hintCache == null || this.hintCache.length == 0) {
                this.noHint();
                return;
            }
            // The resource string is formatted with two numbers: the hint's position and the total
            // number of hints.
            message = this.getContext().getResources().getString(R.string.message_hint_of);
            int hintNumber = this.hintCacheIndex + 1;
            int hintCount = this.hintCache.length;

            message = String.format(message, hintNumber, hintCount);
            Move move = this.hintCache[this.hintCacheIndex];
            ++this.hintCacheIndex;
            if (this.hintCacheIndex >= this.hintCache.length) {
                this.hintCacheIndex = 0;
            }
            // The index wraps before the cards are animated, so the next call shows the following
            // hint or goes back to the first.
            CardStack fromStack = this.stacks[move.from];
            fromStack.attachAll();
            CardGroup cardGroup = fromStack.getCardGroup(move.count);
            CardStack toStack = this.stacks[move.to];
            toStack.attachAll();
            int toCount = toStack.getCardCount();
            int i = 0;
            while (i < move.count) {
                // Card i of the group goes to position toCount + i on the destination. Example: a
                // destination holding 4 cards with a 2-card move gives targets at positions 4 and
                // 5.
                this.animationManager.animate(cardGroup.getCard(i), toStack.getCardPosition(toCount + i), 2);
                ++i;
            }
            ((Solitaire) this.getContext()).showToastMessage(message);
            return;
        }
    }

    /**
     * Order matters: createStacks must come before createSizeManager, whose sizeChanged iterates
     * the stacks, and the common components must exist before anything animates.
     */
    protected final void init() {
        this.createCommonComponents();
        this.createDeck();
        this.createStacks();
        this.createScore();
        this.createSizeManager();
    }

    public final boolean isCompleted() {
        return this.state == STATE_COMPLETED;
    }

    public boolean isEasterEgg() {
        return false;
    }

    public boolean isIgnoreEvent() {
        return ignoreEvent;
    }

    public final boolean isStarted() {
        return this.state != STATE_NEW;
    }

    /**
     * By default only the destination decides; subclasses can override this to also check the
     * source. onUp and fillHintCache both use it.
     */
    protected boolean movable(CardStack src, CardStack dest, CardGroup group) {
        return dest.dropable(group);
    }

    /**
     * remove reports whether the newly exposed card must be turned over; that flag is stored in
     * the Move so undo can turn it back. moves is incremented after addMove has run.
     */
    protected void move(CardStack src, CardStack dest, CardGroup group) {
        boolean flip = src.remove(group.size());
        if (flip) {
            src.flip();
        }
        dest.addAndAnimate(group, 1);
        this.addMove(new Move(src.getIndex(), dest.getIndex(), group.size(), flip));
        ++this.moves;
    }

    /**
     * Reshuffles the existing deck and then redeals through restartGame.
     */
    public void newGame() {
        this.deck.shuffle();
        this.restartGame();
    }

    protected void noHint() {
    }

    /**
     * Sends a dragged group back with an animation and clears the drag; returns false when nothing
     * was being dragged.
     */
    public boolean onCancel(float x, float y) {
        if (this.moveGroup.isMoving()) {
            this.moveGroup.getGroup().animate(1);
            this.moveGroup.release();
            this.moveGroup.reset();
            return true;
        }
        return false;
    }

    /**
     * Counts only games with at least 10 moves or ones already won. Example: the counter starts at
     * 2, the first counted click makes it 1, and the second makes it 0, which resets it to 3.
     */
    public final void onClickNewGameOrRestart(){
        if (moves >= 10 || isCompleted()) {

            showGoogleAdCoutdown = showGoogleAdCoutdown - 1;

            if (showGoogleAdCoutdown <= 0) {

                showGoogleAdCoutdown = 3;
            }
        }
    }

    /**
     * downPos is recorded even after a win, so onMove's y comparison always uses the latest press.
     */
    public boolean onDown(float x, float y) {
        this.downPos.set(x, y);
        if (this.isCompleted()) {
            return true;
        }
        int stackCount = this.stacks.length;
        int i = 0;
        while (i < stackCount) {
            int count;
            CardStack stack = this.stacks[i];
            // count is the number of cards from the touched one up to the top; the touch is used
            // only if all of them are movable.
            if (stack.contains(x, y) && (count = stack.moveCount(x, y)) > 0 && count <= stack.getMovableCount()) {
                stack.attachAll();
                // A first tap is recorded. A matching second tap tries autoMove; if that fails, a
                // normal drag starts and the recorded tap is left unchanged.
                if (!this.isDoubleTouch(stack, count)) {
                    this.setLastTouch(stack, count);
                } else if (this.autoMove(stack, count)) {
                    this.getSounds().playDropSound();
                    this.autoMove();
                    this.clearLastTouch();
                    return false;
                }
                // The touched cards are detached from the stack into moveGroup, which then follows
                // the finger.
                this.moveGroup.start(stack.detach(count), x, y);
            }
            ++i;
        }
        return true;
    }

    /**
     * While dragging, the group follows the finger and the pick sound plays when newMoved reports
     * it.
     */
    public boolean onMove(float x, float y) {
        if (this.moveGroup.isMoving()) {
            this.moveGroup.move(x, y);
            if (this.moveGroup.newMoved()) {
                this.getSounds().playPickSound();
            }
            return true;
        }
        // Screen y grows downward, so a finger that has moved above the press point never starts a
        // new drag here.
        if (this.isCompleted() || y < this.downPos.y) {
            return true;
        }
        int stackCount = this.stacks.length;
        int i = 0;
        while (i < stackCount) {
            int count;
            CardStack stack = this.stacks[i];
            // A drag starts only when the touch point's moveCount equals the whole movable run, so
            // the entire run is picked up.
            if (stack.contains(x, y) && (count = stack.getMovableCount()) > 0 && stack.moveCount(x, y) == count) {
                stack.attachAll();
                this.moveGroup.start(stack.detach(count), x, y);
            }
            ++i;
        }
        return true;
    }

    public void onPause() {
        this.watch.pause();
    }

    public void onResume() {
        this.watch.resume();
    }

    /**
     * Returns false when nothing is being dragged. target is the stack with the largest overlap
     * among the source and the stacks that accept the group, while overlapStack has the largest
     * overlap of all. Because the comparison is strict, ties keep the earlier stack. Example:
     * overlap 30 on A (refuses) and 20 on B (accepts) gives target B and overlapStack A, so the
     * cards move to B.
     */
    public boolean onUp(float x, float y) {
        if (!this.moveGroup.isMoving()) {
            return false;
        }
        this.moveGroup.move(x, y);
        CardGroup group = this.moveGroup.getGroup();
        this.moveGroup.release();
        CardStack src = group.getStack();
        float maxOverlap = 0.0f;
        float targetOverlap = 0.0f;
        RectF rectF = group.getRectF();
        // stack with the largest overlap at all
        CardStack overlapStack = null;
        // stack with the largest overlap that accepts the group
        CardStack target = null;
        int stackCount = this.stacks.length;
        int i = 0;
        while (i < stackCount) {
            CardStack stack = this.stacks[i];
            float overlap = stack.intersectSize(rectF);
            if (overlap > targetOverlap && (stack == src || this.movable(src, stack, group))) {
                targetOverlap = overlap;
                target = stack;
            }
            if (overlap > maxOverlap) {
                maxOverlap = overlap;
                overlapStack = stack;
            }
            ++i;
        }
        // Dropping onto a different accepting stack performs the move and then lets autoMove make
        // any follow-up moves.
        if (target != null && target != src) {
            this.move(src, target, group);
            this.getSounds().playDropSound();
            this.autoMove();
        } else if (this.moveGroup.isFling() && this.autoMove(src, group.size())) {
            this.getSounds().playDropSound();
            this.autoMove();
        } else {
            group.animate(1);
            if (overlapStack != null && overlapStack != src) {
                this.getSounds().playDropFailedSound();
                this.dropFailed(src, overlapStack, group);
            }
        }
        this.moveGroup.reset();
        return true;
    }

    /**
     * The item order here must match the positions handled in onItemClicked: 0 restart, 1 new
     * game, 2 statistics, 3 main menu.
     */
    public void openGameMenu() {

        // ignoreEvent stays set while the dialog is open; the cancel listener below and
        // onItemClicked clear it.
        setIgnoreEvent(true);

        final Resources resources = getContext().getResources();
        final List<MenuModel> menuItems = new ArrayList<MenuModel>();

        menuItems.add(new MenuModel(resources.getText(R.string.restart).toString()));
        menuItems.add(new MenuModel(resources.getText(R.string.new_game).toString()));
        menuItems.add(new MenuModel(resources.getText(R.string.statistics).toString()));
        menuItems.add(new MenuModel(resources.getText(R.string.main_menu).toString()));

        final GameMenuDialog menuDialog = new GameMenuDialog(getContext(), menuItems, this);

        menuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setIgnoreEvent(false);
            }
        });

        menuDialog.show();
    }

    /**
     * Returns the game to a never-started state: empty undo history, zero moves, reset score, and
     * a stopped watch at zero.
     */
    protected void resetState() {
        this.undos.clear();
        this.moves = 0;
        this.score.reset();
        this.watch.stop();
        this.watch.reset();
        this.state = STATE_NEW;
    }

    /**
     * A loss is recorded only for a game that was started and not won. Cards are redealt in the
     * current deck order, and the hint cache is dropped because the layout has changed.
     */
    public final void restartGame() {
        if (this.isStarted() && !this.isCompleted()) {
            Statistics.lose(this);
        }
        this.resetState();
        this.clearStacks();
        this.dealCards();
        this.clearHintCache();
    }

    protected abstract void restoreStateExtra(State.StateExtra extra);

    /**
     * The State is built before writing; an IOException is only logged, so the caller gets no
     * signal of failure.
     */
    public void save(ObjectOutputStream objectOutputStream) {
        State state = Game.saveState(this);
        try {
            objectOutputStream.writeObject(state);
            return;
        } catch (IOException e) {
            Log.e("Solitaire", "save game state error", e);
            return;
        }
    }

    public void setIgnoreEvent(boolean ignoreEvent) {
        this.ignoreEvent = ignoreEvent;
    }

    protected final void showMessage(int resId) {
        this.showMessage(this.getContext().getText(resId));
    }

    protected final void showMessage(CharSequence charSequence) {
        ((Solitaire) this.getContext()).showMessage(charSequence);
    }

    public final void showWinDialog() {
        new WinDialog(this.getContext()).show();
    }

    /**
     * Non-positive sizes are ignored. Running animations are finished first because every stack's
     * position and maximum height are recomputed by index from the size manager.
     */
    @Override
    public final void sizeChanged(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        Log.d("Size", "width=" + width + ", height=" + height);
        this.animationManager.finish();
        this.sizeManager.sizeChanged(width, height);
        this.getBitmaps().sizeChanged(width, height);
        int i = 0;
        while (i < this.stacks.length) {
            this.stacks[i].setPosition(this.sizeManager.getStackX(i), this.sizeManager.getStackY(i));
            this.stacks[i].setMaxHeight(this.sizeManager.getStackMaxHeight(i));
            ++i;
        }
    }


    /**
     * A click also clears ignoreEvent. Restart and new game first pass through
     * onClickNewGameOrRestart, while position 3 finishes the hosting activity.
     */
    @Override
    public void onItemClicked(int position) {

        setIgnoreEvent(false);

        switch (position) {
            case 0:
                onClickNewGameOrRestart();
                restartGame();
                break;
            case 1:
                onClickNewGameOrRestart();
                view.newGame(getType());
                break;
            case 2:
                Statistics.show(getContext(), getType());
                break;
            case 3:
                ((Activity) getContext()).finish();
                break;
        }
    }

    /**
     * Reverses move: the last count cards leave the destination, the source's top card is turned
     * back if the move had flipped it, and the group animates back onto the source.
     */
    protected void undo(Move move) {
        CardStack fromStack = this.stacks[move.from];
        CardStack toStack = this.stacks[move.to];
        CardGroup cardGroup = toStack.detach(move.count);
        toStack.remove(move.count);
        if (move.flip) {
            fromStack.flip();
        }
        fromStack.addAndAnimate(cardGroup, 1);
    }

    /**
     * Not allowed after a win. An empty history returns false. A Move marked continuous undoes the
     * one before it as well, so a chain of moves is reverted together; only the last step
     * increments moves and re-checks the state, and a chain still returns true even if the history
     * runs out.
     */
    public final boolean undo() {
        if (this.isCompleted()) {
            return false;
        }
        Move move = this.undos.pop();
        if (move != null) {
            this.score.undo(move);
            this.undo(move);
            if (move.continuous) {
                this.undo();
            } else {
                ++this.moves;
                this.checkGameState();
            }
            return true;
        }
        return false;
    }

    /**
     * Not cancelable, so only its two buttons close it. autoComplete runs from onDismiss, after
     * the dialog closes, and only when the Ok button set the flag.
     */
    public class AutoCompleteDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
        private boolean isAgreeWithAutoComplete = false;

        protected AutoCompleteDialog(Context context) {
            super(context);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final View dialogView = this.getLayoutInflater().inflate(R.layout.auto_complete_dialog, null);
            this.setView(dialogView);
            this.setCancelable(false);


            final ImageButton cancel = (ImageButton) dialogView.findViewById(R.id.win_btn_No);
            final ImageButton success = (ImageButton) dialogView.findViewById(R.id.win_btn_Ok);
            cancel.setOnClickListener(this);
            success.setOnClickListener(this);
            this.setOnDismissListener(this);
        }

        /**
         * Both buttons play the button sound and dismiss; only Ok marks agreement.
         */
        @Override
        public void onClick(View view) {
            Game.this.view.getSounds().playButtonSound();
            switch (view.getId()) {
                case R.id.win_btn_No: {
                    this.dismiss();
                    break;
                }
                case R.id.win_btn_Ok: {
                    this.dismiss();
                    this.isAgreeWithAutoComplete = true;
                    break;
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (this.isAgreeWithAutoComplete) {
                Game.this.autoComplete();
            }
        }
    }

    /**
     * Not cancelable, so the player must pick one of its three buttons; their titles use a
     * typeface loaded from the app's assets.
     */
    protected class WinDialog extends AlertDialog implements View.OnClickListener {
        protected WinDialog(Context context) {
            super(context);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final View dialogView = this.getLayoutInflater().inflate(R.layout.win_dialog, null);
            this.setView(dialogView);

            this.setCancelable(false);

            final ImageButton mainMenu = (ImageButton) dialogView.findViewById(R.id.win_btn_main_menu);
            final ImageButton showStat = (ImageButton) dialogView.findViewById(R.id.win_btn_main_statistics);
            final ImageButton newGame = (ImageButton) dialogView.findViewById(R.id.win_btn_main_newGame);


            mainMenu.setOnClickListener(this);
            showStat.setOnClickListener(this);
            newGame.setOnClickListener(this);

            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/ravie.ttf");
            final TextView mainMenuTitle = (TextView) dialogView.findViewById(R.id.win_dialog_button_main_menu_title);
            final TextView statisticsTitle = (TextView) dialogView.findViewById(R.id.win_dialog_button_statistic_title);
            final TextView newGameTitle = (TextView) dialogView.findViewById(R.id.win_dialog_button_newGame_title);

            mainMenuTitle.setTypeface(typeface);
            statisticsTitle.setTypeface(typeface);
            newGameTitle.setTypeface(typeface);
        }

        /**
         * Main menu finishes the activity, statistics shows the stats for this game type, and new
         * game counts the click before asking the view for a fresh game of the same type.
         */
        @Override
        public void onClick(View view) {
            Game.this.view.getSounds().playButtonSound();
            switch (view.getId()) {
                case R.id.win_btn_main_menu: {
                    this.dismiss();
                    ((Activity) Game.this.getContext()).finish();
                    break;
                }
                case R.id.win_btn_main_statistics: {
                    this.dismiss();
                    Statistics.show(Game.this.getContext(), Game.this.getType());
                    break;
                }
                case R.id.win_btn_main_newGame: {

                    this.dismiss();
                    onClickNewGameOrRestart();
                    Game.this.view.newGame(Game.this.getType());
                    break;
                }
            }
        }
    }
}
