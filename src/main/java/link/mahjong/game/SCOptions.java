/*
 * Builds the main menu's option screens and wires their touch handling, choosing what to show by
 * CP.jiemian: 501 shows four difficulty buttons, 502 a paged grid of level tiles for the
 * difficulty in CP.nd, and 503 music, sound and reset controls with a yes/no overlay. setImage
 * creates every widget into the shared name-keyed map and the imageGKs list, then calls setClick,
 * which looks those names up to attach listeners, so creation must come first. Each tile widget is
 * wrapped in an ImageGK that remembers its laid-out position. The static CP.gkPage picks the
 * visible page of 15 levels, and moveGKState changes it and realigns tiles, arrows and dots.
 * Buttons change CP.jiemian or CP.nd and call ScreenMainMenu to rebuild.
 */
package link.mahjong.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;

public class SCOptions {
	/**
	 * Pairs a tile widget with the position it had when created, so page moves can be computed
	 * from that fixed origin instead of from wherever an animation left the widget.
	 */
	static class ImageGK {
		Widget image;
		float y, x, xright, xleft;

		/**
		 * Reads x and y from the widget now, so the widget must already be placed. xleft reads
		 * CP.gkPageCount, which setImage sets before building any tile.
		 */
		public ImageGK(Widget imageT) {
			image = imageT;
			y = imageT.y;
			x = imageT.x;
			xright = x - 200;
			xleft = x + ScreenSet.w * (CP.gkPageCount - 1) + 200;
		}

		/**
		 * Shifts left by one ScreenSet.w per page. For example, with gkPage 2 this gives x - 2 * w.
		 */
		public int getxa() {
			return (int) (x - ScreenSet.w * CP.gkPage);
		}
	}

	/**
	 * Drag preview: each tile moves to its resting spot for the current page plus movex over 0.1
	 * s. With page 1 and a 30 px drag right, a tile goes to x - w + 30. CP.gkPage is not changed
	 * here.
	 */
	private static void moveGK(ArrayList<ImageGK> imageGKs, float movex) {
		for (int i = 0; i < imageGKs.size(); i++) {
			imageGKs.get(i).image.action(Parallel.$(MoveTo.$(movex + imageGKs.get(i).getxa(), imageGKs.get(i).y, 0.1F)));
		}
	}

	/**
	 * moveright 1 goes to the next page, -1 to the previous one, and any other value stays on the
	 * current page. CP.gkPage is clamped to 0..gkPageCount-1. With isAnim true the tiles slide over 0.5
	 * s; with false they jump into place.
	 */
	private static void moveGKState(HashMap<String, Widget> widgets, TextureAtlas textureAtlas,
			ArrayList<ImageGK> imageGKs, int moveright, boolean isAnim) {
		if (moveright == 1) {
			CP.gkPage++;
			if (CP.gkPage >= CP.gkPageCount) {
				CP.gkPage = CP.gkPageCount - 1;
			}
		} else if (moveright == -1) {
			CP.gkPage--;
			if (CP.gkPage < 0) {
				CP.gkPage = 0;
			}
		}
		// Every tile, including its digits and stars, is retargeted so each level moves as one
		// block.
		for (int i = 0; i < imageGKs.size(); i++) {
			if (isAnim) {
				imageGKs.get(i).image.action(Parallel.$(MoveTo.$(imageGKs.get(i).getxa(), imageGKs.get(i).y, 0.5F)));
			} else {
				imageGKs.get(i).image.x = imageGKs.get(i).getxa();
			}
		}
		// Arrows and dots read CP.gkPage, so they must be refreshed after the clamp above.
		selectGKOne(widgets);
		selectDot(widgets, textureAtlas, CP.gkPage);
	}

	/**
	 * Resets dots 1..gkPageCount to the plain region, then marks one. Dot names are 1-based while
	 * n is a 0-based page, so page 0 lights "s02dot1"; a dot must exist for every page.
	 */
	private static void selectDot(HashMap<String, Widget> widgets, TextureAtlas textureAtlas, int n) {
		for (int i = 1; i <= CP.gkPageCount; i++) {
			((Image) widgets.get("s02dot" + (i))).setRegion(textureAtlas.findRegion("s02dot"));
		}
		((Image) widgets.get("s02dot" + (n + 1) + "")).setRegion(textureAtlas.findRegion("s02dotx"));
	}

