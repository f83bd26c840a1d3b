/*
 * Draws a texture region, or a nine-patch when one is held, fitted and aligned inside the widget.
 * It forwards touches to a four-callback TouchListener without changing its own look. Events
 * follow press, drag and release order. A drag that leaves the bounds reports out once and
 * suppresses further drag and release callbacks until the next press.
 */
package link.mahjong.game;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Scaling;

public class ImageGKBGLeaGem extends Widget {
	private TextureRegion region;
	/**
	 * When non-null, the patch wins over region in draw and layout; setRegion clears it.
	 */
	private NinePatch patch;
	// 对齐位: 1 居中, 2 上, 4 下, 8 左, 16 右
	private int align = 1;
	private float imageWidth, imageHeight;
	private float imageX, imageY;
	public TouchListener touchListener;

	private boolean slag_dragout = false;// 拖出监听值 默认false
	private Scaling scaling;

	/**
	 * @param region
	 *            May be null to draw nothing, which is useful to reserve space.
	 */
	public ImageGKBGLeaGem(TextureRegion region, Scaling scaling, int align,
			String Name) {
		super(Name);
		setRegion(region);
		this.scaling = scaling;
		this.align = align;

		width = getPrefWidth();
		height = getPrefHeight();
	}

	public ImageGKBGLeaGem(TextureRegion region) {
		this(region, Scaling.stretch, 1, null);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		validate();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The nine-patch is stretched by scaleX and scaleY from its bottom-left corner and ignores
		// rotation, unlike the region path.
		if (patch != null) {
			patch.draw(batch, x + imageX, y + imageY, imageWidth * scaleX,
					imageHeight * scaleY);
		} else if (region != null) {
			if (scaleX == 1 && scaleY == 1 && rotation == 0)
				batch.draw(region, x + imageX, y + imageY, imageWidth,
						imageHeight);
			else
				batch.draw(region, x + imageX, y + imageY, originX - imageX,
						originY - imageY, imageWidth, imageHeight, scaleX,
						scaleY, rotation);
		}
	}

	public float getMinWidth() {
		return 0;
	}

	public float getMinHeight() {
		return 0;
	}

	public float getPrefWidth() {
		// Region size takes precedence over the patch's total size. With neither, the preferred
		// size is 0.
		return region != null ? region.getRegionWidth() : patch != null ? patch
				.getTotalWidth() : 0;
	}

	public float getPrefHeight() {
		return region != null ? region.getRegionHeight() : patch != null ? patch
				.getTotalHeight() : 0;
	}

	public void layout() {
		float regionWidth, regionHeight;
		if (patch != null) {
			regionWidth = patch.getTotalWidth();
			regionHeight = patch.getTotalHeight();
		} else if (region != null) {
			regionWidth = region.getRegionWidth();
			regionHeight = region.getRegionHeight();
		} else
			return;

		// Align bit 8 or 16 pins the image left or right, and bit 2 or 4 pins it top or bottom.
		// Otherwise it is centered, with offsets truncated to whole pixels.
		Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
		imageWidth = size.x;
		imageHeight = size.y;

		if ((align & 8) != 0)
			imageX = 0;
		else if ((align & 16) != 0)
			imageX = (int) (width - imageWidth);
		else
			imageX = (int) (width / 2 - imageWidth / 2);

		if ((align & 2) != 0)
			imageY = (int) (height - imageHeight);
		else if ((align & 4) != 0)
			imageY = 0;
		else
			imageY = (int) (height / 2 - imageHeight / 2);
	}

	public void setRegion(TextureRegion region) {
		if (region != null) {
			if (this.region == region)
				return;
			// The size check runs against the old region before it is replaced, so only a real
			// change of preferred size invalidates the hierarchy.
			if (getPrefWidth() != region.getRegionWidth()
					|| getPrefHeight() != region.getRegionHeight())
				invalidateHierarchy();
		} else {
			if (getPrefWidth() != 0 || getPrefHeight() != 0)
				invalidateHierarchy();
		}
		this.region = region;
		this.patch = null;
	}

	public static interface TouchListener {

		public void touchdown(Actor actor, float x, float y);

		/**
		 * 手指移到actor注册的区域内
		 * 
		 * @param actor
		 * @param x
		 * @param y
		 */
		public void touchdraggedin(Actor actor, float x, float y);

		/**
		 * 手指移出actor注册的区域
		 * 
		 * @param actor
		 * @param x
		 * @param y
		 */
		public void touchdraggedout(Actor actor, float x, float y);

		public void touchup(Actor actor, float x, float y);

	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public boolean touchDown(float x, float y, int pointer) {
		slag_dragout = false;
		Actor actor = hit(x, y);
		if (actor != null) {
			if (touchListener != null) {
				touchListener.touchdown(this, x, y);
			}
			// Returning true only when a listener is set keeps drag and release events coming
			// here.
			if (touchListener != null)
				return true;
		}
		return false;
	}

	public void touchDragged(float x, float y, int pointer) {
		if (slag_dragout)
			return;
		Actor actor = hit(x, y);
		if (actor == null) {
			slag_dragout = true;
			if (touchListener != null) {
				touchListener.touchdraggedout(this, x, y);
			}
		} else {
			if (touchListener != null) {
				// Fires on every drag event while inside the bounds, not just on re-entry.
				touchListener.touchdraggedin(this, x, y);
			}
		}
	}

	public void touchUp(float x, float y, int pointer) {
		if (slag_dragout)
			return;
		Actor actor = hit(x, y);
		if (actor != null) {
			// A release outside the bounds is not reported.
			if (touchListener != null) {
				touchListener.touchup(this, x, y);
			}

		}
	}
}
