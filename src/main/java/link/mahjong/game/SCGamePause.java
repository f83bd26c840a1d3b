/*
 * Builds and tears down the pause overlay. setImage hides the board, stops the timer and adds a
 * full-screen layer, a side panel, a level label made of digit images and four buttons. Each
 * widget is stored in the shared map under gamepause1 to gamepause5 or its button region name.
 * disImage removes those keys from both the stage and the map and restarts the timer, so the key
 * names in the two methods must stay in step. setImageWithoutMenu adds only the two background
 * layers.
 */
package link.mahjong.game;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.HashMap;

public class SCGamePause {
    /**
     * Also called by the game-over rate buttons. Each widget is fetched from hm and removed from
     * the stage before its key is dropped, because the map entry holds the only reference used
     * here.
     */
    public static void disImage(Stage stage, HashMap<String, Widget> hm) {
        SCGame.hideBoard(false);
        CP.isTimeCount = true;

        for (int i = 1; i < 6; i++) {
            stage.removeActor(hm.get("gamepause" + i));
            hm.remove("gamepause" + i);
        }

        stage.removeActor(hm.get("s04btresume"));
        hm.remove("s04btresume");
        stage.removeActor(hm.get("s04btrestart"));
        hm.remove("s04btrestart");
        stage.removeActor(hm.get("s04btlevels"));
        hm.remove("s04btlevels");
        stage.removeActor(hm.get("s04btmainmenu"));
        hm.remove("s04btmainmenu");

        ScreenMainMenu.showFeature(0, false);

    }

    public static void setImage(final ScreenMainMenu thiz, final Stage stage, HashMap<String, Widget> hm, TextureAtlas atlas) {
        SCGame.hideBoard(true);
        Log.d("ScreenMainMenu", "setImage");
        CP.isTimeCount = false;

        // The full-screen 800x480 layer has a listener that only logs, so touches stop at the
        // overlay and do not reach the board.
        Image im = ScreenSet.showImage(stage, hm, atlas, "s04black1", true, "gamepause" + 1);
        im.height = 480;
        im.width = 800;
        im.setClickListener(new ClickListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Log.d("ScreenMainMenu", "pause");
            }
        });

        im = ScreenSet.showImage(stage, hm, atlas, "s04black2", true, "gamepause" + 2);
        im.height = 480;
        im.width = 250;
        // Right-aligns the 250-wide panel against the stage width.
        im.x = ScreenSet.w - im.width;

        String region = "s04lv";
        im = ScreenSet.showImage(stage, hm, atlas, region + CP.nd, true, "gamepause" + 3);
        // The CP.nd image is placed so its centre sits near x 665 (675, minus half its width,
        // minus 10), shifted 10 further left for a two-digit CP.gk. Digit images follow to its
        // right. Example: CP.gk 12 draws s04n1 then s04n2, and CP.gk 7 draws only s04n7.
        float tox = im.width / 2;
        float toy = 420;
        float offsetx = 675 - tox - 10;
        if (CP.gk / 10 > 0) {
            offsetx -= 10;
        }
        im.x = offsetx;
        im.y = toy;

        float levelnumberx = offsetx + im.width;
        if (CP.gk / 10 > 0) {
            region = "s04n";
            im = ScreenSet.showImage(stage, hm, atlas, region + CP.gk / 10, true, "gamepause" + 4);
            im.x = levelnumberx;
            im.y = toy;
            levelnumberx += im.width;
        }
        // The ones digit is always drawn; the tens digit above appears only when CP.gk is 10 or
        // more.
        im = ScreenSet.showImage(stage, hm, atlas, "s04n" + CP.gk % 10, true, "gamepause" + 5);
        im.x = levelnumberx;
        im.y = toy;

        // Buttons are stacked 44 from the right edge with bottoms at 320 (resume), 250 (restart),
        // 180 (main menu) and 110 (levels).
        ImageButtonLeaGem b = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s04btresume", true, ScreenSet.RE_HRIGHT, 44, ScreenSet.RE_VBOTTOM, 320);
        b.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Setting.playBTSound();
                disImage(stage, hm);
                CP.isPause = false;
                // Resume and restart pass 2 to Setting.setPauseMusic, while levels and main menu
                // pass 1.
                Setting.setPauseMusic(true,2);
            }
        });
        b = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s04btrestart", true, ScreenSet.RE_HRIGHT, 44, ScreenSet.RE_VBOTTOM, 250);
        b.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Setting.playBTSound();
                thiz.setGame();
                CP.isPause = false;
                Setting.setPauseMusic(true,2);
            }
        });
        b = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s04btlevels", true, ScreenSet.RE_HRIGHT, 44, ScreenSet.RE_VBOTTOM, 110);
        b.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Setting.playBTSound();
                CP.jiemian = 502;
                thiz.setOptions();
                CP.isPause = false;
                Setting.setPauseMusic(true,1);
            }
        });
        b = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s04btmainmenu", true, ScreenSet.RE_HRIGHT, 44, ScreenSet.RE_VBOTTOM, 180);
        b.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Setting.playBTSound();
                thiz.setLoading();
                CP.isPause = false;
                Setting.setPauseMusic(true,1);
            }
        });

    }

    /**
     * Stops the timer and adds the same two layers as setImage under gamepause1 and gamepause2,
     * but the second layer has zero size and no buttons are added. disImage removes both by those
     * keys.
     */
    public static void setImageWithoutMenu(final ScreenMainMenu thiz, final Stage stage, HashMap<String, Widget> hm, TextureAtlas atlas) {
        SCGame.hideBoard(true);
        Log.d("ScreenMainMenu", "setImage");
        CP.isTimeCount = false;

        Image im = ScreenSet.showImage(stage, hm, atlas, "s04black1", true, "gamepause" + 1);
        im.height = 480;
        im.width = 800;
        im.setClickListener(new ClickListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Log.d("ScreenMainMenu", "pause");
            }
        });

        im = ScreenSet.showImage(stage, hm, atlas, "s04black2", true, "gamepause" + 2);
        im.height = 0;
        im.width = 0;
        im.x = ScreenSet.w - im.width;
    }
}
