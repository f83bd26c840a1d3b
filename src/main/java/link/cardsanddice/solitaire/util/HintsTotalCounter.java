/*
 * Tracks how many hints the player has left, loading the count from Options on construction,
 * lowering it by one per use and saving every change. When none are left, it shows a dialog whose
 * Ok button requests a rewarded video. Changes reach the registered listener before the count is
 * stored.
 */
package link.cardsanddice.solitaire.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import link.cardsanddice.MainActivity;
import link.cardsanddice.R;
import link.cardsanddice.solitaire.Options;

/**
 * The hint count and listener are static, so all instances share one count, persisted in Options,
 * and the last constructed listener until that counter's removeContext.
 */
public class HintsTotalCounter {

    /**
     * Not final: it serves as the starting count, the reset value and the number shown in the
     * dialog title.
     */
    public static int TOTAL_HINTS_COUNT_DEFAULT_VALUE = 7;
    public static final String TOTAL_HINTS_COUNT_KEY = "total_hints_count";

    private static int totalHintNumber;
    private static OnHintCountChangedListener listener;
    private OnHintCountChangedListener ownListener;
    private Context context;

    public HintsTotalCounter(Context context, OnHintCountChangedListener listener) {
        // Every construction reloads the shared count and replaces the static listener, so the
        // newest counter's listener hears all changes.
        this.totalHintNumber = loadHints();
        this.listener = listener;
        this.ownListener = listener;
        this.context = context;
    }

    private static int loadHints() {
        return Options.getInt(TOTAL_HINTS_COUNT_KEY, TOTAL_HINTS_COUNT_DEFAULT_VALUE);
    }

    private static void saveHints(int hintTotalCount) {
        Options.set(TOTAL_HINTS_COUNT_KEY, hintTotalCount);
    }

    public int getHintsCount() {
        return totalHintNumber;
    }

    /**
     * The listener, if a live counter set one, is told before the count changes.
     */
    private static void setHintsCount(int hitsTotalCount) {
        if (listener != null)
            listener.onCountChanged(hitsTotalCount);
        totalHintNumber = hitsTotalCount;
        saveHints(hitsTotalCount);
    }

    public void decrementHints() {
        if (totalHintNumber > 0) {
            // The pre-decrement lowers the field first, then setHintsCount notifies and saves the
            // new value, so 3 becomes 2; at zero the count does not change.
            setHintsCount(--totalHintNumber);
        } else {
            showMoreHintsDialog();
        }
    }

    /**
     * Needs the context, which removeContext sets to null.
     */
    public void showMoreHintsDialog() {
        new MoreHintsDialog(context).show();
    }

    public static void resetHints() {
        // Sets the count back to the default rather than adding to it.
        setHintsCount(TOTAL_HINTS_COUNT_DEFAULT_VALUE);
    }

    public void removeContext() {
        context = null;
        // Clearing only this counter's own listener keeps a newer counter's listener registered.
        if (listener == ownListener)
            listener = null;
    }

    public class MoreHintsDialog extends AlertDialog
            implements View.OnClickListener {

        protected MoreHintsDialog(Context context) {
            super(context);

            // Reuses the auto-complete layout on a transparent window; the title is the
            // wantsMoreHintsTitle text followed by " ( + 7 hints)?" with the hints word
            // lowercased.
            getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.auto_complete_dialog, null);
            setView(view);

            View viewAds = view.findViewById(R.id.win_btn_Ok);
            View viewCancel = view.findViewById(R.id.win_btn_No);
            TextView tv = (TextView) view.findViewById(R.id.auto_complete_title);
            tv.setText(context.getResources().getText(R.string.wantsMoreHintsTitle)
                    + " ( + " + TOTAL_HINTS_COUNT_DEFAULT_VALUE + " " +
                    context.getString(R.string.hints).toLowerCase() + ")?");
            viewAds.setOnClickListener(this);
            viewCancel.setOnClickListener(this);


            TextView tvBtnOkTitle = (TextView) view.findViewById(R.id.button_ok_title);
            TextView tvBtnCancelTitle = (TextView) view.findViewById(R.id.button_no_title);

            tvBtnOkTitle.setText(R.string.ok);
            tvBtnCancelTitle.setText(R.string.cancel);
        }

        @Override
        public void onClick(View view) {
            dismiss();

            // Either button dismisses the dialog; only Ok goes on to request the rewarded video.
            switch (view.getId()) {
                case R.id.win_btn_Ok:
                    MainActivity.showRewardedVideo(1);
            }
        }
    }

    public interface OnHintCountChangedListener {

        void onCountChanged(int newHintsTotalCount);
    }

}
