/*
 * End-to-end checks of the mahjong screens, run under Robolectric through MahjongTestBase. Where a
 * test needs saved progress, score or coins, it seeds SharedPreferences (mjsetting, mjscore,
 * mjcoin) before launching from the hub. Each test then taps widgets by image key or by world
 * point, and checks screen fields, widget visibility and regions, and what was saved.
 * ScreenMainMenu.keyback is read as the current screen: 0 title, 10 difficulty choice, 11 level
 * page, 12 options, 13 help, 20 game, 21 pause, 22 level done. Results that a tap posts to the
 * main looper, such as video rewards, only arrive after idling it.
 */
package link.mahjong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import org.junit.Test;

import java.util.ArrayList;

import link.cardsanddice.MainActivity;

public class MahjongScreensTest extends MahjongTestBase {
    /**
     * Builds n copies of c by replacing the NUL characters of a new char array; used for 150-digit
     * progress strings.
     */
    static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    /**
     * Storing ISTRAIN as true keeps the first-game help from opening; the help test shows the game
     * sets this flag itself once the help has shown.
     */
    static void skipFirstGameHelp() {
        prefs("mjsetting").edit().putBoolean("ISTRAIN", true).commit();
    }

    @Test
    public void loadingScreenThenTitleWithLoadingAnimation() throws Exception {
        launch();
        assertTrue(screen() instanceof ScreenLoading);
        toTitle();
        ScreenMainMenu title = screen();
        // toTitle has waited until Play shows, by which point all 100 loading steps are expected
        // visible and the loading image hidden.
        assertEquals(100, title.imloadings.size());
        for (Widget step : title.imloadings) assertTrue(step.visible);
        assertFalse(images().get("s01loading").visible);
        assertTrue(images().get("s01boptions").visible && images().get("s03bthelp").visible);
        assertEquals(0, ScreenMainMenu.keyback);
    }

    @Test
    public void optionsSaveTogglesAndResetAsksFirst() throws Exception {
        // Seeded progress: level 0 at 3 stars, level 1 open, the other 148 locked, and a score of
        // 500.
        prefs("mjsetting").edit().putString("LEAGEMGK", "30" + repeat('4', 148)).commit();
        prefs("mjscore").edit().putLong("score", 500).commit();
        start();
        tap("s01boptions");
        tap("s03btmusic");
        tap("s03btsound");
        SharedPreferences settings = prefs("mjsetting");
        // Each toggle updates both Setting's value and the stored flag; a second tap on music
        // turns it back on.
        assertFalse(Setting.isMuiscon() || settings.getBoolean("MUSIC", true));
        assertFalse(Setting.isSoundon() || settings.getBoolean("SOUND", true));
        tap("s03btmusic");
        assertTrue(settings.getBoolean("MUSIC", false));

        tap("s03btreset");
        assertTrue(images().get("s08reset").visible);
        // While the reset dialog is up, the options buttons take no touches. No closes the dialog
        // and keeps stars and score.
        assertFalse(images().get("s03btmusic").touchable);
        tap("s08no");
        assertFalse(images().get("s08reset").visible);
        assertTrue(images().get("s03btmusic").touchable);
        assertEquals(3, Setting.getgk(0));
        assertEquals(500, Setting.score);

        tap("s03btreset");
        tap("s08yes");
        assertEquals(0, Setting.getgk(0));
        assertEquals(-1, Setting.getgk(1));
        // Yes restores the default: level 0 open at 0 stars, level 1 locked, and score 0 both in
        // memory and in mjscore.
        assertTrue(settings.getString("LEAGEMGK", "").startsWith("04"));
        assertEquals(0, prefs("mjscore").getLong("score", -1));
    }

    /**
     * Counts level icons in the screen's gameImageList drawn with region s02gknstar; with level 1
     * at two stars, the test below expects 2.
     */
    int stars() {
        int n = 0;
        for (SCOptions.ImageGK gk : this.<ArrayList<SCOptions.ImageGK>>get(screen(), "gameImageList")) {
            if (((Image) gk.image).getRegion() == region("s02gknstar")) n++;
        }
        return n;
    }

