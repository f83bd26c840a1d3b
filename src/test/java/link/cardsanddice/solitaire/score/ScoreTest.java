package link.cardsanddice.solitaire.score;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import link.cardsanddice.solitaire.game.Move;

/** Scoring rules; Klondike positions: 0-6 tableau, 7-10 foundations, 11 deck, 12 waste. */
public class ScoreTest {
    private static Move m(int from, int to) {
        return new Move(from, to, 1);
    }

    @Test
    public void standardScoresByKindOfMoveAndUndoGivesItBack() {
        Score s = new SolitaireStandardScore(1).reset();
        s.move(m(12, 3));                       // waste to tableau +5
        s.move(m(12, 8));                       // waste to foundation +10
        s.move(new Move(2, 9, 1, true));       // tableau to foundation +10, flip +5
        s.move(new Move(4, 5, 3, true));       // tableau to tableau with a flip +5
        assertEquals(35, s.score());
        s.move(m(8, 1));                        // foundation back to tableau -15
        assertEquals(20, s.score());
        s.undo(m(8, 1));
        s.undo(new Move(2, 9, 1, true));
        assertEquals(20, s.score());
        s.move(m(12, 11));                      // draw one: turning the waste over costs 100, not below 0
        assertEquals(0, s.score());
        s.undo(m(12, 11));                      // nothing to give back at 0
        assertEquals(0, s.score());
    }

    @Test
    public void drawThreeTurnsTheWasteOverForFree() {
        Score s = new SolitaireStandardScore(3).reset();
        s.move(m(12, 7));
        s.move(m(12, 11));
        assertEquals(10, s.score());
    }

    @Test
    public void timedScoreLosesTwoPointsPerTenSecondsAndGetsATimeBonus() {
        Score s = new SolitaireTimedScore(3).reset();
        for (int i = 0; i < 5; i++) {
            s.move(m(12, 7));
        }
        assertEquals(50, s.time(9).score());
        assertEquals(46, s.time(25).score());   // two whole units
        assertEquals(44, s.time(31).score());   // one more; the rest carries over
        assertEquals(44, s.time(31).score());
        assertEquals(44, s.bonus(29, 100).score());          // under 30 s: no bonus
        assertEquals(44 + 700000 / 140, s.bonus(140, 100).score());
        assertEquals(0, s.time(100000).score());             // never below 0
        assertEquals(0, s.reset().time(5).score());
    }

    @Test
    public void vegasPaysFiveOnEachCardToTheFoundationsFromMinus52() {
        Score s = new SolitaireVegasScore().reset();
        assertEquals(-52, s.score());
        s.move(m(12, 7));
        s.move(m(3, 8));
        s.move(m(7, 9));                        // foundation to foundation: nothing
        s.move(m(12, 3));                       // no foundation: nothing
        assertEquals(-42, s.score());
        s.move(m(8, 2));                        // back off a foundation
        assertEquals(-47, s.score());
        s.undo(m(8, 2));
        s.undo(m(3, 8));
        assertEquals(-47, s.score());
    }

    @Test
    public void spiderStartsAt500CostsOnePerMovePays100PerRun() {
        Score s = new SpiderScore().reset();
        s.move(m(0, 1));
        s.move(new Move(10, 2, 1, false, false));   // a deal is free
        s.move(new Move(1, 11, 13, false, true));   // a complete run
        assertEquals(599, s.score());
        s.undo(new Move(1, 11, 13, false, true));
        s.undo(m(0, 1));                             // an undo costs a move too
        assertEquals(498, s.score());
        s.undo(new Move(10, 3, 1, false, true));    // a chained part of an undo is free
        assertEquals(498, s.score());
    }
}
