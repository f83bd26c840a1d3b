/*
 * Builds the scrolling help screen on a Stage and registers each widget in the shared map t under
 * a key so later calls can find it. The 29 scrollable pieces are keyed help0 to help28. A touch
 * listener drags them together, and on release it starts either a fading fling or a snap-back into
 * range. scrollStep must be called once per frame to move the list, and it clamps the list on each
 * step through adjust. The scroll state lives in static fields that every call shares, and
 * disImage removes the widgets and their keys.
 */
package link.mahjong.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.HashMap;
import java.util.Random;

public class SCHelp {
	/**
	 * True while scrollStep should move the list. stopScol clears it, and stopScol also runs on
	 * touch-down.
	 */
	private static boolean isScroll = false;
	/**
	 * Frames left in the current fling. Each step is scaled by scrollcount / SCROLLCOUNT, so the
	 * motion fades linearly to zero.
	 */
	private static int scrollcount = 0;
	private static final int SCROLLCOUNT = 30;
	/**
	 * Fling speed in y units per second, set on each drag event from the drag offset. Its sign
	 * gives the direction.
	 */
	private static float scrollVelocity = 1;
	/**
	 * Divisor applied to the drag offset when scrollVelocity is computed, so a larger value gives
	 * slower flings.
	 */
	private static final int SPEED = 8;
	/**
	 * Widget whose touch listener drives the scrolling. It is not stored in t, so it is kept here
	 * for disImage to remove.
	 */
	static ImageGKBGLeaGem imagegkgbleagem;

	/**
	 * Starts a fling at full strength, using whatever speed the last drag left in scrollVelocity.
	 */
	private static void startScol() {
		isScroll = true;
		scrollcount = SCROLLCOUNT;
	}

	/**
	 * A zero count makes the next scrollStep call move nothing, then stop and run adjust once, so the
	 * list only snaps back into range.
	 */
	private static void startAdjust() {
		isScroll = true;
		scrollcount = 0;
	}

	private static void stopScol() {
		isScroll = false;
		scrollcount = 0;
	}

	/**
	 * 调整最上第一张和最下另一张
	 */
	private static void adjust(final HashMap<String, Widget> t) {
		// Clamps the list so help0's y stays within 121 to 1200. It computes one shift and moves
		// every help widget by it, so their spacing is kept. Example: help0 at y 100 gives tempy
		// 21 and every piece moves up 21, while help0 at 1250 gives -50. Inside the range tempy
		// stays 0.
		float tempy = 0f;
		if (t != null && t.get("help0") != null) {
			if (!(t.get("help0").y >= 121)) {
				tempy = 121 - t.get("help0").y;
			}
		}
		if (t != null && t.get("help0") != null) {
			if (!(t.get("help0").y <= 1200)) {
				tempy = 1200 - t.get("help0").y;
			}
		}
		// The move is a 0.02 s MoveTo from each widget's current y, so it lands within a frame or
		// two rather than at once. The bound of 29 matches the keys help0 to help28.
		for (int i = 0; i < 29; i++) {
			if (t != null && t.get("help" + i) != null) {
				t.get("help" + i).action(
						MoveTo.$(t.get("help" + i).x, t.get("help" + i).y
								+ tempy, 0.02f));
			}
		}
	}

	/**
	 * Advances one frame of the fling. Each help widget moves by scrollVelocity * deltaTime *
	 * scrollcount / 30; for example, velocity 400 and delta 0.016 give 6.4 at count 30 and 3.2 at
	 * count 15. The count then drops by one, and scrolling stops at zero or below. adjust runs on
	 * every step, not only the last, so the list is pulled back as soon as it passes a limit.
	 */
	public static void scrollStep(final HashMap<String, Widget> t) {
		if (isScroll) {
			for (int i = 0; i < 29; i++) {
				if (t != null && t.get("help" + i) != null) {
					Widget wig = t.get("help" + i);
					wig.y += scrollVelocity * Gdx.graphics.getDeltaTime()
							* scrollcount / SCROLLCOUNT;
				}
			}
			--scrollcount;
			if (scrollcount <= 0) {
				stopScol();
			}
			adjust(t);
		}
	}

