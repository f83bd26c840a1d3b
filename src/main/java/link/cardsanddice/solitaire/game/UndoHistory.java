/*
 * Stack of moves for undo, backed by an ArrayList: push appends, pop removes and returns the
 * newest or null when empty, and iteration runs from oldest to newest.
 */
package link.cardsanddice.solitaire.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UndoHistory implements Iterable<Move>
{
	private List<Move> undos = new ArrayList<Move>();

	public void clear()
	{
		undos.clear();
	}

	@Override public Iterator<Move> iterator()
	{
		return undos.iterator();
	}

	public Move pop()
	{
		Move out = null;
		int i = undos.size();
		if (i > 0)
			out = undos.remove(i - 1);

		return out;
	}

	public void push(Move item)
	{
		undos.add(item);
	}

	public int size()
	{
		return undos.size();
	}
}
