/*
 * Static layout helpers that build scene2d widgets from atlas regions, size them by CP.small,
 * register most of them under a name in the caller's map, add them to a stage, and place them on a
 * virtual 800x480 screen. Placement takes one horizontal and one vertical mode. Left and bottom
 * measure the distance from that edge, right and top measure it from the opposite edge, and center
 * ignores the distance. Also builds row-by-row image strips and score labels that share one bitmap
 * font.
 */
package link.mahjong.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ScreenSet {
	/**
	 * Mode codes for setPosition; any horizontal value other than left or center is treated as
	 * right, and any vertical value other than top or center as bottom.
	 */
	public static final int RE_HLEFT = 510;
	public static final int RE_HCENTER = 511;
	public static final int RE_HRIGHT = 512;
	public static final int RE_VTOP = 520;
	public static final int RE_VCENTER = 521;
	public static final int RE_VBOTTOM = 522;
	/**
	 * Virtual screen size used for all placement, matching the 800x480 cameras the screens set up.
	 */
	public static float w = 800f;
	public static float h = 480f;
	/** Shared by every score label; ScreenMainMenu.dispose frees it. */
	static BitmapFont scoreFont;

	/**
	 * Splits the region into 1-pixel-high rows, one Image each, stacked upward from y by CP.small
	 * per row. For a 3-row region, i=0 takes split row 2 (the bottom row) at y, and i=2 takes row
	 * 0 at y+2·small, so the picture stays upright. The list runs bottom-to-top unless isup
	 * reverses it.
	 */
	public static ArrayList<Widget> animUpToDown(boolean isup, boolean visible,
			Stage stage, HashMap<String, Widget> images,
			TextureAtlas textureAtlas, String plist, int horizontalMode,
			float x, int verticalMode, float y) {
		AtlasRegion txBg = textureAtlas.findRegion(plist);
		TextureRegion[][] txqz = txBg.split(txBg.getRegionWidth(), 1);
		ArrayList<Widget> imbts = new ArrayList<Widget>();
		Image bt1 = null;
		for (int i = 0; i < txBg.getRegionHeight(); i++) {
			bt1 = new Image(txqz[txBg.getRegionHeight() - i - 1][0]);
			setScale(bt1);
			bt1.originX = bt1.width / 2;
			bt1.originY = bt1.height / 2;
			imbts.add(bt1);
			stage.addActor(bt1);
			bt1.visible = visible;
			setPosition(bt1, horizontalMode, x, verticalMode,
					y + CP.small * i);
		}
		if (isup)
			Collections.reverse(imbts);
		return imbts;
	}

	public static void flipImage(Image image, boolean x, boolean y) {
		// Flips a copy of the region, so the atlas region shared with other images is left
		// unflipped.
		TextureRegion tr = new TextureRegion(image.getRegion());
		tr.flip(x, y);
		image.setRegion(tr);
	}

	private static void setHCenter(Widget image) {
		image.x = w / 2 - image.width / 2;
	}

	private static void setHLeft(Widget image, float distance) {
		image.x = distance;
	}

	private static void setHPosition(Widget image, int horizontalMode,
			float distance) {
		switch (horizontalMode) {
		case RE_HLEFT:
			setHLeft(image, distance);
			break;
		case RE_HCENTER:
			setHCenter(image);
			break;
		default:
			setHRight(image, distance);
			break;
		}
	}

	private static void setHRight(Widget image, float distance) {
		// Measures from the right edge: width 100 and distance 10 give x=690.
		image.x = w - image.width - distance;
	}

	public static void setPosition(Widget image, int horizontalMode, float xDis,
			int verticalMode, float yDis) {
		setHPosition(image, horizontalMode, xDis);
		setVPosiont(image, verticalMode, yDis);
	}

	/**
	 * Multiplies the pixel size, not the scale; callers set the origin afterward so it uses the
	 * scaled size.
	 */
	private static void setScale(Widget image) {
		image.width *= CP.small;
		image.height *= CP.small;
	}

	/**
	 * Compounds onto the current scale, so calling it twice with 2 gives a scale of 4.
	 */
	public static void setScale(Widget image, float revX, float revY) {
		image.scaleX *= revX;
		image.scaleY *= revY;
	}

	private static void setVBottom(Widget image, float distance) {
		image.y = distance;
	}

	private static void setVCenter(Widget image) {
		image.y = h / 2 - image.height / 2;
	}

	private static void setVPosiont(Widget image, int verticalMode,
			float distance) {
		switch (verticalMode) {
		case RE_VTOP:
			setVTop(image, distance);
			break;
		case RE_VCENTER:
			setVCenter(image);
			break;
		default:
			setVBottom(image, distance);
			break;
		}

	}

	private static void setVTop(Widget image, float distance) {
		// Measures from the top edge: height 50 and distance 20 give y=410.
		image.y = h - image.height - distance;
	}

	/**
	 * The pressed-state region is attached only when checkDownName is non-null and non-empty.
	 */
	public static ImageButtonLeaGem showImBtLeaGem(Stage stage,
			HashMap<String, Widget> images, TextureAtlas textureAtlas,
			String checkUpName, String checkDownName, boolean visible, String name,
			int horizontalMode, float xDis, int verticalMode, float yDis) {

		ImageButtonLeaGem bt = new ImageButtonLeaGem(
				textureAtlas.findRegion(checkUpName));
		setScale(bt);
		images.put(name, bt);
		stage.addActor(bt);
		bt.visible = visible;
		bt.originX = bt.width / 2;
		bt.originY = bt.height / 2;
		setPosition(bt, horizontalMode, xDis, verticalMode, yDis);

		if (checkDownName != null && checkDownName.length() > 0)
			bt.setRegion2(textureAtlas.findRegion(checkDownName));
		return bt;
	}

	/**
	 * Uses checkUpName as the map key, so two buttons with the same region overwrite each other's
	 * entry.
	 */
	public static ImageButtonLeaGem showImBtLeaGem(Stage stage,
			HashMap<String, Widget> images, TextureAtlas textureAtlas,
			String checkUpName, boolean visible, int horizontalMode, float xDis,
			int verticalMode, float yDis) {
		return showImBtLeaGem(stage, images, textureAtlas, checkUpName, null,
				visible, checkUpName, horizontalMode, xDis, verticalMode, yDis);
	}

	/**
	 * width and height are set after setScale, so they replace the scaled size. The background is
	 * not put in any map, and is always placed from the left and bottom.
	 */
	public static ImageGKBGLeaGem showImGKBGLeaGem(Stage stage,
			TextureAtlas textureAtlas, String checkUpName, float xDis,
			float yDis, float width, float height) {
		ImageGKBGLeaGem bt = new ImageGKBGLeaGem(
				textureAtlas.findRegion(checkUpName));
		setScale(bt);
		stage.addActor(bt);
		bt.width = width;
		bt.height = height;
		setPosition(bt, ScreenSet.RE_HLEFT, xDis, ScreenSet.RE_VBOTTOM, yDis);
		return bt;
	}

	public static Image showImage(Stage stage, HashMap<String, Widget> images,
			TextureAtlas textureAtlas, String imagekey, boolean visible,
			int horizontalMode, float xDis, int verticalMode, float yDis) {
		return showImage(stage, images, textureAtlas, imagekey, visible, imagekey,
				horizontalMode, xDis, verticalMode, yDis);

	}

	/**
	 * This overload leaves x and y at the widget defaults; the positioned overload below places
	 * it.
	 */
	public static Image showImage(Stage stage, HashMap<String, Widget> images,
			TextureAtlas textureAtlas, String imageKey, boolean visible,
			String name) {
		Image imBg = new Image(textureAtlas.findRegion(imageKey));
		setScale(imBg);
		images.put(name, imBg);
		stage.addActor(imBg);
		imBg.originX = imBg.width / 2;
		imBg.originY = imBg.height / 2;
		if (visible)
			imBg.visible = true;
		else
			imBg.visible = false;

		return imBg;
	}

	public static Image showImage(Stage stage, HashMap<String, Widget> images,
			TextureAtlas textureAtlas, String imageKey, boolean visible,
			String name, int horizontalMode, float xDis, int verticalMode,
			float yDis) {
		Image back = showImage(stage, images, textureAtlas, imageKey, visible,
				name);
		back.originX = back.width / 2;
		back.originY = back.height / 2;
		setPosition(back, horizontalMode, xDis, verticalMode, yDis);
		return back;
	}

	/**
	 * An out-of-range index is ignored rather than thrown.
	 */
	public static void timeshow(boolean visible, ArrayList<Widget> imgameTime,
			Stage stage, int index) {
		if (index < 0 || index >= imgameTime.size())
			return;
		if (visible == true)
			imgameTime.get(index).visible = true;
		else
			imgameTime.get(index).visible = false;
	}

	/**
	 * The font is loaded once and shared, so setScale applies to every label using it and the
	 * latest call wins. Non-power-of-two textures are allowed before loading it. The label is not
	 * put into images.
	 */
	public static Widget showScore(Stage stage,
			HashMap<String, Widget> images, TextureAtlas textureAtlas,
			String score, int horizontalMode, float xDis, int verticalMode,
			float yDis, float fs) {
		Texture.setEnforcePotImages(false);
		if (scoreFont == null)
			scoreFont = new BitmapFont(Gdx.files.internal("number48"),
					Gdx.files.internal("texture19.png"), false);
		Label.LabelStyle labelStyle = new Label.LabelStyle(scoreFont, null);
		labelStyle.font.setScale(fs);
		Label label = new Label(score, labelStyle);
		setPosition(label, horizontalMode, xDis, verticalMode, yDis);
		stage.addActor(label);
		return label;
	}

}
