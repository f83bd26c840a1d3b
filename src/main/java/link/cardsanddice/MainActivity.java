/*
 * Hub activity: it opens the card games' menu or the tile game, and runs one rewarded video ad
 * shared by both. The ad object, its unit id and the pending reward type are static, so they are
 * set up only once, on the first onCreate, and every later hub reuses them. showRewardedVideo
 * records the type and starts a load. The listener shows the video as soon as it loads, and
 * giveReward pays out according to the recorded type. No video can be requested before a hub has
 * been created, because the ad is only set up there.
 */
package link.cardsanddice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import link.cardsanddice.solitaire.MainMenu;
import link.cardsanddice.solitaire.util.HintsTotalCounter;
import link.mahjong.game.SCGame;
import link.mahjong.game.Setting;
import link.mahjong.mahjong.MainMahjong;

/**
 * The hub: opens the card games or the tile game, and runs the rewarded videos both offer.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Hint coins added for each watched video of type 2.
     */
    public static final int MAHJONG_VIDEO_COINS = 5;

    private static RewardedVideoAd rewardedVideoAd;
    private static String rewardedAdUnitId;
    /**
     * Only one request is remembered: a second showRewardedVideo before the first reward arrives
     * overwrites this, and that reward then goes to the later type.
     */
    private static int rewardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.card_games_button).setOnClickListener(this);
        findViewById(R.id.mahjong_button).setOnClickListener(this);

        // Set up only on the first hub, so the hubs that come after it keep the first ad and its
        // listener.
        if (rewardedVideoAd == null) {
            rewardedAdUnitId = getString(R.string.ad_unit_id_rewarded);
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    rewardedVideoAd.show();
                }

                @Override
                public void onRewarded(RewardItem reward) {
                    // Reads the type when the reward arrives, not when the video was asked for.
                    giveReward(rewardType);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Every view other than the card-games button opens the tile game, and only two views are
        // given this listener.
        if (view.getId() == R.id.card_games_button) {
            // The card games' menu comes back here with a new hub when it is left.
            startActivity(new Intent(this, MainMenu.class));
            finish();
        } else {
            startActivity(new Intent(this, MainMahjong.class));
        }
    }

    /**
     * Type 1 gives the solitaire hints back, type 2 adds the tile game's hint coins.
     */
    public static void showRewardedVideo(int type) {
        // Must be stored before loadAd, because the listener reads it later.
        rewardType = type;
        rewardedVideoAd.loadAd(rewardedAdUnitId, new AdRequest.Builder().build());
    }

    private static void giveReward(int type) {
        // Any type other than 1 or 2 earns nothing.
        if (type == 1) {
            HintsTotalCounter.resetHints();
        } else if (type == 2) {
            // The coins are added before saving, so the saved count includes them, and the tile
            // game's hint count is refreshed last.
            Setting.goldCount += MAHJONG_VIDEO_COINS;
            Setting.savaHintCount();
            SCGame.setHintCount();
        }
    }
}
