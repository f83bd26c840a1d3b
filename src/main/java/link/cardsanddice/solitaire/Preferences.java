/*
 * Settings activity that hosts PreferencesFragment under a toolbar. The "type" extra that show
 * puts on the intent tells the fragment which game's categories to keep. It listens to Options so
 * an orientation change is applied at once, and so changes to the listed game keys show
 * message_setting_effect in a Snackbar, which is hidden in onStop.
 */
package link.cardsanddice.solitaire;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.util.ActivityUtils;

public class Preferences extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Messager messager;
	private ViewGroup fragmentContainer;

	/**
	 * Called from the Solitaire toolbar with the current game type. MainMenu builds the same
	 * intent itself, using Game.NONE.
	 */
	public static void show(Context context, int type) {
		Intent intent = new Intent(context, Preferences.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	private void updateOrientation() {
		ActivityUtils.setOrientation(this, Options.orientation);
	}

	private void prepareToolbar () {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.settings);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
		
		prepareToolbar();
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, new PreferencesFragment());
		transaction.commit();
		
		// Registering lets edits made in the fragment reach onSharedPreferenceChanged until
		// onDestroy removes this listener.
		Options.init(this);
		Options.addListener(this);
		messager = new Messager(this);
	}

	protected void onDestroy() {
		Options.removeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("orientation".equals(key)) {
			updateOrientation();
		} else if ("draw_three".equals(key)
				|| "vegas_mode".equals(key)
				|| "spider_suits".equals(key)) {
			// The Snackbar is anchored to the fragment container.
			messager.show(R.string.message_setting_effect, fragmentContainer);
		}
	}

	@Override
	protected void onStop() {
		// Hiding on stop keeps the Snackbar from lingering after the screen is left.
		messager.hide();
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes the settings screen
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}

		// Returns true for every item, not only Up.
		return true;
	}
}
