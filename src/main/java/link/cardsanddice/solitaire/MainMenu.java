/*
 * Main menu activity: it shows a full-screen menu with sound, solitaire, spider and settings
 * buttons, loads a banner ad and an interstitial ad, and launches the game activity. onCreate sets
 * up Options and registers this activity as a listener before building the layout, because the
 * sound icon reads Options.sound. A tap goes through onClick to preStartGame, which on a game's
 * first play shows a difficulty dialog and only then calls startGame. When the game returns an
 * "exit" result, the menu finishes too. Preference changes come back through
 * onSharedPreferenceChanged to refresh the sound icon or clear the first-play flags.
 */
package link.cardsanddice.solitaire;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import link.cardsanddice.MainActivity;
import link.cardsanddice.R;
import link.cardsanddice.solitaire.dialogs.GameMenuDialog;
import link.cardsanddice.solitaire.game.Game;
import link.cardsanddice.solitaire.listeners.OnClickListItem;

public class MainMenu extends Activity implements View.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Set in onCreate and reused by onWindowFocusChanged to reapply the immersive flags, so
	 * onCreate must assign it before any focus event arrives.
	 */
	View decorView;
	private static final int viewDefaultHeight[] = {428, 352, 279, 195, 143, 87};

	private View mainMenuView_port;

	private Sound buttonSound;
	private ImageButton soundButton;
	private ImageButton solitaireButton;
	private ImageButton spiderButton;
	private ImageButton freecellButton;
	private ImageButton settingsButton;

	private void adjustLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		// Forces portrait terms so w is the shorter side whatever the rotation; for example,
		// 800x480 becomes w=480 and h=800.
		if (w > h) {
			int t = w;
			w = h;
			h = t;
		}

		// The inflated view is kept, so later calls reuse it instead of inflating again, and
		// onCreate later reads the ad view from it. If inflation fails, the process exits.
		if (mainMenuView_port == null)
			try {
				mainMenuView_port = getLayoutInflater().inflate(
						R.layout.main_menu, null);
			} catch (Throwable th) {
				System.exit(1);
			}
		setContentView(mainMenuView_port);

		// Scale from an 800-unit tall screen, capped so four 72-unit widths fit in 70% of w. For
		// example, w=480 and h=800 give scale=1 (288 ≤ 336). w=360 and h=800 give 288 > 252, so
		// scale = 252/288 = 0.875.
		float scale = (float) h / 800f;
		if (4f * 72f * scale > 0.7f * (float) w)
			scale = (0.7f * (float) w) / (4f * 72f);

		// The lookups must come after setContentView, because findViewById searches the current
		// content view. Every button sends its clicks to onClick.
		soundButton = (ImageButton) findViewById(R.id.sound_button);
		solitaireButton = (ImageButton) findViewById(R.id.solitaire_button);
		spiderButton = (ImageButton) findViewById(R.id.spider_button);
		settingsButton = (ImageButton) findViewById(R.id.settings_button);

		soundButton.setOnClickListener(this);
		solitaireButton.setOnClickListener(this);
		spiderButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		// Must run after soundButton is assigned, because soundChanged sets that button's image.
		soundChanged();
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity explicitly and closes this menu instead of returning through the
		// back stack.
		Intent main =  new Intent(this, MainActivity.class);
		startActivity(main);
		finish();
	}

	private void preStartGame(final int type) {
Log.d("TagSolitaire", "preStartGame i "+type);
		// Stays false for any type other than SOLITAIRE or SPIDER, so those start at once. When a
		// dialog is shown, the game starts only from the dialog's item callback.
		boolean firstPlay = false;
		if (type == Game.SOLITAIRE) {
			firstPlay = Options.getBoolean("solitaire_first_play", true);
			if (firstPlay) {
				GameMenuDialog d = new GameMenuDialog(this,
						R.array.solitaire_difficulties,
						new OnClickListItem() {

							@Override
							public void onItemClicked(int position) {
								// Position 0 turns draw-three off; any other position turns it on.
								if (position == 0) {
									Options.set("draw_three", false);
								} else {
									Options.set("draw_three", true);
								}
								// Clearing the flag means later taps skip the dialog and start the
								// game directly.
								Options.set("solitaire_first_play", false);
								startGame(type);
							}
						});
				d.show();
			}
		} else if (type == Game.SPIDER) {
			firstPlay = Options.getBoolean("spider_first_play", true);
			if (firstPlay) {
				GameMenuDialog d = new GameMenuDialog(this,
						R.array.spider_difficulties,
						new OnClickListItem() {

							@Override
							public void onItemClicked(int position) {
								// Stored as a string because Options parses it with
								// getIntFromString; for example, position 1 stores "2".
								Options.set("spider_suits",
										String.valueOf(position + 1));
								Options.set("spider_first_play", false);
								startGame(type);
							}
						});
				d.show();
			}
		}

		if (!firstPlay) {
			startGame(type);
		}
	}
	
	private void setupAnimation () {
	}

	private void soundChanged() {
		// Options.sound is refreshed by Options' internal listener before this activity's listener
		// runs, so the icon shows the new value.
		if (Options.sound) {
			soundButton.setImageResource(R.drawable.main_menu_sound_on);
		} else {
			soundButton.setImageResource(R.drawable.main_menu_sound_off);
		}
	}

	private void startGame(int type) {
		Intent i = new Intent(MainMenu.this, Solitaire.class);
		i.putExtra("type", type);
		// The request code 10001 is the one onActivityResult checks for.
		startActivityForResult(i, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Solitaire.exit sends RESULT_OK with "exit" set to true, and in that case the menu closes
		// as well. Any other result is passed to super.
		if (resultCode == RESULT_OK && requestCode == 10001) {
			if (data.getBooleanExtra("exit", false))
				finish();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		boolean isSoundButton;
		
		if (view == soundButton) {
			isSoundButton = true;
		} else {
			isSoundButton = false;
		}
		
		// XOR: any other button plays the sound when sound is on, while the sound button plays it
		// only when sound is off. For example, with sound=false, tapping the sound button gives
		// false^true = true, so the sound plays as it is switched on.
		if (Options.sound ^ isSoundButton) {
			buttonSound.play();
		}

		if (view == soundButton) {
			// Only the preference is written here; the icon changes later through
			// onSharedPreferenceChanged.
			Options.set("sound", !Options.sound);
		} else if (view == settingsButton) {
			Intent i = new Intent(MainMenu.this, Preferences.class);
			// Game.NONE makes PreferencesFragment keep every game category.
			i.putExtra("type", Game.NONE);
			startActivity(i);
		} else if (view == solitaireButton) {
			preStartGame(Game.SOLITAIRE);
		} else if (view == spiderButton) {
			preStartGame(Game.SPIDER);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);

	    // On API 19 and later, the sticky immersive flags are applied again each time the window
	    // regains focus.
	    if(Build.VERSION.SDK_INT >= 19 && hasFocus) {
	        decorView.setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
decorView = getWindow().getDecorView();
decorView.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hides navbar
        | View.SYSTEM_UI_FLAG_FULLSCREEN // hides status bar
        | View.SYSTEM_UI_FLAG_IMMERSIVE);
		
		// Must come before adjustLayout, because soundChanged reads Options.sound. The listener
		// stays registered until onDestroy removes it.
		Options.init(this);
		Options.addListener(this);

		mInterstitialAdFirst = new InterstitialAd(this);
		mInterstitialAdFirst.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
		requestNewInterstitialFirst();
		
		// Runs before the ad view lookup below, because it is what assigns mainMenuView_port.
		adjustLayout();

		setupAnimation();

		AdView mAdView = (AdView) mainMenuView_port
				.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		Sound.volumeControl(this);
		buttonSound = Sound.create(this, R.raw.sound_button);
	}

	InterstitialAd mInterstitialAdFirst;

	private void requestNewInterstitialFirst() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdFirst.loadAd(adRequest);
		// The interstitial is shown as soon as it finishes loading.
		mInterstitialAdFirst.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				mInterstitialAdFirst.show();

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Removing the listener keeps the static list in Options from holding this destroyed
		// activity.
		Options.removeListener(this);

		buttonSound.recycle();

		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("loaded", true);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// If a difficulty is changed from the settings screen, the matching first-play flag is
		// cleared so the dialog never appears later. That write fires this method again with the
		// flag's key, which matches no branch.
		if ("sound".equals(key)) {
			soundChanged();
		} else if ("draw_three".equals(key)) {
			boolean firstPlay = Options.getBoolean("solitaire_first_play", true);
			if (firstPlay)
				Options.set("solitaire_first_play", false);
		} else if ("spider_suits".equals(key)) {
			boolean firstPlay = Options.getBoolean("spider_first_play", true);
			if (firstPlay)
				Options.set("spider_first_play", false);
		}
	}
}
