/*
 * Shows messages through one reusable Snackbar, plus plain toasts. The first show creates the
 * Snackbar anchored to the given view; later calls reuse it with new text and a new duration, so
 * their view argument is ignored. All access to the Snackbar is guarded by mutex, and Length maps
 * to Snackbar's duration constants.
 */
package link.cardsanddice.solitaire;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public class Messager {
	public enum Length {
		SHORT (Snackbar.LENGTH_SHORT),
		LONG (Snackbar.LENGTH_LONG),
		INDEFINITE (Snackbar.LENGTH_INDEFINITE);
		
		private int value;
		private Length(int value) {
			this.value = value;
		}
	}

	private Snackbar toast;
	private Context context;
	private Object mutex = new Object();

	public Messager(Context context) {
		this.context = context;
	}

	public void hide() {
		synchronized (mutex) {
			// Does nothing until some show call has created the Snackbar.
			if (toast != null)
				toast.dismiss();
		}
	}

	public void show(int resId, View view) {
		show(resId, Length.SHORT, view);
	}

	public void show(int resId, Messager.Length duration, View view) {
		show(context.getResources().getText(resId), duration, view);
	}

	/**
	 * From the second call on, the Snackbar stays anchored to the view from the first call.
	 */
	public void show(CharSequence text, Messager.Length duration, View view) {
		synchronized (mutex) {
			if (toast != null) {
				toast.setText(text);
				toast.setDuration(duration.value);
			} else {
				toast = Snackbar.make(view, text, duration.value);
			}
			toast.show();
		}
	}

	/**
	 * Uses an Android Toast, so hide does not dismiss it.
	 */
	public void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