	/**
	 * Shows only the arrows that lead to an existing page: on the first page just the right arrow,
	 * on the last just the left, otherwise both.
	 */
	private static void selectGKOne(HashMap<String, Widget> widgets) {
		if (CP.gkPage == 0) {
			widgets.get("s02gkjtright").visible = true;
			widgets.get("s02gkjtleft").visible = false;
		} else if (CP.gkPage == CP.gkPageCount - 1) {
			widgets.get("s02gkjtright").visible = false;
			widgets.get("s02gkjtleft").visible = true;
		} else {
			widgets.get("s02gkjtright").visible = true;
			widgets.get("s02gkjtleft").visible = true;
		}
	}

	/**
	 * Each block below runs only for the CP.jiemian whose widgets setImage just created, so it
	 * only looks up names built for that same screen.
	 */
	private static void setClick(final Screen screen, final TextureAtlas textureAtlas,
			final HashMap<String, Widget> widgets, ImageGKBGLeaGem bgLicaGem, final ArrayList<ImageGK> imageGKs) {
		// 返回Main Menu
		((ImageButtonLeaGem) widgets.get("s03back")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				Setting.playBTSound();
				// From the level grid (502), back returns to the difficulty list (501); from any
				// other screen it calls setLoading.
				if (CP.jiemian != 502) {
					((ScreenMainMenu) screen).setLoading();
				} else {
					CP.jiemian = 501;
					((ScreenMainMenu) screen).setOptions();
				}
			}
		});

		// 选择难度
		if (CP.jiemian == 501) {
			((ImageButtonLeaGem) widgets.get("s02ndkiddie")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					// Each difficulty button stores its level set in CP.nd (0 to 3) and switches
					// to the grid; setOptions then rebuilds the screen with the new state.
					CP.jiemian = 502;
					CP.nd = 0;
					((ScreenMainMenu) screen).setOptions();
				}
			});
			((ImageButtonLeaGem) widgets.get("s02ndeasy")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					CP.jiemian = 502;
					CP.nd = 1;
					((ScreenMainMenu) screen).setOptions();
				}
			});
			((ImageButtonLeaGem) widgets.get("s02ndnormal")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					CP.jiemian = 502;
					CP.nd = 2;
					((ScreenMainMenu) screen).setOptions();
				}
			});
			((ImageButtonLeaGem) widgets.get("s02ndhard")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					CP.jiemian = 502;
					CP.nd = 3;
					((ScreenMainMenu) screen).setOptions();
				}
			});
		}
		// 设置音乐，音效，重置
		if (CP.jiemian == 503) {
			((ImageButtonLeaGem) widgets.get("s03btmusic")).setTouchListener(new ImageButtonLeaGem.TouchListener() {
				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					// The button's own on/off flag is handed to Setting as the new music state.
					Setting.setMuiscon(((ImageButtonLeaGem) actor).slagClickOnOrOff);
				}
			});
			((ImageButtonLeaGem) widgets.get("s03btsound")).setTouchListener(new ImageButtonLeaGem.TouchListener() {
				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					Setting.setSoundon(((ImageButtonLeaGem) actor).slagClickOnOrOff);
				}
			});
			((ImageButtonLeaGem) widgets.get("s03btreset")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					widgets.get("s08reset").visible = true;
					widgets.get("s08yes").visible = true;
					widgets.get("s08no").visible = true;
					// Fading out over 0.01 s and then in over 0.2 s makes each overlay part start
					// transparent and fade into view.
					widgets.get("s08reset").action(Sequence.$(FadeOut.$(0.01f), FadeIn.$(0.2f)));
					widgets.get("s08yes").action(Sequence.$(FadeOut.$(0.01f), FadeIn.$(0.2f)));
					widgets.get("s08no").action(Sequence.$(FadeOut.$(0.01f), FadeIn.$(0.2f)));

					// Blocks the controls underneath while the overlay is open, so only yes and no
					// respond; both of their listeners in setImage turn these back on.
					widgets.get("s03back").touchable = false;
					widgets.get("s03btmusic").touchable = false;
					widgets.get("s03btsound").touchable = false;
					widgets.get("s03btreset").touchable = false;

				}
			});

		}
		// 关卡选择
		if (CP.jiemian == 502) {
			((ImageButtonLeaGem) widgets.get("s02gkjtright")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					// The arrows step exactly one page with animation; moveGKState clamps at the
					// ends.
					moveGKState(widgets, textureAtlas, imageGKs, 1, true);
				}
			});
			((ImageButtonLeaGem) widgets.get("s02gkjtleft")).setTouchListener(new ImageButtonLeaGem.TouchListener() {

				@Override
				public void click(Actor actor, float x, float y) {
					Setting.playBTSound();
					moveGKState(widgets, textureAtlas, imageGKs, -1, true);

				}
			});
			// 点击关卡
			bgLicaGem.setTouchListener(new ImageGKBGLeaGem.TouchListener() {
				// Gesture state for one touch: the start point, the last x (xReal), the x where
				// the drag last turned around (xGuaiDian), the current direction (realRight: 1
				// moving left, -1 moving right) and the page step to commit on release
				// (scrollRight: 1 next, -1 previous, 0 stay).
				float xTouchDown, yTouchDown, xReal, xGuaiDian;
				boolean isScroll, isClick;
				int realRight, scrollRight;

				void addShadow(float x, float y) {
					// Hit test shared with touchup: columns are 120 px wide from x 43, rows 100 px
					// tall from y 22, and only the first 75 px of each counts as a tile. For
					// example, x 130 gives (130 - 43) % 120 = 87, a gap, so nothing is
					// highlighted.
					if (x > 40 + 3 && x < 600 - 3 && y > 20 + 2 && y < 300 - 2) {
						if ((x - 43) % 120 < 75 && (y - 22) % 100 < 75) {
							int column = (int) ((x - 43) / 120);
							int row = (int) ((y - 22) / 100);
							// Row 0 gives levels 11..15 and row 2 gives levels 1..5, plus 15
							// per page. For example, x 170, y 130 gives column 1, row 1, level 7.
							int gk = column + 11 - row * 5;
							gk += CP.gkPage * 15;
							// The highlight takes the current, possibly shifted, position of that
							// level's background tile, named "s02gknbg" plus the page-adjusted gk
							// as created in setGKImage.
							widgets.get("s02gknbgp").x = widgets.get("s02gknbg" + gk).x;
							widgets.get("s02gknbgp").y = widgets.get("s02gknbg" + gk).y;
							widgets.get("s02gknbgp").visible = true;
						}
					}
				}

				void removeShadow() {
					widgets.get("s02gknbgp").visible = false;
				}

				@Override
				public void touchdown(Actor actor, float x, float y) {
					// A new touch starts as a possible click with no scroll and no committed
					// direction, and highlights the tile under the finger.
					xTouchDown = x;
					yTouchDown = y;
					isScroll = false;
					isClick = true;
					xReal = x;
					scrollRight = 0;
					xGuaiDian = x;
					realRight = 0;
					addShadow(x, y);
				}

				@Override
				public void touchdraggedin(Actor actor, float x, float y) {
					// More than 50 px of horizontal travel makes the gesture a scroll and cancels
					// the click; once set, isScroll stays true until the next touchdown.
					if (x - xTouchDown > 50 || xTouchDown - x > 50) {
						isScroll = true;
						isClick = false;
						removeShadow();
					}
					// Vertical travel over 50 px only cancels the click; it never scrolls.
					if (y - yTouchDown > 50 || yTouchDown - y > 50) {
						isClick = false;
						removeShadow();
					}
					// While scrolling, tiles follow the finger by the distance from the touch-down
					// point.
					if (isScroll) {
						moveGK(imageGKs, x - xTouchDown);
					}
					// 在判断方向
					if (x < xReal) {
						if (realRight != 1) {
							realRight = 1;
							xGuaiDian = x;
						}
					} else {
						if (realRight != -1) {
							realRight = -1;
							xGuaiDian = x;
						}
					}
					xReal = x;

					// The committed direction changes only after 5 px past the last turning point.
					// Dragging left to 200 sets scrollRight to 1; moving back to 203 resets the
					// turning point to 203, and scrollRight only becomes -1 once x passes 208.
					if (x < xGuaiDian - 5) {
						scrollRight = 1;
					} else if (x > xGuaiDian + 5) {
						scrollRight = -1;
					}
				}

				@Override
				public void touchdraggedout(Actor actor, float x, float y) {
					// Leaving the background settles the scroll as a release would. With
					// scrollRight 0 the tiles snap back to the current page.
					removeShadow();
					if (isScroll) {
						moveGKState(widgets, textureAtlas, imageGKs, scrollRight, true);
					}
				}

				@Override
				public void touchup(Actor actor, float x, float y) {
					removeShadow();
					if (isScroll) {
						moveGKState(widgets, textureAtlas, imageGKs, scrollRight, true);
					} else if (isClick) {
						if (x > 40 + 3 && x < 600 - 3 && y > 20 + 2 && y < 300 - 2) {
							if ((x - 43) % 120 < 75 && (y - 22) % 100 < 75) {
								int column = (int) ((x - 43) / 120);
								int row = (int) ((y - 22) / 100);
								int gk = column + 11 - row * 5;
								gk += CP.gkPage * 15;
								// Progress is looked up at CP.nd * 30 + gk - 1, so level 7 on
								// difficulty 1 reads index 36. Only values of 0 or more open the
								// level; -1 is the value setGKImage draws as locked.
								if (Setting.getgk(CP.nd * 30 + gk - 1) >= 0) {

									CP.gk = gk;
									Setting.playBTSound();
									((ScreenMainMenu) screen).setGame();
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Lays out one level: x adds 800 per page of 15, plus (gkOrder % 5 - 2) * 120 for the column,
	 * and y adds (gkOrder / 5 - 1) * 100 for the row. For gk 17 with order 1, x = 800 + 362 - 120
	 * = 1042 and y = 102. Every piece goes into imageGKs so it scrolls with its tile.
	 */
	private static void setGKImage(Stage stage, HashMap<String, Widget> widgets, TextureAtlas textureAtlas,
			ArrayList<ImageGK> imageGKs, int gk, int gkOrder, int star) {
		int x = (gk - 1) / 15 * 800 + 362 + (gkOrder % 5 - 2) * 120;
		int y = 202 + ((gkOrder / 5) - 1) * 100;
		// A star value of -1 draws the lock image under the same "s02gknbg" name, so the highlight
		// lookup still finds locked tiles.
		if (star == -1) {
			imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gknlock", true,
					"s02gknbg" + gk, ScreenSet.RE_HLEFT, x, ScreenSet.RE_VTOP, y)));
		} else {
			imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gknbg", true, "s02gknbg" + gk,
					ScreenSet.RE_HLEFT, x, ScreenSet.RE_VTOP, y)));
			// Numbers are built from single-digit images: one digit sits at x + 25, and two digits
			// sit at +15 and +35 for 10 to 19, or +16 and +36 from 20 up.
			if (gk < 10) {
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gkn" + gk, true, ScreenSet.RE_HLEFT,
						x + 25, ScreenSet.RE_VTOP, y + 10)));
			} else if (gk < 20) {
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gkn" + gk / 10, true, ScreenSet.RE_HLEFT,
						x + 15, ScreenSet.RE_VTOP, y + 10)));
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gkn" + gk % 10, true, ScreenSet.RE_HLEFT,
						x + 35, ScreenSet.RE_VTOP, y + 10)));
			} else {
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gkn" + gk / 10, true, ScreenSet.RE_HLEFT,
						x + 16, ScreenSet.RE_VTOP, y + 10)));
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gkn" + gk % 10, true, ScreenSet.RE_HLEFT,
						x + 36, ScreenSet.RE_VTOP, y + 10)));
			}
			// Stars go right to left: three stars draw at +41, +21 and +1, while one star draws
			// only at +1.
			if (star > 2) {
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gknstar", true, ScreenSet.RE_HLEFT,
						x + 41, ScreenSet.RE_VTOP, y + 41)));
			}
			if (star > 1) {
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gknstar", true, ScreenSet.RE_HLEFT,
						x + 21, ScreenSet.RE_VTOP, y + 41)));
			}
			if (star > 0) {
				imageGKs.add(new ImageGK(ScreenSet.showImage(stage, widgets, textureAtlas, "s02gknstar", true, ScreenSet.RE_HLEFT,
						x + 1, ScreenSet.RE_VTOP, y + 41)));
			}
		}
	}

	/**
	 * Shared background, bars and back button are built first, then the widgets for the current
	 * CP.jiemian. In case 502 the bgLicaGem parameter is replaced by the newly created touch area,
	 * and that object is what setClick receives.
	 */
	public static void setImage(final Screen screen, Stage stage, final HashMap<String, Widget> widgets,
			TextureAtlas textureAtlas, ImageGKBGLeaGem bgLicaGem, ArrayList<ImageGK> imageGKs) {
		// BG
		Image img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03bgs", true, "s03bgs1", ScreenSet.RE_HLEFT, 100, ScreenSet.RE_VTOP, 60);
		// One corner region is reused four times, flipped on x, y or both so each copy mirrors
		// into its own corner, then scaled by 2.
		ScreenSet.setScale(img, 2, 2);
		img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03bgs", true, "s03bgs2", ScreenSet.RE_HLEFT, 100, ScreenSet.RE_VBOTTOM, 60);
		ScreenSet.flipImage(img, false, true);
		ScreenSet.setScale(img, 2, 2);
		img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03bgs", true, "s03bgs3", ScreenSet.RE_HRIGHT, 100, ScreenSet.RE_VTOP, 60);
		ScreenSet.flipImage(img, true, false);
		ScreenSet.setScale(img, 2, 2);
		img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03bgs", true, "s03bgs4", ScreenSet.RE_HRIGHT, 100, ScreenSet.RE_VBOTTOM, 60);
		ScreenSet.flipImage(img, true, true);
		ScreenSet.setScale(img, 2, 2);

		// BG Options
		Image[] imageLight = new Image[4];
		// Four lighting quarters are flipped by index (odd flips x, 2 and 3 flip y) so together
		// they form one shape that spins -360 degrees every 60 s.
		for (int i = 0; i < imageLight.length; i++) {
			imageLight[i] = ScreenSet.showImage(stage, widgets, textureAtlas, "s03lighting", true, "s03lighting" + i);
			boolean flipX = (i % 2 == 1), flipY = (i > 1);
			ScreenSet.flipImage(imageLight[i], flipX, flipY);
			// The origin is set at each quarter's inner corner and subtracted from the position,
			// so all four pivot around one point 205 px from the right and 112 px from the bottom.
			// For example, i 3 gets origin (0, height) and is placed at 205 - width, 112 - height.
			imageLight[i].originX = flipX ? 0 : imageLight[i].width;
			imageLight[i].originY = flipY ? imageLight[i].height : 0;
			ScreenSet.setPosition(imageLight[i], ScreenSet.RE_HRIGHT, 205 + (imageLight[i].originX - imageLight[i].width), ScreenSet.RE_VBOTTOM,
					112 - imageLight[i].originY);
			imageLight[i].action(Parallel.$(Forever.$(RotateBy.$(-360, 60))));
		}
		img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03bg2", true, ScreenSet.RE_HRIGHT, 0, ScreenSet.RE_VBOTTOM, 49);

		img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01bar", true, "s01bartop", ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 0);
		img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01bar", true, "s01barbottom", ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VBOTTOM, 0);
		ScreenSet.flipImage(img, true, true);
		ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s03back", true, ScreenSet.RE_HLEFT, 30, ScreenSet.RE_VTOP, 25);

		switch (CP.jiemian) {
		case 501:
			img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01word", true, ScreenSet.RE_HRIGHT, 141, ScreenSet.RE_VBOTTOM, 203);
			img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01load", true, ScreenSet.RE_HRIGHT, 5, ScreenSet.RE_VBOTTOM, 61);
			img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01loadx", true, ScreenSet.RE_HRIGHT, 5, ScreenSet.RE_VBOTTOM, 61);
			ScreenSet.showScore(stage, widgets, textureAtlas, "Your Score: " + Setting.score, ScreenSet.RE_HLEFT, 360, ScreenSet.RE_VBOTTOM, 380, 0.7f);
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s02ndkiddie", true, ScreenSet.RE_HLEFT, 120, ScreenSet.RE_VBOTTOM, 320);
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s02ndeasy", true, ScreenSet.RE_HLEFT, 140, ScreenSet.RE_VBOTTOM, 250);
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s02ndnormal", true, ScreenSet.RE_HLEFT, 160, ScreenSet.RE_VBOTTOM, 180);
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s02ndhard", true, ScreenSet.RE_HLEFT, 180, ScreenSet.RE_VBOTTOM, 110);
			break;
		case 502:
			// 箭头
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s02gkjtright", true, ScreenSet.RE_HRIGHT, 20, ScreenSet.RE_VCENTER, 0);
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s02gkjtleft", false, ScreenSet.RE_HLEFT, 20, ScreenSet.RE_VCENTER, 0);

			// 选择按钮
			bgLicaGem = ScreenSet.showImGKBGLeaGem(stage, textureAtlas, "s00pointnothing", 80, 80, 640, 320);
			switch (CP.nd) {
			case 0:
				img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03kiddle", true, ScreenSet.RE_HRIGHT, 20, ScreenSet.RE_VBOTTOM, 390);
				// The page count must be set before the tiles are built, since each ImageGK
				// constructor reads it. Integer division by 15 drops any partial page.
				CP.gkPageCount = CP.gkCountKiddie / 15;
				for (int i = 0; i < CP.gkCountKiddie; i++) {
					// Progress for all difficulties sits in one array in order kiddie, easy,
					// normal, hard; each case offsets by the counts of the earlier difficulties.
					setGKImage(stage, widgets, textureAtlas, imageGKs, i + 1, i % 15, Setting.getAllgk()[i + 0]);
				}
				break;
			case 1:
				img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03easy", true, ScreenSet.RE_HRIGHT, 20, ScreenSet.RE_VBOTTOM, 390);
				CP.gkPageCount = CP.gkCountEasy / 15;
				for (int i = 0; i < CP.gkCountEasy; i++) {
					setGKImage(stage, widgets, textureAtlas, imageGKs, i + 1, i % 15,
							Setting.getAllgk()[i + CP.gkCountKiddie + 0]);
				}
				break;
			case 2:
				img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03normal", true, ScreenSet.RE_HRIGHT, 20, ScreenSet.RE_VBOTTOM, 390);
				CP.gkPageCount = CP.gkCountNormal / 15;
				for (int i = 0; i < CP.gkCountNormal; i++) {
					setGKImage(stage, widgets, textureAtlas, imageGKs, i + 1, i % 15,
							Setting.getAllgk()[i + CP.gkCountKiddie + CP.gkCountEasy + 0]);
				}
				break;
			case 3:
				img = ScreenSet.showImage(stage, widgets, textureAtlas, "s03hard", true, ScreenSet.RE_HRIGHT, 20, ScreenSet.RE_VBOTTOM, 390);
				CP.gkPageCount = CP.gkCountHard / 15;
				for (int i = 0; i < CP.gkCountHard; i++) {
					setGKImage(stage, widgets, textureAtlas, imageGKs, i + 1, i % 15,
							Setting.getAllgk()[i + CP.gkCountKiddie + CP.gkCountEasy + CP.gkCountNormal + 0]);
				}
				break;
			}
			// The highlight starts hidden; addShadow moves it onto a tile and shows it.
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s02gknbgp", false, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VCENTER, 0);

			// 关卡浏览点
			switch (CP.nd) {
			case 0:
			case 1:
			case 2:
				// The start page is the furthest page whose first level is unlocked and whose last
				// level has a value below 1. With nd 0, index 15 at 0 or more and index 29 below 1
				// opens page 1; hard checks pages 3, 2 and 1 in that order.
				if (Setting.getgk(CP.nd * 30 + 15) >= 0 && Setting.getgk(CP.nd * 30 + 29) < 1) {
					CP.gkPage = 1;
				} else {
					CP.gkPage = 0;
				}
				break;
			case 3:
				if (Setting.getgk(CP.nd * 30 + 45) >= 0 && Setting.getgk(CP.nd * 30 + 59) < 1) {
					CP.gkPage = 3;
				} else if (Setting.getgk(CP.nd * 30 + 30) >= 0 && Setting.getgk(CP.nd * 30 + 44) < 1) {
					CP.gkPage = 2;
				} else if (Setting.getgk(CP.nd * 30 + 15) >= 0 && Setting.getgk(CP.nd * 30 + 29) < 1) {
					CP.gkPage = 1;
				} else {
					CP.gkPage = 0;
				}
				break;
			}
			// The dots are spaced 22 px apart and offset left by half of that spacing times the
			// page count; two pages put them at 378 and 400.
			int offsetX = 400 - CP.gkPageCount * 22 / 2;
			for (int i = 0; i < CP.gkPageCount; i++) {
				ScreenSet.showImage(stage, widgets, textureAtlas, "s02dot", true, "s02dot" + (i + 1), ScreenSet.RE_HLEFT,
						i * 22 + offsetX, ScreenSet.RE_VBOTTOM, 60);
			}

			// With step 0 and no animation, the tiles jump straight to the chosen start page, and
			// the arrows and dots are updated.
			moveGKState(widgets, textureAtlas, imageGKs, 0, false);
			selectGKOne(widgets);
			selectDot(widgets, textureAtlas, CP.gkPage);
			break;
		case 503:
			img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01word", true, ScreenSet.RE_HRIGHT, 141, ScreenSet.RE_VBOTTOM, 203);
			img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01load", true, ScreenSet.RE_HRIGHT, 5, ScreenSet.RE_VBOTTOM, 61);
			img = ScreenSet.showImage(stage, widgets, textureAtlas, "s01loadx", true, ScreenSet.RE_HRIGHT, 5, ScreenSet.RE_VBOTTOM, 61);
			// The toggle buttons get on and off regions and start in the saved music and sound
			// state.
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s03btmusicon", "s03btmusicoff", true, "s03btmusic",
					ScreenSet.RE_HLEFT, 120, ScreenSet.RE_VBOTTOM, 320).setSetting(Setting.isMuiscon());
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s03btsoundon", "s03btsoundoff", true, "s03btsound",
					ScreenSet.RE_HLEFT, 120, ScreenSet.RE_VBOTTOM, 250).setSetting(Setting.isSoundon());
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s03btreset", true, ScreenSet.RE_HLEFT, 120, ScreenSet.RE_VBOTTOM, 180);

			// reset
			ScreenSet.showImage(stage, widgets, textureAtlas, "s08reset", false, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VCENTER, 0);
			// Yes closes the overlay, re-enables the blocked controls, then clears saved level
			// progress through Setting.resetgk.
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s08yes", false, ScreenSet.RE_HLEFT, 200, ScreenSet.RE_VBOTTOM, 180)
					.setTouchListener(new ImageButtonLeaGem.TouchListener() {
						@Override
						public void click(Actor actor, float x, float y) {
							Setting.playBTSound();
							widgets.get("s08reset").visible = false;
							widgets.get("s08yes").visible = false;
							widgets.get("s08no").visible = false;
							widgets.get("s03back").touchable = true;
							widgets.get("s03btmusic").touchable = true;
							widgets.get("s03btsound").touchable = true;
							widgets.get("s03btreset").touchable = true;
							Setting.resetgk();
						}
					});
			// No closes the overlay and re-enables the same controls without changing progress.
			ScreenSet.showImBtLeaGem(stage, widgets, textureAtlas, "s08no", false, ScreenSet.RE_HRIGHT, 208, ScreenSet.RE_VBOTTOM, 180)
					.setTouchListener(new ImageButtonLeaGem.TouchListener() {
						@Override
						public void click(Actor actor, float x, float y) {
							Setting.playBTSound();
							widgets.get("s08reset").visible = false;
							widgets.get("s08yes").visible = false;
							widgets.get("s08no").visible = false;
							widgets.get("s03back").touchable = true;
							widgets.get("s03btmusic").touchable = true;
							widgets.get("s03btsound").touchable = true;
							widgets.get("s03btreset").touchable = true;
						}
					});
			break;
		}
		// Listeners are attached last, once every widget setClick looks up exists in the map.
		setClick(screen, textureAtlas, widgets, bgLicaGem, imageGKs);
	}
}
