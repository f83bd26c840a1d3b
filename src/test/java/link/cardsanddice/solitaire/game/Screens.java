package link.cardsanddice.solitaire.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import link.cardsanddice.MainActivity;
import link.cardsanddice.R;
import link.cardsanddice.solitaire.MainMenu;
import link.cardsanddice.solitaire.Options;
import link.cardsanddice.solitaire.Solitaire;
import link.cardsanddice.solitaire.SolitaireView;
import link.cardsanddice.solitaire.score.SolitaireTimedScore;
import link.cardsanddice.solitaire.score.SolitaireVegasScore;
import link.cardsanddice.solitaire.score.SpiderScore;
import link.cardsanddice.solitaire.stack.CardStack;

/**
 * Reaches the screens as a user does, plays on the SolitaireView by touch, and builds positions for
 * the game's own restore path (its save file).
 */
public final class Screens {
    private static final String RANKS = "A23456789TJQK", SUITS = "SHCD";

    private Screens() {
    }

    /** Robolectric keeps static fields from test to test: forgets the Options cache and listeners. */
    public static void reset() throws Exception {
        Field prefs = Options.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field listeners = Options.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and starts the activity the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static MainMenu menu() {
        MainActivity hub = Robolectric.setupActivity(MainActivity.class);
        hub.findViewById(R.id.card_games_button).performClick();
        return Screens.<MainMenu>next(hub).get();
    }

    /** Opens a game of the given type from the main menu, past the first-play dialogs. */
    public static ActivityController<Solitaire> play(int type) {
        MainMenu menu = menu();
        Options.set("solitaire_first_play", false);
        Options.set("spider_first_play", false);
        menu.findViewById(type == Game.SPIDER ? R.id.spider_button : R.id.solitaire_button).performClick();
        return next(menu);
    }

    /** Saves the position as the game's save file, then opens that game, which restores it. */
    public static ActivityController<Solitaire> play(State state) throws Exception {
        String file = state.type == Game.SPIDER ? "spider.dat" : "soliatire.dat";
        try (ObjectOutputStream out = new ObjectOutputStream(
                RuntimeEnvironment.getApplication().openFileOutput(file, 0))) {
            out.writeObject(state);
        }
        return play(state.type);
    }

    public static Game game(Activity solitaire) {
        return view(solitaire).getGame();
    }

    public static SolitaireView view(Activity solitaire) {
        return solitaire.findViewById(R.id.solitaire_view);
    }

    public static CardStack stack(Game game, int index) {
        return game.stacks[index];
    }

    /** "QH" style names of the stack's cards, bottom to top; face-down ones start with '-'. */
    public static String cards(Game game, int index) {
        StringBuilder s = new StringBuilder();
        for (Card c : game.stacks[index]) {
            s.append(s.length() > 0 ? " " : "").append(c.isVisible() ? "" : "-")
                    .append(RANKS.charAt(c.getRank() - 1)).append(SUITS.charAt(c.getSuit()));
        }
        return s.toString();
    }

    // ---- touches on the SolitaireView

    /** Presses and releases the Back key, as a user does. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Point on the card {@code count} places from the top of the stack (1 = top card). */
    private static PointF grip(Game game, CardStack stack, int count) {
        int n = stack.getCardCount();
        PointF p = stack.getCardPosition(Math.max(0, n - count));
        float w = game.getSizeManager().getCardWidth();
        float h = count > 1 ? 1 : game.getSizeManager().getCardHeight() / 2f;
        // The waste fans its top cards to the right: its top card ends at the stack's right edge.
        float x = stack.getWidth() > w && count == 1 ? stack.getX() + stack.getWidth() - w / 2 : p.x + w / 2;
        return new PointF(x, p.y + h);
    }

    public static void tap(Activity solitaire, int stack) {
        Game game = game(solitaire);
        PointF p = grip(game, game.stacks[stack], 1);
        if (game.stacks[stack].getCardCount() == 0) {
            p = new PointF(game.stacks[stack].getX() + 2, game.stacks[stack].getY() + 2);
        }
        touch(view(solitaire), MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(view(solitaire), MotionEvent.ACTION_UP, p.x, p.y);
    }

    public static void doubleTap(Activity solitaire, int stack) {
        tap(solitaire, stack);
        tap(solitaire, stack);
    }

    /** Drags the top {@code count} cards onto the target stack in small, slow steps (no fling). */
    public static void drag(Activity solitaire, int from, int count, int to) {
        Game game = game(solitaire);
        View view = view(solitaire);
        CardStack src = game.stacks[from], dest = game.stacks[to];
        PointF start = grip(game, src, count);
        PointF card = src.getCardPosition(src.getCardCount() - count);
        PointF goal = dest.getCardPosition(dest.getCardCount());
        float dx = goal.x - card.x, dy = goal.y - card.y;
        touch(view, MotionEvent.ACTION_DOWN, start.x, start.y);
        int steps = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / 10) + 1;
        for (int i = 1; i <= steps; i++) {
            touch(view, MotionEvent.ACTION_MOVE, start.x + dx * i / steps, start.y + dy * i / steps);
        }
        touch(view, MotionEvent.ACTION_UP, start.x + dx, start.y + dy);
    }

    // ---- dialogs and messages

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static View menuItem(int position) {
        RecyclerView list = dialog().findViewById(R.id.menu_items);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return position < list.getAdapter().getItemCount()
                ? list.findViewHolderForAdapterPosition(position).itemView : null;
    }

    /** Clicks item {@code position} of the showing GameMenuDialog. */
    public static void pick(int position) {
        menuItem(position).findViewById(R.id.item_button).performClick();
        idle();
    }

    public static List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        for (View item; (item = menuItem(titles.size())) != null; ) {
            titles.add(((TextView) item.findViewById(R.id.button_text)).getText().toString());
        }
        return titles;
    }

