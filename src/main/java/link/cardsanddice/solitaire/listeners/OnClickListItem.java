/*
 * Callback that receives the position of a clicked list item.
 */
package link.cardsanddice.solitaire.listeners;

public interface OnClickListItem
{
	void onItemClicked(int pos);
}
