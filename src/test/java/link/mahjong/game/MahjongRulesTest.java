/*
 * Tests the board rules by entering a real level with play, so that taps reach a live game screen.
 * Most tests then swap in a hand-built board through emptyBoard and put, and check results through
 * SCGame's private methods and static fields via MahjongTestBase. The cases cover when a tile is
 * free, how pieces pair, what both shuffles keep, the order of undo, the timer's mapping to stars,
 * and how Setting stores stars per level as one digit string in the mjsetting preferences.
 */
package link.mahjong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MahjongRulesTest extends MahjongTestBase {
    @Test
    public void aTileIsFreeUnlessATileAboveOverlapsIt() throws Exception {
        play(0, 1);
        // Upper tile's row and column offset, upper site, lower site, 1 when the lower tile stays free.
        int[][] cases = {{0, 0, 0, 0, 0}, {0, 1, 1, 0, 0}, {0, 1, 1, 1, 1}, {0, 1, 0, 0, 1}, {1, 0, 2, 0, 0},
                {1, 0, 2, 2, 1}, {1, 1, 3, 0, 0}, {1, 1, 3, 1, 1}, {0, -1, 0, 1, 0}, {0, -1, 1, 1, 1},
                {1, -1, 2, 1, 0}, {-1, 0, 0, 2, 0}, {-1, 0, 2, 2, 1}, {-1, 1, 1, 2, 0}, {-1, -1, 0, 3, 0}};
        // The lower tile sits at layer 0, cell (3,7), and the upper one goes on layer 1 at the
        // given offset. Straight above, at (0,0), it always covers. One cell off, overlap depends
        // on the two site values: a side neighbour at (0,1) covers with upper site 1 and lower
        // site 0, but not with 1 and 1.
        for (int[] k : cases) {
            emptyBoard();
            put(0, 3, 7, k[3], 1);
            put(1, 3 + k[0], 7 + k[1], k[2], 2);
            assertEquals(Arrays.toString(k), k[4] == 1, free(0, 3, 7));
        }
    }

    @Test
    public void flowersAndSeasonsPairByValueModulo100() throws Exception {
        play(0, 1);
        emptyBoard();
        // Pieces pair when they differ by a multiple of 100: 35 with 135, and 436 with 536.
        // However, 536 lies under the layer-1 tile at (5,9).
        put(0, 3, 3, 0, 35);
        put(0, 3, 6, 0, 135);
        put(0, 3, 9, 0, 436);
        put(0, 5, 9, 0, 536);
        put(1, 5, 9, 0, 1);
        assertTrue(SCGame.allHint(false));
        tapTile(0, 3, 3);
        tapTile(0, 3, 9);
        assertNotNull(board()[0][3][3]);
        // 35 and 436 differ by 401, not a multiple of 100, so nothing is removed and the selection
        // moves to the second tile, in column 9.
        assertEquals(9, (int) get(SCGame.class, "choosePieceY"));
        tapTile(0, 3, 3);
        tapTile(0, 3, 6);
        assertNull(board()[0][3][3]);
        assertNull(board()[0][3][6]);
        // The only pair left has 536 covered, so allHint(false) finds none.
        assertFalse(SCGame.allHint(false));
    }

    @Test
    public void shuffleKeepsTilesAndCellsAndLeavesAFreePair() throws Exception {
        play(1, 1);
        List<String> cells = new ArrayList<String>();
        List<Integer> pieces = new ArrayList<Integer>();
        // tiles() scans in a fixed layer, row, column order, so the cell list can be compared
        // position by position after the shuffle.
        for (int[] t : tiles(false)) {
            cells.add(Arrays.toString(t));
            pieces.add(at(t).piece);
        }
        // Selecting a tile first lets the test check that the shuffle clears the selection, with
        // choosePieceC back at -1.
        tapTile(freePair()[0]);
        tap("sgm8");
        List<Integer> after = new ArrayList<Integer>();
        for (int[] t : tiles(false)) {
            assertEquals(cells.get(after.size()), Arrays.toString(t));
            after.add(at(t).piece);
        }
        // Sorting turns this into a multiset check: the same pieces, only in other cells.
        Collections.sort(pieces);
        Collections.sort(after);
        assertEquals(pieces, after);
        assertNotNull(freePair());
        assertEquals(-1, (int) get(SCGame.class, "choosePieceC"));
        assertEquals(30, (int) get(SCGame.class, "icount"));
    }

    @Test
    public void aDeadBoardStopsTheTimerUntilItsShuffleFlattensTheTiles() throws Exception {
        play(0, 1);
        emptyBoard();
        put(0, 1, 2, 0, 1);
        put(0, 1, 10, 0, 1);
        put(0, 3, 7, 0, 2);
        put(1, 3, 7, 0, 2);
        // Removing the piece-1 pair leaves the two piece-2 tiles stacked at (3,7), so no free pair
        // remains and the shuffle dialog appears.
        tapTile(0, 1, 2);
        tapTile(0, 1, 10);
        Widget dialog = images().get("s08dailogshuffle");
        assertTrue(dialog.visible);
        assertFalse(CP.isTimeCount);
        assertFalse(images().get("s00pointnothing").touchable);
        tap("s08dailogshuffle");
        assertFalse(dialog.visible);
        assertTrue(CP.isTimeCount);
        assertTrue(images().get("s00pointnothing").touchable);
        // The dialog's shuffle spreads the two tiles onto layer 0 at (2,5) and (3,5), where both
        // are free.
        assertNotNull(board()[0][2][5]);
        assertNotNull(board()[0][3][5]);
        assertEquals(2, tiles(true).size());

        emptyBoard();                                   // a pyramid of 30 with only its top free
        // Layer c covers rows and columns (c+1)/2 through 3-c/2, giving 4×4, 3×3, 2×2 and 1×1, or
        // 30 cells. n++/4+1 hands out pieces four at a time, and odd layers use site 3.
        for (int c = 0, n = 0; c < 4; c++)
            for (int h = (c + 1) / 2; h <= 3 - c / 2; h++)
                for (int l = (c + 1) / 2; l <= 3 - c / 2; l++)
                    put(c, h, l, c % 2 * 3, n++ / 4 + 1);
        assertEquals(1, tiles(true).size());
        tap("sgm8");
        // After sgm8 all 30 tiles are free, and cell (0,2,0), empty before, now holds one, so this
        // shuffle lays the tiles out flat.
        assertEquals(30, tiles(true).size());
        assertNotNull(board()[0][2][0]);
    }

    @Test
    public void undoPutsBackTheLastPairFirst() throws Exception {
        play(0, 1);
        int[][] first = freePair();
        SCGame.MaJiang a = at(first[0]), b = at(first[1]);
        tapTile(first[0]);
        tapTile(first[1]);
        int[][] second = freePair();
        SCGame.MaJiang c = at(second[0]);
        tapTile(second[0]);
        tapTile(second[1]);
        frames(10);
        tap("sgm9");
        // Undo brings back the same MaJiang objects, newest pair first, while the earlier pair
        // stays removed.
        assertSame(c, at(second[0]));
        assertNull(at(first[0]));
        // Even after ten frames, the restored tile is expected at rotation 0 and at its layer-0
        // grid x, 73 + 43 × column − offsetx.
        assertEquals(0, c.im.rotation, 0.01);
        assertEquals(73 + 43 * second[0][2] - c.offsetx, c.im.x, 0.01);
        tap("sgm9");
        assertSame(a, at(first[0]));
        assertSame(b, at(first[1]));
        tap("sgm9");
        // This level starts with 16 tiles; a third undo, with both pairs already back, leaves that
        // count.
        assertEquals(16, tiles(false).size());
    }

    /**
     * Calls SCGame.time directly n times, one timer tick each, without running any frames.
     */
    void tick(int n) {
        for (int i = 0; i < n; i++) SCGame.time(this.<ScreenMainMenu>screen(), null, images(), true);
    }

    @Test
    public void timerTicksEveryFourFramesAndStarsDropPast118And178() throws Exception {
        prefs("mjsetting").edit().putBoolean("ISTRAIN", true).commit();
        play(0, 1);
        frames(40);
        // 40 frames give 10 ticks, one tick per four frames.
        assertEquals(10, (int) get(SCGame.class, "icount"));
        ScreenMainMenu s = screen();
        assertFalse(s.imgameTime.get(9).visible);
        assertTrue(s.imgameTime.get(10).visible);
        // icount goes from 10 to 118 with three stars kept. The 119th tick drops to two stars, and
        // at 179, past 178, to one.
        tick(108);
        assertEquals(3, CP.starnum);
        tick(1);
        assertEquals(2, CP.starnum);
        assertFalse(images().get("s08star1").visible);
        tick(60);
        assertEquals(1, CP.starnum);
        assertFalse(images().get("s08star2").visible);
        int[][] pair = freePair();
        tapTile(pair[0]);
        tapTile(pair[1]);
        // Matching a pair brings icount from 179 down to 168, under 178 again, so the second star
        // comes back.
        assertEquals(168, (int) get(SCGame.class, "icount"));
        assertEquals(2, CP.starnum);
        assertTrue(images().get("s08star2").visible);
    }

    @Test
    public void starsOnlyRiseAndAFinishedLevelUnlocksTheNext() throws Exception {
        start();
        // Level 0 gets 2 stars and unlocks level 1 at 0. A lower value, 1, is ignored. Level 1 at
        // 3 stays 3 when level 0 is set again.
        Setting.setgk(0, 2);
        assertEquals(2, Setting.getgk(0));
        assertEquals(0, Setting.getgk(1));
        Setting.setgk(0, 1);
        assertEquals(2, Setting.getgk(0));
        Setting.setgk(1, 3);
        Setting.setgk(0, 3);
        assertEquals(3, Setting.getgk(1));
        Setting.setgk(149, 1);
        assertEquals(1, Setting.getgk(149));
        String saved = prefs("mjsetting").getString("LEAGEMGK", "");
        // The saved digits read: level 0 '3', level 1 '3', level 2 '0' (opened by level 1), then
        // locked '4's, with level 149 at '1'.
        assertTrue(saved.startsWith("3304") && saved.endsWith("41"));
    }

    @Test
    public void progressStringRoundTripsAndAWrongLengthResetsAll() throws Exception {
        start();
        String saved = "3210" + MahjongScreensTest.repeat('4', 146);
        Setting.setStrGK(saved);
        // A digit 0-3 reads back as that star count and 4 as -1, meaning locked. The string writes
        // back unchanged.
        assertEquals(3, Setting.getgk(0));
        assertEquals(0, Setting.getgk(3));
        assertEquals(-1, Setting.getgk(4));
        assertEquals(saved, call(Setting.class, "getStrGK", false));
        // A digit outside 0-4, here 7, also reads as -1.
        Setting.setStrGK("7" + saved.substring(1));
        assertEquals(-1, Setting.getgk(0));

        Setting.score = 900;
        Setting.saveScore();
        // A string of the wrong length resets everything: levels 0, 30, 60 and 90 open at 0, all
        // others become -1, and the saved score goes to 0.
        Setting.setStrGK("123");
        for (int i = 0; i < CP.gkCount; i++) assertEquals(i % 30 == 0 && i <= 90 ? 0 : -1, Setting.getgk(i));
        assertEquals(0, Setting.score);
        assertEquals(0, prefs("mjscore").getLong("score", -1));
    }
}