    /** Texts of every TextView shown in the activity's window (e.g. a snackbar's). */
    public static List<String> texts(Activity activity) {
        idle();
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---- positions for the restore path

    /**
     * A Klondike position: stacks[i] lists stack i's cards bottom to top ("-" = face down; stacks 0-6
     * tableau, 7-10 foundations, 11 deck, 12 waste). The rest of the 52 cards go below the deck's.
     */
    public static State klondike(boolean drawThree, boolean vegas, String... stacks) {
        List<int[]> all = new ArrayList<>();
        for (int s = 0; s < 4; s++) {
            for (int r = 1; r <= 13; r++) {
                all.add(new int[] {s, r});
            }
        }
        State state = position(Game.SOLITAIRE, 13, 11, all, stacks);
        state.score = vegas ? new SolitaireVegasScore().reset() : new SolitaireTimedScore(drawThree ? 3 : 1).reset();
        State.SolitaireExtra extra = new State.SolitaireExtra();
        extra.flipCount = drawThree ? 3 : 1;
        extra.vegasMode = vegas;
        state.extra = extra;
        return state;
    }

    /** A Spider position of 104 cards: stacks 0-9 tableau, 10 deck (takes the rest), 11 done runs. */
    public static State spider(int suits, String... stacks) {
        List<int[]> all = new ArrayList<>();
        for (int k = 0; k < 104; k++) {
            all.add(new int[] {(k / 13) % suits, k % 13 + 1});
        }
        State state = position(Game.SPIDER, 12, 10, all, stacks);
        state.score = new SpiderScore().reset();
        State.SpiderExtra extra = new State.SpiderExtra();
        extra.suits = suits;
        state.extra = extra;
        return state;
    }

    /** Names of one suit's cards from rank {@code from} to rank {@code to}, e.g. run('S', 13, 1). */
    public static String run(char suit, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int r = from; ; r += from < to ? 1 : -1) {
            s.append(s.length() > 0 ? " " : "").append(RANKS.charAt(r - 1)).append(suit);
            if (r == to) {
                return s.toString();
            }
        }
    }

    private static State position(int type, int count, int deck, List<int[]> rest, String[] stacks) {
        List<List<int[]>> piles = new ArrayList<>();
        List<int[]> order = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            List<int[]> pile = new ArrayList<>();
            for (String name : i < stacks.length ? stacks[i].split(" ") : new String[0]) {
                if (name.isEmpty()) {
                    continue;
                }
                boolean down = name.startsWith("-");
                int suit = SUITS.indexOf(name.charAt(name.length() - 1));
                int rank = RANKS.indexOf(name.charAt(name.length() - 2)) + 1;
                int[] card = rest.stream().filter(c -> c[0] == suit && c[1] == rank).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no card left: " + name));
                rest.remove(card);
                pile.add(new int[] {suit, rank, down ? 0 : 1});
            }
            piles.add(pile);
        }
        List<int[]> below = new ArrayList<>();
        for (int[] c : rest) {
            below.add(new int[] {c[0], c[1], 0});
        }
        piles.get(deck).addAll(0, below);
        State state = new State();
        state.type = type;
        state.cardCounts = new int[count];
        for (int i = 0; i < count; i++) {
            state.cardCounts[i] = piles.get(i).size();
            order.addAll(piles.get(i));
        }
        int n = order.size();
        state.cardSuits = new int[n];
        state.cardRanks = new int[n];
        state.cardVisibles = new boolean[n];
        for (int i = 0; i < n; i++) {
            state.cardSuits[i] = order.get(i)[0];
            state.cardRanks[i] = order.get(i)[1];
            state.cardVisibles[i] = order.get(i)[2] == 1;
        }
        state.deckCardSuits = state.cardSuits.clone();
        state.deckCardRanks = state.cardRanks.clone();
        state.undoFrom = new int[0];
        state.undoTo = new int[0];
        state.undoCount = new int[0];
        state.undoFlip = new boolean[0];
        state.undoContinuous = new boolean[0];
        return state;
    }
}