	/**
	 * 关于游戏说明的界面
	 */
	public static void setImage(final Screen screen, final Stage stage,
			final HashMap<String, Widget> t, final TextureAtlas textureAtlas) {
		// Clears CP.isTimeCount while help is open; disImage sets it back to true.
		CP.isTimeCount = false;
		// 背景
		ScreenSet.showImage(stage, t, textureAtlas, "s01bgsjb", true,
				"s01bgs1", ScreenSet.RE_HLEFT, 0, ScreenSet.RE_VTOP, 0);
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgsjb", true, "s01bgs2", ScreenSet.RE_HLEFT, 0, ScreenSet.RE_VBOTTOM, 0), false, true);
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgsjb", true, "s01bgs3", ScreenSet.RE_HRIGHT, 0, ScreenSet.RE_VTOP, 0), true, false);
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgsjb", true, "s01bgs4", ScreenSet.RE_HRIGHT, 0, ScreenSet.RE_VBOTTOM, 0), true, true);
		ScreenSet.setScale(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bgtjb", true, "s01bgs5", ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VCENTER, 0), 0.9f, 0.9f);

		// 底幕
		Image image = ScreenSet.showImage(stage, t, textureAtlas, "s05bg",
				true, "s01bgs6");
		// Forced to 800 by 480 whatever the size of the region.
		image.height = 480;
		image.width = 800;
		image.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
			}
		});

		// 天空景色下锁
		imagegkgbleagem = ScreenSet.showImGKBGLeaGem(stage, textureAtlas,
				"s00pointnothing", 80, 80, 640, 320);
		// 天空景色
		ScreenSet.showImage(stage, t, textureAtlas, "s09help1", true, "help0",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 80);
		// Tiles help21 to help24 and help27 get a 0.6/0.6/0.7 tint, while help25, help26 and
		// help28 keep their own colour.
		ScreenSet.showImage(stage, t, textureAtlas, "mjb3jb", true, "help21",
				ScreenSet.RE_HLEFT, 290, ScreenSet.RE_VTOP, 385).color.set(0.6f, 0.6f, 0.7f, 1f);
		ScreenSet.showImage(stage, t, textureAtlas, "mjb3jb", true, "help22",
				ScreenSet.RE_HLEFT, 330, ScreenSet.RE_VTOP, 385).color.set(0.6f, 0.6f, 0.7f, 1f);
		ScreenSet.showImage(stage, t, textureAtlas, "mjb4jb", true, "help23",
				ScreenSet.RE_HLEFT, 370, ScreenSet.RE_VTOP, 385).color.set(0.6f, 0.6f, 0.7f, 1f);
		ScreenSet.showImage(stage, t, textureAtlas, "mjt9jb", true, "help24",
				ScreenSet.RE_HLEFT, 410, ScreenSet.RE_VTOP, 385).color.set(0.6f, 0.6f, 0.7f, 1f);
		ScreenSet.showImage(stage, t, textureAtlas, "mjx6jb", true, "help25",
				ScreenSet.RE_HLEFT, 450, ScreenSet.RE_VTOP, 385);

		ScreenSet.showImage(stage, t, textureAtlas, "mjb4jb", true, "help26",
				ScreenSet.RE_HLEFT, 310, ScreenSet.RE_VTOP, 379);
		ScreenSet.showImage(stage, t, textureAtlas, "mjb9jb", true, "help27",
				ScreenSet.RE_HLEFT, 350, ScreenSet.RE_VTOP, 379).color.set(0.6f, 0.6f, 0.7f, 1f);
		ScreenSet.showImage(stage, t, textureAtlas, "mjx6jb", true, "help28",
				ScreenSet.RE_HLEFT, 390, ScreenSet.RE_VTOP, 379);

		// 棋牌说明
		ScreenSet.showImage(stage, t, textureAtlas, "s09help2", true, "help1",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 485);
		// 棋牌
		ScreenSet.showImage(stage, t, textureAtlas, "mjy1jb", true, "help13",
				ScreenSet.RE_HLEFT, 180, ScreenSet.RE_VTOP, 595);
		ScreenSet.showImage(stage, t, textureAtlas, "mjy2jb", true, "help14",
				ScreenSet.RE_HLEFT, 230, ScreenSet.RE_VTOP, 595);
		ScreenSet.showImage(stage, t, textureAtlas, "mjy3jb", true, "help15",
				ScreenSet.RE_HLEFT, 280, ScreenSet.RE_VTOP, 595);
		ScreenSet.showImage(stage, t, textureAtlas, "mjy4jb", true, "help16",
				ScreenSet.RE_HLEFT, 330, ScreenSet.RE_VTOP, 595);
		ScreenSet.showImage(stage, t, textureAtlas, "mjz1jb", true, "help17",
				ScreenSet.RE_HRIGHT, 330, ScreenSet.RE_VTOP, 595);
		ScreenSet.showImage(stage, t, textureAtlas, "mjz2jb", true, "help18",
				ScreenSet.RE_HRIGHT, 280, ScreenSet.RE_VTOP, 595);
		ScreenSet.showImage(stage, t, textureAtlas, "mjz3jb", true, "help19",
				ScreenSet.RE_HRIGHT, 230, ScreenSet.RE_VTOP, 595);
		ScreenSet.showImage(stage, t, textureAtlas, "mjz4jb", true, "help20",
				ScreenSet.RE_HRIGHT, 180, ScreenSet.RE_VTOP, 595);
		// 解开方法说明
		ScreenSet.showImage(stage, t, textureAtlas, "s09help3", true, "help2",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 680);
		// 解开说明
		ScreenSet.showImage(stage, t, textureAtlas, "s09help4", true, "help3",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 780);
		// 左x
		ScreenSet.showImage(stage, t, textureAtlas, "s05starleftx", true,
				"help4", ScreenSet.RE_HLEFT, 250, ScreenSet.RE_VTOP, 934);
		// 右x
		ScreenSet.showImage(stage, t, textureAtlas, "s05starrightx", true,
				"help5", ScreenSet.RE_HRIGHT, 250, ScreenSet.RE_VTOP, 934);
		// 中间x
		ScreenSet.showImage(stage, t, textureAtlas, "s05starcenterx", true,
				"help6", ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 904);

		// 左y
		ScreenSet.showImage(stage, t, textureAtlas, "s05starleftyx", true,
				"help7", ScreenSet.RE_HLEFT, 253, ScreenSet.RE_VTOP, 1028);
		// 右y
		ScreenSet.showImage(stage, t, textureAtlas, "s05starrightyx", true,
				"help8", ScreenSet.RE_HRIGHT, 253, ScreenSet.RE_VTOP, 1028);
		// 中y
		ScreenSet.showImage(stage, t, textureAtlas, "s05starcenteryx", true,
				"help9", ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 1056);

		// 胜利标准说明
		ScreenSet.showImage(stage, t, textureAtlas, "s09help5", true, "help10",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 1104);
		// 关于我说明
		ScreenSet.showImage(stage, t, textureAtlas, "s09help7", true, "help11",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 1224);

		// 邮箱等
		ScreenSet.showImage(stage, t, textureAtlas, "s09help6", true, "help12",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 1284);

		// Every key from help0 to help28 is created above, so the listener reads them without null
		// checks.
		imagegkgbleagem.setTouchListener(new ImageGKBGLeaGem.TouchListener() {
			long touchTime;
			float touchDownY;
			// Each widget's y at touch-down. A drag sets y to the start plus the offset instead of
			// adding per event, so repeated drag events do not pile up.
			float[] helpStartY = new float[29];

			@Override
			public void touchdown(Actor actor, float x, float y) {
				// A touch stops any running fling, so the list is caught where it is.
				stopScol();
				touchDownY = y;
				for (int i = 0; i < 29; i++) {
					helpStartY[i] = t.get("help" + i).y;
				}
			}

			@Override
			public void touchdraggedin(Actor actor, float x, float y) {
				// Time of the latest drag event, which touchup uses to tell a fling from a slow
				// release.
				touchTime = System.currentTimeMillis();
				// The offset is the whole distance from touch-down, not a per-frame change.
				// Example: 40 units dragged at delta 0.016 gives 40 / 0.016 / 8 = 312.5.
				scrollVelocity = (y - touchDownY) / Gdx.graphics.getDeltaTime()
						/ SPEED;
				scrollForDragIn(y - touchDownY);
			}

			@Override
			public void touchdraggedout(Actor actor, float x, float y) {
				// Leaving the area mid-drag flings the list with the last stored velocity.
				startScol();
			}

			@Override
			public void touchup(Actor actor, float x, float y) {
				// A release within 2.2 frames' time of the last drag counts as a fling, for
				// example 35.2 ms at delta 0.016. Later releases, including a tap with no recent
				// drag, only snap the list back into range.
				if ((System.currentTimeMillis() - touchTime) < (2.2f * 1000 * Gdx.graphics
						.getDeltaTime())) {
					startScol();
				} else {
					startAdjust();
				}
			}

			void scrollForDragIn(float y) {
				for (int i = 0; i < 29; i++) {
					t.get("help" + i).y = helpStartY[i] + y;
				}
			}
		});
		// 上部
		ScreenSet.showImage(stage, t, textureAtlas, "s01bar", true, "s01bartop",
				ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 0);
		// 下部
		ScreenSet.flipImage(ScreenSet.showImage(stage, t, textureAtlas,
				"s01bar", true, "s01barbottom", ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VBOTTOM, 0), true, true);

		// 返回按钮
		ScreenSet.showImBtLeaGem(stage, t, textureAtlas, "s03back", null, true,
				"s03fuck", ScreenSet.RE_HLEFT, 30, ScreenSet.RE_VTOP, 25).setTouchListener(
				new ImageButtonLeaGem.TouchListener() {
					@Override
					public void click(Actor actor, float x, float y) {
						Setting.playBTSound();
						// Both values are set before setLoading is called.
						ScreenMainMenu.keyback = 11;
						CP.jiemian = 501;
						((ScreenMainMenu) screen).setLoading();
					}
				});
		// Tiles help13 to help20, plus help25 and help28, rock forever. They turn to xx over 0.2
		// s, then to -xx, xx and -xx over 0.4 s each, and back to 0 over 0.2 s, a 1.6 s cycle.
		// Each tile picks its starting side at random.
		Random r = new Random();
		for (int i = 13; i < 21; i++) {
			float xx = 10;
			if (r.nextBoolean()) {
			} else {
				xx = -xx;
			}
			t.get("help" + i).action(
					Forever.$(Sequence.$(RotateTo.$(xx, 0.2f),
							RotateTo.$(-xx, 0.4f), RotateTo.$(xx, 0.4f),
							RotateTo.$(-xx, 0.4f), RotateTo.$(0, 0.2f))));
		}
		{
			float xx = 10;
			if (r.nextBoolean()) {
			} else {
				xx = -xx;
			}
			t.get("help25").action(
					Forever.$(Sequence.$(RotateTo.$(xx, 0.2f),
							RotateTo.$(-xx, 0.4f), RotateTo.$(xx, 0.4f),
							RotateTo.$(-xx, 0.4f), RotateTo.$(0, 0.2f))));
		}
		{
			float xx = 10;
			if (r.nextBoolean()) {
			} else {
				xx = -xx;
			}
			t.get("help28").action(
					Forever.$(Sequence.$(RotateTo.$(xx, 0.2f),
							RotateTo.$(-xx, 0.4f), RotateTo.$(xx, 0.4f),
							RotateTo.$(-xx, 0.4f), RotateTo.$(0, 0.2f))));
		}
	}

	/**
	 * Swaps the eight tile images help13 to help20 for the region named by the tile prefix plus
	 * CP.getHelpStyle. Only the first lookup passes true, so the order of these lookups matters.
	 * Each key is null-checked, so missing widgets are skipped.
	 */
	public static void cycleTileStyle(final HashMap<String, Widget> t,
			final TextureAtlas textureAtlas) {
		if (t.get("help13") != null) {
			((Image) t.get("help13")).setRegion(textureAtlas.findRegion("mjy1"
					+ CP.getHelpStyle(true)));
		}
		if (t.get("help14") != null) {
			((Image) t.get("help14")).setRegion(textureAtlas.findRegion("mjy2"
					+ CP.getHelpStyle(false)));
		}
		if (t.get("help15") != null) {
			((Image) t.get("help15")).setRegion(textureAtlas.findRegion("mjy3"
					+ CP.getHelpStyle(false)));
		}
		if (t.get("help16") != null) {
			((Image) t.get("help16")).setRegion(textureAtlas.findRegion("mjy4"
					+ CP.getHelpStyle(false)));
		}
		if (t.get("help17") != null) {
			((Image) t.get("help17")).setRegion(textureAtlas.findRegion("mjz1"
					+ CP.getHelpStyle(false)));
		}
		if (t.get("help18") != null) {
			((Image) t.get("help18")).setRegion(textureAtlas.findRegion("mjz2"
					+ CP.getHelpStyle(false)));
		}
		if (t.get("help19") != null) {
			((Image) t.get("help19")).setRegion(textureAtlas.findRegion("mjz3"
					+ CP.getHelpStyle(false)));
		}
		if (t.get("help20") != null) {
			((Image) t.get("help20")).setRegion(textureAtlas.findRegion("mjz4"
					+ CP.getHelpStyle(false)));
		}
	}

	/**
	 * 删除图片
	 */
	public static void disImage(final Stage stage,
			final HashMap<String, Widget> t) {
		CP.isTimeCount = true;
		// s01bgs1 to s01bgs6 are the background pieces and the 800 by 480 backdrop created in
		// setImage.
		for (int i = 1; i < 7; i++) {
			stage.removeActor(t.get("s01bgs" + i));
			t.remove("s01bgs" + i);
		}

		// The widget is removed through the static field because it has no key in t.
		stage.removeActor(imagegkgbleagem);

		// Clearing the keys turns scrollStep and cycleTileStyle into no-ops afterwards.
		for (int i = 0; i < 29; i++) {
			stage.removeActor(t.get("help" + i));
			t.remove("help" + i);
		}

		stage.removeActor(t.get("s01bartop"));
		t.remove("s01bartop");

		stage.removeActor(t.get("s01barbottom"));
		t.remove("s01barbottom");

		stage.removeActor(t.get("s03fuck"));
		t.remove("s03fuck");

		ScreenMainMenu.showFeature(0, false);
	}
}
