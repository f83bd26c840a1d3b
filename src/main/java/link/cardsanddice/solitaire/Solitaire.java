/*
 * Game activity that hosts SolitaireView under a bottom toolbar of hint, undo, settings and
 * game-menu buttons. onCreate starts the game type from the intent, SOLITAIRE by default, and
 * passes pause, resume, destroy and save events on to the view. A random tip is shown once per
 * activity instance, and saved state keeps it from showing again. exit hands an "exit" result to
 * MainMenu so the menu closes too.
 */
package link.cardsanddice.solitaire;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.game.Game;
import link.cardsanddice.solitaire.util.HintsTotalCounter;
import link.cardsanddice.solitaire.util.ActivityUtils;

public class Solitaire extends AppCompatActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

	public static final String TAG = "Solitaire";
	SolitaireView solitaireView;
	private Messager messager;
	private boolean tipsShowed = false;
	private TextView tvHint, tvUndo, tvSettings, tvGameMenu;
	private String hintsTvTitle;
	private ImageButton ibHint, ibUndo, ibSettings, ibGame;
	private HintsTotalCounter hintsTotalCounter;

	/**
	 * Holds the creation time; on the first onResume it becomes the elapsed milliseconds, which
	 * are logged, and is then set to -1 so the log happens once.
	 */
	long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		// Must come before updateOrientation, which reads Options.orientation.
		Options.init(this);
		Options.addListener(this);
		updateOrientation();
		setContentView(R.layout.activity_soliter);
		solitaireView = (SolitaireView) findViewById(R.id.solitaire_view);
		messager = new Messager(this);

		// Must come before prepareToolbar, which reads the hint count. The callback writes tvHint,
		// which prepareToolbar assigns.
		prepareHintsTotalCounter();
		prepareToolbar();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		int type = getIntent().getIntExtra("type", Game.SOLITAIRE);
		solitaireView.startGame(type);

		Sound.volumeControl(this);
	}

	private void showTips() {
		// onRestoreInstanceState runs before onResume, so a recreated activity has already
		// restored this flag and skips the tip.
		if (tipsShowed) {
			return;
		}
		tipsShowed = true;
		CharSequence tips[] = getResources().getTextArray(R.array.tips);
		// Picks an index from 0 up to tips.length - 1.
		int i = new Random().nextInt(tips.length);
		messager.show(tips[i], Messager.Length.LONG, solitaireView);
	}

	private void prepareToolbar() {
		hintsTvTitle = getResources().getText(R.string.hints).toString();

		prepareButtons();

		tvHint = (TextView) findViewById(R.id.button_title_hint);
		tvUndo = (TextView) findViewById(R.id.button_title_undo);
		tvSettings = (TextView) findViewById(R.id.button_title_settings);
		tvGameMenu = (TextView) findViewById(R.id.button_title_game_menu);

		Typeface face = Typeface.createFromAsset(getAssets(), "font/ravie.ttf");

		// The label is the title, a space, then the count. The counter's callback rewrites it the
		// same way.
		tvHint.setText(hintsTvTitle + " " + hintsTotalCounter.getHintsCount());
		tvHint.setTypeface(face);
		tvUndo.setTypeface(face);
		tvSettings.setTypeface(face);
		tvGameMenu.setTypeface(face);
	}

	private void prepareHintsTotalCounter() {
		hintsTotalCounter = new HintsTotalCounter(this,
				new HintsTotalCounter.OnHintCountChangedListener() {
					@Override
					public void onCountChanged(int newCount) {
						tvHint.setText(hintsTvTitle + " " + newCount);
					}
				});
	}

	private void updateOrientation() {
		ActivityUtils.setOrientation(this, Options.orientation);
	}

	/**
	 * MainMenu.onActivityResult sees "exit" set to true and finishes the menu as well.
	 */
	public void exit() {
		Intent i = new Intent();
		i.putExtra("exit", true);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	protected void onDestroy() {
		hintsTotalCounter.removeContext();
		solitaireView.onDestroy();
		Options.removeListener(this);
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		messager.hide();
		solitaireView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		tipsShowed = savedInstanceState.getBoolean("tipsShowed", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		solitaireView.onResume();
		showTips();

		if (startTime != -1) {
			startTime = System.currentTimeMillis() - startTime;
			Log.i(TAG, "Start Solitaire Activity time: " + startTime);
			startTime = -1;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		solitaireView.onSaveInstanceState(outState);
		outState.putBoolean("tipsShowed", tipsShowed);
		super.onSaveInstanceState(outState);
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("orientation".equals(key)) {
			updateOrientation();
		}
	}

	public void showMessage(CharSequence text) {
		messager.show(text, Messager.Length.SHORT, solitaireView);
	}

	public void showToastMessage(CharSequence text) {
		messager.showToast(text);
	}

	private void prepareButtons() {
		ibHint = (ImageButton) findViewById(R.id.bottom_toolbar_btn_hint);
		ibUndo = (ImageButton) findViewById(R.id.bottom_toolbar_btn_undo);
		ibSettings = (ImageButton) findViewById(R.id.bottom_toolbar_btn_settings);
		ibGame = (ImageButton) findViewById(R.id.bottom_toolbar_btn_Game);

		ibHint.setOnClickListener(this);
		ibUndo.setOnClickListener(this);
		ibSettings.setOnClickListener(this);
		ibGame.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final Game game = solitaireView.getGame();
		// The button sound plays on every toolbar tap, before the action is chosen.
		solitaireView.getSounds().playButtonSound();
		switch (v.getId()) {
		case R.id.bottom_toolbar_btn_hint:
			// game.hint runs only when at least one hint remains, while decrementHints is called
			// on every tap of this button.
			if (hintsTotalCounter.getHintsCount() > 0) {
				game.hint();
			}
			hintsTotalCounter.decrementHints();
			break;

		case R.id.bottom_toolbar_btn_undo:
			game.undo();
			break;

		case R.id.bottom_toolbar_btn_settings:
			// Passing the game type makes the settings screen show only that game's category.
			Preferences.show(game.getContext(), game.getType());
			break;
		case R.id.bottom_toolbar_btn_Game:
			game.openGameMenu();
			break;
		}
	}
}
