package link.mahjong.mahjong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import link.cardsanddice.MainActivity;
import link.cardsanddice.R;
import link.mahjong.game.AdPolicy;
import link.mahjong.game.CP;
import link.mahjong.game.Game;
import link.mahjong.game.InputUtils;
import link.mahjong.game.Setting;

/**
 * Hosts the tile game, its full-screen ads and the hint-coin video.
 */
public class MainMahjong extends AndroidApplication {
	private static MainMahjong instance;

	/**
	 * Message 0 shows a rewarded video, whose reward adds hint coins.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				MainActivity.showRewardedVideo(2);
			}
		}
	};

	private final AdPolicy adPolicy = new AdPolicy();
	private InterstitialAd interstitialAd;

	public static MainMahjong get() {
		return instance;
	}

	public static boolean isShowingAd() {
		return CP.fullAD;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Setting saves these two in files of their own.
		Setting.goldCount = getSharedPreferences("mjcoin", 0).getLong("goldcoin", 0);
		Setting.score = getSharedPreferences("mjscore", 0).getLong("score", 0);
		initialize(new Game(), false);
	}

	public AdPolicy getAdPolicy() {
		return adPolicy;
	}

	/**
	 * Shows the ad once it has loaded, unless closeFullAD came first.
	 */
	public void loadFullAD() {
		final InterstitialAd ad = new InterstitialAd(this);
		interstitialAd = ad;
		ad.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd == ad) {
					ad.show();
				}
			}

			@Override
			public void onAdOpened() {
				CP.fullAD = true;
			}

			@Override
			public void onAdClosed() {
				CP.fullAD = false;
			}
		});
		ad.loadAd(new AdRequest.Builder().build());
	}

	public void closeFullAD() {
		interstitialAd = null;
		CP.fullAD = false;
	}

	/**
	 * Back goes to the game, whose next frame handles it (ScreenMainMenu.doKeyBack).
	 */
	@Override
	public void onBackPressed() {
		InputUtils.setBackKeyOK();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Setting.focus = hasFocus ? 1 : -1;
	}
}
