/*
 * Shared Robolectric harness for the mahjong tests on an 800×480 landscape device. launch opens
 * the game from the hub's button, and frames advances the main looper 16 ms at a time so the game
 * loop runs on test time. touch maps 800×480 world points to view pixels, and get, set and call
 * reach private and static game state by reflection. Board helpers treat SCGame's majiangs as
 * [layer][row][column] of 5×7×15, test freedom with verifyCent, and pair pieces that differ by a
 * multiple of 100.
 */
package link.mahjong.game;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import link.cardsanddice.MainActivity;
import link.mahjong.mahjong.MainMahjong;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class MahjongTestBase {
    MainMahjong app;
    View view;

    /**
     * Statics in CP, SCGame and SCHelp outlive an activity, so each test starts with pause, ad
     * flag, isX, tile selection and help scrolling set back.
     */
    @Before
    public void resetStatics() {
        CP.isPause = CP.fullAD = false;
        CP.isX = "";
        InputUtils.isBackKeyOK();
        set(SCGame.class, "choosePieceC", -1);
        set(SCGame.class, "choosePieceX", -1);
        set(SCGame.class, "choosePieceY", -1);
        set(SCHelp.class, "isScroll", false);
    }

    /**
     * Mode 0 is MODE_PRIVATE. These are the files the game reads and writes, so tests seed them
     * before launch.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Opens the tile game from the hub and runs its first frame (the loading screen). */
    void launch() {
        // Starts the hub, clicks its mahjong button and builds MainMahjong from the Intent that
        // click started. view is the content's first child, which receives every touch.
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(link.cardsanddice.R.id.mahjong_button).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        app = Robolectric.buildActivity(MainMahjong.class, next).setup().get();
        view = ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        frames(1);
    }

    void start() throws InterruptedException {
        launch();
        toTitle();
    }

    /** Waits out the loading screen and the title's loading animation. */
    void toTitle() throws InterruptedException {
        // Waits up to 100 rounds of 20 ms real time plus one frame for the loading screen to hand
        // over. Neither loop fails on timeout; a later tap's assertNotNull does.
        for (int i = 0; i < 100 && !(screen() instanceof ScreenMainMenu); i++) {
            Thread.sleep(20);
            frames(1);
        }
        // Frames sleep toward 50 ms of real time when this is on; the test clock drives them instead.
        CP.memory = false;
        // Then waits up to 300 frames for the Play button to show.
        for (int i = 0; i < 300 && !images().get("s01bplay").visible; i++) frames(1);
    }

    /** Title, Play, a difficulty (0-3), then level gk of the first page. */
    void play(int nd, int gk) throws InterruptedException {
        start();
        tap("s01bplay");
        // nd picks the difficulty button by index 0-3.
        tap(new String[] {"s02ndkiddie", "s02ndeasy", "s02ndnormal", "s02ndhard"}[nd]);
        tapLevel(gk);
    }

    void tapLevel(int gk) {
        // Slot i = (gk−1) mod 15 on the page shown: 5 columns 120 apart and 3 rows 100 apart from
        // the top, tapping 37 into the icon. gk 1 gives (160, 339); gk 7 gives i 6 and (280, 239);
        // gk 16 and 31 hit the same slot as gk 1.
        int i = (gk - 1) % 15;
        tapAt(80 + 43 + 120 * (i % 5) + 37, 80 + 22 + 100 * (2 - i / 5) + 37);
    }

    void frames(int n) {
        // Advances the main looper's clock by 16 ms per frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    <T> T screen() {
        // Reads the app's listener, then its current screen, by reflection; the caller's type
        // decides T.
        return get(get(app, "listener"), "screen");
    }

    HashMap<String, Widget> images() {
        return get(screen(), "images");
    }

    TextureRegion region(String name) {
        // shows() compares regions by identity, which works because findRegion hands back the
        // atlas's stored region object.
        return ((TextureAtlas) get(screen(), "atlas")).findRegion(name);
    }

    boolean shows(String key, String region) {
        return ((Image) images().get(key)).getRegion() == region(region);
    }

    void touch(int action, float wx, float wy) {
        // World points are 800×480 with y up, while view pixels have y down. On an 800×480 view,
        // world (400, 300) becomes (400, 180).
        float sx = wx * view.getWidth() / 800f, sy = view.getHeight() - wy * view.getHeight() / 480f;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, sx, sy, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    void tapAt(float wx, float wy) {
        touch(MotionEvent.ACTION_DOWN, wx, wy);
        touch(MotionEvent.ACTION_UP, wx, wy);
    }

    void tap(String key) {
        Widget w = images().get(key);
        assertNotNull(key, w);
        // Taps the widget's centre in world coordinates; a missing key fails with the key as the
        // message.
        tapAt(w.x + w.width / 2, w.y + w.height / 2);
    }

    /** Presses Back and runs the frame that handles it. */
    void back() {
        app.onBackPressed();
        frames(1);
    }

    static SCGame.MaJiang[][][] board() {
        return get(SCGame.class, "majiangs");
    }

    /** Taps a point that the board maps to cell (h, l) of every layer, so the top tile there. */
    void tapTile(int c, int h, int l) {
        // Each layer c shifts cells 5 left and 7 up; columns are 43 apart and rows 59. The +0.25
        // lands inside the cell, so (0,3,7) becomes (384.75, 258.25).
        tapAt(73 - 5 * c + 43 * (l + 0.25f), 450 + 7 * c - 59 * (h + 0.25f));
    }

    void tapTile(int[] t) {
        tapTile(t[0], t[1], t[2]);
    }

    static SCGame.MaJiang at(int[] t) {
        return board()[t[0]][t[1]][t[2]];
    }

    static boolean free(int c, int h, int l) {
        return call(SCGame.class, "verifyCent", c, h, l);
    }

    static List<int[]> tiles(boolean freeOnly) {
        List<int[]> list = new ArrayList<int[]>();
        // Scans layer, row, column within 5×7×15; callers rely on this fixed order.
        for (int c = 0; c < 5; c++)
            for (int h = 0; h < 7; h++)
                for (int l = 0; l < 15; l++)
                    if (board()[c][h][l] != null && (!freeOnly || free(c, h, l))) list.add(new int[] {c, h, l});
        return list;
    }

    static int[][] freePair() {
        List<int[]> free = tiles(true);
        for (int[] a : free)
            for (int[] b : free)
                if (a != b && (at(a).piece - at(b).piece) % 100 == 0) return new int[][] {a, b};
        return null;
    }

    void clearBoard() {
        // Taps run without frames, so each match must remove its tiles at once, or freePair would
        // return the same pair again without end.
        for (int[][] p; (p = freePair()) != null; ) {
            tapTile(p[0]);
            tapTile(p[1]);
        }
    }

    /** A new empty board; put() then places tiles on it. */
    static void emptyBoard() {
        set(SCGame.class, "majiangs", new SCGame.MaJiang[5][7][15]);
    }

    static void put(int c, int h, int l, int site, int piece) {
        // Replaces whatever is in the cell with a new tile whose image name is "mj" + piece string
        // + "jb".
        board()[c][h][l] = new SCGame.MaJiang("mj" + CP.getPieceString(piece) + "jb", site, piece);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        try {
            // A Class target means a static field, read with a null receiver.
            return (T) field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        // Walks up the superclasses until one declares the field, and makes it accessible. If none
        // does, the test fails with the name.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                continue;
            }
        }
        throw new AssertionError(name);
    }

    @SuppressWarnings("unchecked")
    static <T> T call(Class<?> type, String name, Object... args) {
        try {
            // Takes the first declared method with that name and argument count, in whatever order
            // getDeclaredMethods gives, and invokes it statically; invoke unboxes boxed arguments.
            for (Method m : type.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return (T) m.invoke(null, args);
                }
            }
        } catch (Exception e) {
            // Any failure, including an exception thrown by the method itself, becomes an
            // AssertionError.
            throw new AssertionError(e);
        }
        throw new AssertionError(name);
    }
}
