/*
 * Checks two rules that need no running game. The first is AdPolicy's count of finished levels
 * toward a full-screen ad. The second is the level table in src/main/assets/GUANKA: the key
 * CP.getGKString gives for each level 1..CP.gkCount must name a 525-cell board holding a positive
 * multiple of four tiles, at most 144.
 */
package link.mahjong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public class MahjongPlainRulesTest {
    @Test
    public void adPolicyWantsAnAdAfterThreeEasyOrTwoHardLevelsOrAnyMix() {
        AdPolicy policy = new AdPolicy();
        policy.add(0);
        policy.add(1);
        assertFalse(policy.shouldShowFullAd());
        policy.add(0);
        // A true answer clears the count, so the very next call gives false.
        assertTrue(policy.shouldShowFullAd());
        assertFalse(policy.shouldShowFullAd());
        policy.add(2);
        assertFalse(policy.shouldShowFullAd());
        policy.add(3);
        assertTrue(policy.shouldShowFullAd());
        policy.add(3);
        policy.add(1);
        assertTrue(policy.shouldShowFullAd());
        policy.add(2);
        policy.add(4);
        // 4 and -1 are expected to weigh less than 3, which after a 2 did bring the ad above.
        policy.add(-1);
        assertFalse(policy.shouldShowFullAd());
    }

    @Test
    public void everyLevelKeyNamesAFullBoard() throws IOException {
        // Keys come in blocks: K for 1-30, E from 31, N ending at 90, then 60 H keys for 91-150.
        assertEquals("K1", CP.getGKString(1));
        assertEquals("K30", CP.getGKString(30));
        assertEquals("E1", CP.getGKString(31));
        assertEquals("N30", CP.getGKString(90));
        assertEquals("H1", CP.getGKString(91));
        assertEquals("H60", CP.getGKString(150));
        HashMap<String, String> levels = new HashMap<String, String>();
        for (String line : Files.readAllLines(Paths.get("src/main/assets/GUANKA"))) {
            levels.put(line.split("#")[0], line.split("#")[1]);
        }
        for (int gk = 1; gk <= CP.gkCount; gk++) {
            String[] cells = levels.get(CP.getGKString(gk)).split(";");
            // 525 is 5 × 7 × 15, the size of the board array the other tests index.
            assertEquals(525, cells.length);
            int tiles = 0;
            // A cell reading 9 after trimming is empty; anything else is a tile.
            for (String cell : cells) if (!cell.trim().equals("9")) tiles++;
            assertTrue(gk + ": " + tiles, tiles > 0 && tiles % 4 == 0 && tiles <= 144);
        }
    }
}