    @Test
    public void levelChoicePagesLocksAndStars() throws Exception {
        // 150 digits, by difficulty. Kiddie levels 0-29 have level 0 at 2 stars and level 1 open.
        // Easy and normal have only their first level open. Hard has 31 open (90-120) and 29
        // locked. The counts add up as 2+28+30+30+31+29.
        prefs("mjsetting").edit().putString("LEAGEMGK", "20" + repeat('4', 28) + "0" + repeat('4', 29)
                + "0" + repeat('4', 29) + repeat('0', 31) + repeat('4', 29)).commit();
        start();
        tap("s01bplay");
        assertEquals(10, ScreenMainMenu.keyback);
        tap("s02ndkiddie");
        // Kiddie's 30 levels fill 2 pages of 15; the chooser opens on page 0 with the left arrow
        // hidden.
        assertEquals(2, CP.gkPageCount);
        assertEquals(0, CP.gkPage);
        assertTrue(shows("s02dot1", "s02dotx") && shows("s02dot2", "s02dot"));
        assertFalse(images().get("s02gkjtleft").visible);
        assertTrue(shows("s02gknbg2", "s02gknbg") && shows("s02gknbg3", "s02gknlock"));
        assertEquals(2, stars());
        // Level 3 is locked, so tapping it leaves keyback at 11, still on the level page.
        tapLevel(3);
        assertEquals(11, ScreenMainMenu.keyback);

        tap("s02gkjtright");
        frames(40);
        assertEquals(1, CP.gkPage);
        assertTrue(shows("s02dot2", "s02dotx"));
        assertTrue(images().get("s02gkjtleft").visible && !images().get("s02gkjtright").visible);
        // Once the page has slid in over 40 frames, the first slot of page 1, level 16, sits at x
        // 122.
        assertEquals(122, images().get("s02gknbg16").x, 0.01);
        // A 120-px rightward drag turns back to page 0.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        for (int x = 330; x <= 420; x += 30) touch(MotionEvent.ACTION_MOVE, x, 200);
        touch(MotionEvent.ACTION_UP, 420, 200);
        frames(40);
        assertEquals(0, CP.gkPage);
        assertEquals(122, images().get("s02gknbg1").x, 0.01);

        tap("s03back");
        tap("s02ndnormal");
        assertEquals(2, CP.nd);
        assertEquals(0, CP.gkPage);
        tap("s03back");
        tap("s02ndhard");
        // Hard's 60 levels make 4 pages. It opens on page 2, the page holding its 31st level, its
        // last open one.
        assertEquals(4, CP.gkPageCount);
        assertEquals(2, CP.gkPage);
        assertTrue(shows("s02dot3", "s02dotx"));
        // tapLevel(31) hits slot 0 of the page shown, which is level 31 here; that board has 136
        // tiles.
        tapLevel(31);
        assertEquals(20, ScreenMainMenu.keyback);
        assertEquals(136, tiles(false).size());
    }

    @Test
    public void selectMatchBlockedShakeUndoAndFirstGameHelp() throws Exception {
        play(1, 1);
        assertNotNull(images().get("s08helpdialog"));
        assertFalse(CP.isTimeCount);
        assertTrue(prefs("mjsetting").getBoolean("ISTRAIN", false));
        assertEquals(52, tiles(false).size());
        int[] blocked = {0, 2, 7};
        // (0,2,7) is covered, so tapping it only shakes it, leaving a non-zero rotation after one
        // frame. That first tap also closes the help and starts the timer.
        assertFalse(free(0, 2, 7));
        tapTile(blocked);
        frames(1);
        assertNotEquals(0, at(blocked).im.rotation, 0.01);
        assertNull(images().get("s08helpdialog"));
        assertTrue(CP.isTimeCount);

        int[][] pair = freePair();
        int[] other = null;
        // Picks a free tile that doesn't pair with pair[0]. Java's % keeps the sign, but any
        // non-zero remainder still means no match; for example, 35 − 436 = −401 gives −1.
        for (int[] t : tiles(true)) if ((at(t).piece - at(pair[0]).piece) % 100 != 0) other = t;
        Widget marker = images().get("s04mjzz");
        tapTile(pair[0]);
        // The marker s04mjzz sits 6 to the left of the selected tile and follows the selection,
        // even to a non-matching tile.
        assertEquals(at(pair[0]).im.x - 6, marker.x, 0.01);
        tapTile(other);
        assertEquals(at(other).im.x - 6, marker.x, 0.01);
        SCGame.MaJiang a = at(pair[0]), b = at(pair[1]);
        // With other selected, the first tap moves the selection to pair[0] and the second
        // completes the match.
        tapTile(pair[0]);
        tapTile(pair[1]);
        assertNull(at(pair[0]));
        assertNull(at(pair[1]));
        assertEquals(50, tiles(false).size());
        tap("sgm9");
        assertSame(a, at(pair[0]));
        assertSame(b, at(pair[1]));
    }

