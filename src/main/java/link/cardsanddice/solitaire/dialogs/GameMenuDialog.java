/*
 * Builds a dialog with a transparent window that shows a vertical list of menu entries. The two
 * constructors differ only in where the titles come from, either a model list or a string-array
 * resource id. Each passes the dialog itself to the adapter, so tapping an entry calls the
 * listener and then dismisses this dialog.
 */
package link.cardsanddice.solitaire.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.adapters.MenuRvAdapter;
import link.cardsanddice.solitaire.listeners.OnClickListItem;
import link.cardsanddice.solitaire.models.MenuModel;

public class GameMenuDialog extends AlertDialog {

    public GameMenuDialog(Context context, List<MenuModel> elements, OnClickListItem listener) {
        super(context);
        // The transparent background lets the menu layout show without the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.menu_dialog, null);

        setView(dialogView);

        // Passing this lets a row click close the dialog after the listener runs.
        MenuRvAdapter adapter = new MenuRvAdapter(elements, context, listener, this);
        RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.menu_items);
        rv.setAdapter(adapter);
        // A LinearLayoutManager stacks the entries vertically in one column.
        rv.setLayoutManager(new LinearLayoutManager(context));
    }

    public GameMenuDialog(Context context, int art, OnClickListItem listener) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.menu_dialog, null);

        setView(dialogView);

        MenuRvAdapter adapter = new MenuRvAdapter(art, context, listener, this);
        RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.menu_items);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(context));
    }
}
