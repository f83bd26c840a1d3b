/*
 * Binds menu titles into a RecyclerView list, one button row per title, and forwards a tap on a
 * row to a listener before closing the dialog that hosts the list. Titles come either from a
 * string-array resource or from a ready list of models. Each row's holder loads the title font and
 * wires its button, so clicks are reported by adapter position.
 */
package link.cardsanddice.solitaire.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.listeners.OnClickListItem;
import link.cardsanddice.solitaire.models.MenuModel;

public class MenuRvAdapter extends RecyclerView.Adapter<MenuRvAdapter.ItemViewHolder> {

    private List<MenuModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnClickListItem listener;
    private AlertDialog dialog;
    private Context context;

    /**
     * Builds the title list from the string-array resource id in art, so context must be assigned
     * before addAll runs.
     */
    public MenuRvAdapter(int art, Context context, OnClickListItem listener,AlertDialog dialog) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.dialog = dialog;
        this.context = context;

        addAll(art);
    }

    public MenuRvAdapter(List<MenuModel> items, Context context, OnClickListItem listener,AlertDialog dialog) {
        this.items.addAll(items);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.dialog = dialog;
        this.context = context;
    }

    /**
     * Wraps each string of the array in a MenuModel, keeping resource order; an empty array gives
     * an empty menu.
     */
    private void addAll(int art) {
        String[] elemetsTitulo = context.getResources().getStringArray(art);

        for (String elemetoTitulo : elemetsTitulo) {
            items.add(new MenuModel(elemetoTitulo));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.game_rv_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tvTitle.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views and acts as the click handler for that row's button.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageButton itemButton;
        TextView tvTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemButton = (ImageButton) itemView.findViewById(R.id.item_button);
            tvTitle = (TextView) itemView.findViewById(R.id.button_text);
            // The font is loaded from assets each time a holder is created, not each time a row is
            // bound.
            tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/ravie.ttf"));
            itemButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the row position first, then the dialog is dismissed.
            listener.onItemClicked(getAdapterPosition());
            dialog.dismiss();

        }
    }
}