    @Test
    public void highlightThemeAndHintCostACoin() throws Exception {
        skipFirstGameHelp();
        prefs("mjcoin").edit().putLong("goldcoin", 2).commit();
        play(1, 1);
        tap("sgm6");
        assertTrue(CP.isHighLight);
        // With highlighting on, free tiles keep red 1 and blocked ones dim to 0.6.
        for (int[] t : tiles(false)) assertEquals(free(t[0], t[1], t[2]) ? 1 : 0.6f, at(t).im.color.r, 0.01);
        // Both highlight toggles leave icount at 90.
        assertEquals(90, (int) get(SCGame.class, "icount"));
        tap("sgm6");
        assertFalse(CP.isHighLight);
        for (int[] t : tiles(false)) assertEquals(1, at(t).im.color.r, 0.01);
        assertEquals(90, (int) get(SCGame.class, "icount"));

        tap("sgm7");
        SCGame.MaJiang any = at(tiles(false).get(0));
        // sgm7 switches tile images to their 'mt' regions and the background to s01nbgmt, and
        // stores STYLE 2.
        assertEquals(region("mj" + CP.getPieceString(any.piece) + "mt"), ((Image) any.im).getRegion());
        assertTrue(shows("s01bgs00", "s01nbgmt"));
        assertEquals(2, prefs("mjsetting").getInt("STYLE", 0));

        // A hint with 2 coins spends one, saves 1 and shows s08hint1. After one frame, exactly one
        // free matching pair is shaking.
        tap("sgm10");
        assertEquals(1, Setting.goldCount);
        assertEquals(1, prefs("mjcoin").getLong("goldcoin", 0));
        assertTrue(shows("sgm11", "s08hint1"));
        frames(1);
        ArrayList<SCGame.MaJiang> shaking = new ArrayList<SCGame.MaJiang>();
        for (int[] t : tiles(true)) if (at(t).im.rotation != 0) shaking.add(at(t));
        assertEquals(2, shaking.size());
        assertEquals(0, (shaking.get(0).piece - shaking.get(1).piece) % 100);
    }

