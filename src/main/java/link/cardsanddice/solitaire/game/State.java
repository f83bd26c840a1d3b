/*
 * Holds a serializable snapshot of a game as plain public fields: card and deck data as int and
 * boolean arrays, the undo history as the arrays undoFrom, undoTo, undoFlip, undoContinuous and
 * undoCount, plus move count, score, time and type; per-game data goes in extra, one of the nested
 * StateExtra subclasses.
 */
package link.cardsanddice.solitaire.game;

import java.io.Serializable;

import link.cardsanddice.solitaire.score.Score;

public class State implements Serializable
{
	public static class FreecellExtra extends StateExtra
	{
		private static final long serialVersionUID = 1L;

		public int gameNum;
	}

	public static class SolitaireExtra extends StateExtra
	{
		private static final long serialVersionUID = 1L;

		public int flipCount;

		public int pass;

		public boolean vegasMode;
	}

	public static class SpiderExtra extends StateExtra
	{
		private static final long serialVersionUID = 1L;

		public int suits;
	}

	public static class StateExtra implements Serializable
	{
		private static final long serialVersionUID = 1L;
	}

	private static final long serialVersionUID = 7898260254198607888L;

	// ---------------------------------------------------------------

	public int[] cardCounts;

	public int[] cardRanks;

	public int[] cardSuits;

	public boolean[] cardVisibles;

	public int[] deckCardRanks;

	public int[] deckCardSuits;

	/**
	 * StateExtra declares no fields, so readers must cast to the subclass for the game type to
	 * reach its values.
	 */
	public StateExtra extra;

	/**
	 * Number of actual moves
	 */
	public int moves;

	public Score score;

	public long time;

	public int type;

	/**
	 * Vector of continuous movements
	 */
	public boolean[] undoContinuous;

	public int[] undoCount;

	/**
	 * Vector of flips
	 */
	public boolean[] undoFlip;

	public int[] undoFrom;

	public int[] undoTo;
}
