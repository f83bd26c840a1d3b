/*
 * Builds the loading menu screen and runs its one-time intro animation. setImage lays out the
 * background, bars and four menu buttons. On the first build, while icount is 0, it stores the
 * loading pieces on ScreenMainMenu and creates the buttons hidden. showloading is then called
 * repeatedly to reveal the pieces one by one and pop the buttons in. On later builds the finished
 * bar is drawn at once and the buttons start visible. The static icount carries this progress
 * across rebuilds.
 */
package link.mahjong.game;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;

public class SCLoading {

	/**
	 * Steps of the loading animation done so far. 0 means it has not run; showloading leaves it at
	 * imloadings.size() + 1 when finished.
	 */
	public static int icount = 0;

	/**
	 * Grows w from zero to the scale it had before the call over 0.3 s. The scale is zeroed before
	 * visible is set, so w is never shown at full size first.
	 */
	private static void animFromSmall(Widget w) {

		float scaleX = w.scaleX;
		float scaleY = w.scaleY;
		w.scaleX = 0;
		w.scaleY = 0;
		w.action(ScaleTo.$(scaleX, scaleY, 0.3f));
		w.visible = true;
	}

	/**
	 * 加载的界面
	 */
	public static void setImage(final Screen screen, final Stage stage,
			final HashMap<String, Widget> t, final TextureAtlas textureAtlas) {

		ScreenSet.showImage(stage, t, textureAtlas, "s01bgsjb", true,
				"s01bgs1", ScreenSet.RE_HLEFT, 0, ScreenSet.RE_VTOP, 0);
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgsjb", true, "s01bgs2", ScreenSet.RE_HLEFT, 0, ScreenSet.RE_VBOTTOM, 0), false, true);
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgsjb", true, "s01bgs3", ScreenSet.RE_HRIGHT, 0, ScreenSet.RE_VTOP, 0), true, false);
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgsjb", true, "s01bgs4", ScreenSet.RE_HRIGHT, 0, ScreenSet.RE_VBOTTOM, 0), true, true);
		ScreenSet.setScale(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgtjb", true, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VCENTER, 0), 0.9f, 0.9f);

		ScreenSet.showImage(stage, t, textureAtlas, "s01bar", true, "s01bartop",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 0);
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bar", true, "s01barbottom", ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VBOTTOM, 0), true, true);

		ScreenSet.showImage(stage, t, textureAtlas, "s01word", true, ScreenSet.RE_HCENTER, 0,
				ScreenSet.RE_VTOP, 20);

		ScreenSet.showImage(stage, t, textureAtlas, "s01majang", true, ScreenSet.RE_HCENTER, 0,
				ScreenSet.RE_VBOTTOM, 100);

		ScreenSet.showImage(stage, t, textureAtlas, "s01load", true, ScreenSet.RE_HCENTER, 0,
				ScreenSet.RE_VBOTTOM, 258);
		boolean fg;
		// Only the first build, before showloading has advanced icount, plays the animation.
		if (icount == 0) {
			fg = true;
		} else {
			fg = false;
		}

		if (fg) {
			((ScreenMainMenu) screen).imloadings = ScreenSet.animUpToDown(
					false, false, stage, t, textureAtlas, "s01loadx", ScreenSet.RE_HCENTER, 0,
					ScreenSet.RE_VBOTTOM, 258);
			// Drawn only on the first build. showloading hides it once every piece is shown, and
			// that branch is reached only after such a build.
			ScreenSet.showImage(stage, t, textureAtlas, "s01loading", true, ScreenSet.RE_HCENTER,
					0, ScreenSet.RE_VBOTTOM, 60);
		} else {
			ScreenSet
					.showImage(stage, t, textureAtlas, "s01loadx", true, ScreenSet.RE_HCENTER, 0,
							ScreenSet.RE_VBOTTOM, 258);
		}

		// 开始游戏
		ScreenSet.showImBtLeaGem(stage, t, textureAtlas, "s01bplay", !fg, ScreenSet.RE_HLEFT,
				40, ScreenSet.RE_VBOTTOM, 260);
		// 设置
		ScreenSet.showImBtLeaGem(stage, t, textureAtlas, "s01boptions", !fg,
				ScreenSet.RE_HLEFT, 40, ScreenSet.RE_VBOTTOM, 180);
		ScreenSet.showImBtLeaGem(stage, t, textureAtlas, "s01bmore", !fg, ScreenSet.RE_HLEFT,
				10000, ScreenSet.RE_VBOTTOM, 20);
		// 帮助
		ScreenSet.showImBtLeaGem(stage, t, textureAtlas, "s03bthelp", !fg, ScreenSet.RE_HLEFT,
				630, ScreenSet.RE_VBOTTOM, 380);

		((ImageButtonLeaGem) t.get("s01bplay"))
				.setTouchListener(new ImageButtonLeaGem.TouchListener() {
					@Override
					public void click(Actor actor, float x, float y) {
						ScreenMainMenu.closeFullAD();
						CP.jiemian = 501;
						Setting.playBTSound();
						((ScreenMainMenu) screen).setOptions();
					}
				});

		((ImageButtonLeaGem) t.get("s01boptions"))
				.setTouchListener(new ImageButtonLeaGem.TouchListener() {
					@Override
					public void click(Actor actor, float x, float y) {
						ScreenMainMenu.closeFullAD();
						Setting.playBTSound();
						// Play and options both call setOptions and differ only in the CP.jiemian
						// value set first: 501 for play, 503 here.
						CP.jiemian = 503;
						((ScreenMainMenu) screen).setOptions();

					}
				});

		((ImageButtonLeaGem) t.get("s01bmore"))
				.setTouchListener(new ImageButtonLeaGem.TouchListener() {
					@Override
					public void click(Actor actor, float x, float y) {
						ScreenMainMenu.closeFullAD();
						Setting.playBTSound();
						((Activity) Gdx.app).runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				});

		((ImageButtonLeaGem) t.get("s03bthelp"))
				.setTouchListener(new ImageButtonLeaGem.TouchListener() {
					@Override
					public void click(Actor actor, float x, float y) {
						ScreenMainMenu.closeFullAD();
						Setting.playBTSound();
						CP.jiemian = 501;
						((ScreenMainMenu) screen).setHelp();
					}
				});

	}

	/**
	 * 部件放大显现
	 */
	public static void showloading(final Stage stage,
			final HashMap<String, Widget> t, final ArrayList<Widget> imloadings) {
		// Called repeatedly, each call reveals the widget of imloadings at index icount. Example:
		// with 3 widgets, calls 1 to 3 reveal them, call 4 pops the four buttons, and later calls
		// do nothing. With an empty imloadings the first call pops the buttons.
		if (icount < imloadings.size()) {
			// icount++ passes the current index and then advances it.
			ScreenSet.timeshow(true, imloadings, stage, icount++);
		} else if (icount == imloadings.size()) {
			t.get("s01loading").visible = false;
			animFromSmall(t.get("s01bplay"));
			animFromSmall(t.get("s01boptions"));
			animFromSmall(t.get("s01bmore"));
			animFromSmall(t.get("s03bthelp"));
			++icount;
		}

	}
}