    /**
     * Sends a two-pointer event, ids 0 and 1, at y 240. The x values go straight to the view,
     * unlike touch(), which maps 800×480 world points.
     */
    void touch2(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        props[0].id = 0;
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = coords[1].y = 240;
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void zoomButtonsPanAndPinch() throws Exception {
        play(0, 1);
        OrthographicCamera camera = get(ScreenMainMenu.stagegesture, "camera");
        tap("s08fangda");
        // Each s08fangda tap lowers zoom by 0.1 from 1, but four taps stop at 0.625 rather than
        // 0.6, so 0.625 is the floor; s08suoxiao later adds 0.1 back.
        assertEquals(0.9f, camera.zoom, 0.001);
        for (int i = 0; i < 3; i++) tap("s08fangda");
        assertEquals(0.625f, camera.zoom, 0.001);
        touch(MotionEvent.ACTION_DOWN, 400, 240);
        touch(MotionEvent.ACTION_MOVE, 370, 240);
        touch(MotionEvent.ACTION_UP, 370, 240);
        // Dragging 30 px left moves the camera 30 × 0.625 = 18.75 right of 400.
        assertEquals(400 + 30 * 0.625f, camera.position.x, 0.01);

        touch(MotionEvent.ACTION_DOWN, 300, 240);
        // A second finger at x 500, moving to 700, widens the spread from 200 to 400. This drives
        // zoom past the button floor to 0.5; after release, 20 frames bring it back to 0.625.
        touch2(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300, 500);
        touch2(MotionEvent.ACTION_MOVE, 300, 700);
        assertEquals(0.5f, camera.zoom, 0.001);
        touch2(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300, 700);
        touch(MotionEvent.ACTION_UP, 300, 240);
        frames(20);
        assertEquals(0.625f, camera.zoom, 0.001);
        tap("s08suoxiao");
        assertEquals(0.725f, camera.zoom, 0.001);
    }

    @Test
    public void pauseMenuResumesRestartsAndLeaves() throws Exception {
        skipFirstGameHelp();
        play(0, 1);
        SCGame.MaJiang[][][] first = board();
        Widget tile = at(tiles(false).get(0)).im;
        float x = tile.x;
        tap("sgm15");
        // Pause sets keyback 21 and freezes icount over 20 frames. It also moves the tiles, with
        // this one ending at x 375.
        assertEquals(21, ScreenMainMenu.keyback);
        assertTrue(CP.isPause);
        int ticks = get(SCGame.class, "icount");
        frames(20);
        assertEquals(ticks, (int) get(SCGame.class, "icount"));
        assertEquals(375, tile.x, 0.01);
        tap("s04btresume");
        frames(20);
        // After resume and 20 frames, the pause buttons are gone and the tile is back at its old
        // x.
        assertNull(images().get("s04btresume"));
        assertTrue(CP.isTimeCount);
        assertEquals(x, tile.x, 0.01);

        tap("sgm15");
        tap("s04btrestart");
        // Restart builds a new board array holding the level's 16 tiles.
        assertNotSame(first, board());
        assertEquals(16, tiles(false).size());
        assertFalse(CP.isPause);
        assertEquals(20, ScreenMainMenu.keyback);

        tap("sgm15");
        tap("s04btlevels");
        // Levels goes to the level page (jiemian 502, keyback 11); tapLevel(1) then starts a game
        // again for the main-menu check.
        assertEquals(502, CP.jiemian);
        assertEquals(11, ScreenMainMenu.keyback);
        tapLevel(1);
        tap("sgm15");
        tap("s04btmainmenu");
        assertEquals(0, ScreenMainMenu.keyback);
        assertTrue(images().get("s01bplay").visible);
    }

    @Test
    public void levelDoneSavesStarsUnlocksNextAndScores() throws Exception {
        play(0, 1);
        clearBoard();
        // Clearing with no time passed gives 3 stars, opens level 1 (prefix 304) and scores 300,
        // in memory and in mjscore.
        assertEquals(22, ScreenMainMenu.keyback);
        assertFalse(CP.isTimeCount);
        assertEquals(3, Setting.getgk(0));
        assertEquals(0, Setting.getgk(1));
        assertTrue(prefs("mjsetting").getString("LEAGEMGK", "").startsWith("304"));
        assertEquals(300, Setting.score);
        assertEquals(300, prefs("mjscore").getLong("score", 0));

        // 110 frames pass before each result button is tapped. s05bt2 replays level 1 (CP.gk stays
        // 1). s05bt3 moves to level 2, whose layout has a tile at (0,2,4). s05bt1 returns to the
        // level page, where level 3 now shows as open.
        frames(110);
        tap("s05bt2");
        assertEquals(1, CP.gk);
        assertEquals(16, tiles(false).size());
        clearBoard();
        frames(110);
        tap("s05bt3");
        assertEquals(2, CP.gk);
        assertNotNull(board()[0][2][4]);
        clearBoard();
        frames(110);
        tap("s05bt1");
        assertEquals(502, CP.jiemian);
        assertTrue(shows("s02gknbg3", "s02gknbg"));
    }

    @Test
    public void aDifficultysLastLevelScoresToo() throws Exception {
        // Levels 0-28 are at 3 stars and level 29 is open. With no saved score, clearing it gives
        // 9000 = 30 × 300, so the score is summed from all saved stars.
        prefs("mjsetting").edit().putString("LEAGEMGK", repeat('3', 29) + "0" + repeat('4', 120)).commit();
        play(0, 30);
        clearBoard();
        assertTrue(images().get("s05bt3a").visible);    // no next level
        assertEquals(9000, prefs("mjscore").getLong("score", 0));
    }

    @Test
    public void helpScrollsByDragAndCoastsThenBack() throws Exception {
        start();
        tap("s03bthelp");
        assertEquals(13, ScreenMainMenu.keyback);
        Widget top = images().get("help0");
        // Dragging up 100 moves help0 from y 121 to 21 with the finger. After a 60 ms still pause,
        // the release doesn't coast, and the list returns to 121 within 5 frames.
        assertEquals(121, top.y, 0.01);
        touch(MotionEvent.ACTION_DOWN, 400, 300);
        touch(MotionEvent.ACTION_MOVE, 400, 200);
        assertEquals(21, top.y, 0.01);
        Thread.sleep(60);
        touch(MotionEvent.ACTION_UP, 400, 200);
        frames(5);
        assertEquals(121, top.y, 0.01);

        touch(MotionEvent.ACTION_DOWN, 400, 200);
        touch(MotionEvent.ACTION_MOVE, 400, 300);
        assertEquals(221, top.y, 0.01);
        // A release a few ms after the last move (within 2.2 frames of 16 ms) coasts on.
        Thread.sleep(2);
        touch(MotionEvent.ACTION_UP, 400, 300);
        frames(40);
        // The coast carries help0 past 300, beyond the 221 it had at release.
        assertTrue(top.y > 300);
        tap("s03fuck");
        assertEquals(0, ScreenMainMenu.keyback);
        assertTrue(images().get("s01bplay").visible);
    }

    @Test
    public void hintWithoutCoinsOffersVideoWhoseRewardAddsCoins() throws Exception {
        skipFirstGameHelp();
        play(0, 1);
        tap("sgm10");
        // With no coins, a hint opens the video offer and stops the timer.
        assertTrue(images().get("s05ratelater").visible);
        assertFalse(CP.isTimeCount);
        frames(40);
        // s05raterate declines: coins stay 0, the offer closes and the timer resumes. Idling the
        // main looper runs whatever the tap posted.
        tap("s05raterate");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Setting.goldCount);
        assertFalse(images().get("s05ratelater").visible);
        assertTrue(CP.isTimeCount);

        tap("sgm10");
        frames(40);
        // s05ratelater accepts; the reward adds MainActivity.MAHJONG_VIDEO_COINS, saves them and
        // shows the matching s08hint image.
        tap("s05ratelater");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.MAHJONG_VIDEO_COINS, Setting.goldCount);
        assertEquals(MainActivity.MAHJONG_VIDEO_COINS, prefs("mjcoin").getLong("goldcoin", 0));
        assertTrue(shows("sgm11", "s08hint" + MainActivity.MAHJONG_VIDEO_COINS));
        assertTrue(CP.isTimeCount);
    }

    @Test
    public void backWalksBackThroughScreensAndLeavesAtTheTop() throws Exception {
        start();
        tap("s01bplay");
        tap("s02ndkiddie");
        // Back from the kiddie level page returns to the difficulty page (jiemian 501, keyback
        // 10), then to the title.
        back();
        assertEquals(501, CP.jiemian);
        assertEquals(10, ScreenMainMenu.keyback);
        back();
        assertEquals(0, ScreenMainMenu.keyback);
        tap("s01boptions");
        tap("s03btreset");
        // Back first closes the reset dialog and stays on options (keyback 12).
        back();
        assertFalse(images().get("s08reset").visible);
        assertEquals(12, ScreenMainMenu.keyback);
        back();
        tap("s03bthelp");
        back();
        assertTrue(images().get("s01bplay").visible);

        tap("s01bplay");
        tap("s02ndkiddie");
        tapLevel(1);
        // In a game, Back opens pause, and Back again resumes (keyback 20).
        back();
        assertNotNull(images().get("s04btresume"));
        back();
        assertNull(images().get("s04btresume"));
        assertEquals(20, ScreenMainMenu.keyback);
        clearBoard();
        // After a cleared level, Back goes to the level page and two more reach the title; only
        // Back at the title finishes the activity.
        back();
        assertEquals(502, CP.jiemian);
        back();
        back();
        assertEquals(0, ScreenMainMenu.keyback);
        assertFalse(app.isFinishing());
        back();
        assertTrue(app.isFinishing());
    }

    @Test
    public void everyThirdKiddieLevelAsksForAnInterstitial() throws Exception {
        play(0, 1);
        assertNull(get(app, "interstitialAd"));
        // Clearing kiddie levels 1 and 2 requests no interstitial; the third clear does, and by
        // then the policy's count is spent.
        for (int level = 1; level < 3; level++) {
            clearBoard();
            assertNull(get(app, "interstitialAd"));
            frames(110);
            tap("s05bt3");
        }
        clearBoard();
        assertNotNull(get(app, "interstitialAd"));
        assertFalse(app.getAdPolicy().shouldShowFullAd());
    }

    @Test
    public void videoRewardAddsCoinsThatSurviveARestart() throws Exception {
        prefs("mjcoin").edit().putLong("goldcoin", 3).commit();
        prefs("mjscore").edit().putLong("score", 700).commit();
        prefs("mjsetting").edit().putString("LEAGEMGK", repeat('0', 150)).commit();
        // Seeds 3 coins, a score of 700 and every level open at 0 stars.
        start();
        assertEquals(3, Setting.goldCount);
        assertEquals(700, Setting.score);
        // showRewardedVideo posts its reward; idling the main looper delivers it.
        MainActivity.showRewardedVideo(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3 + MainActivity.MAHJONG_VIDEO_COINS, Setting.goldCount);
        // Zeroing the in-memory values and relaunching shows that both come back from prefs.
        Setting.goldCount = Setting.score = 0;
        app.finish();
        launch();
        assertEquals(3 + MainActivity.MAHJONG_VIDEO_COINS, Setting.goldCount);
        assertEquals(700, Setting.score);
    }
}
