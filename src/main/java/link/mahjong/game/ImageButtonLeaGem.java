/*
 * A scene2d widget that draws one texture region, scaled and aligned inside its bounds, and acts
 * as a two-state toggle button. A press grows it by 1.2, and a release inside shrinks it back,
 * flips slagClickOnOrOff, swaps regions through update and calls the listener. Dragging out first
 * cancels the release. Nothing reacts to touch until a TouchListener is set.
 */
package link.mahjong.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Scaling;

public class ImageButtonLeaGem extends Widget{
	private TextureRegion region;
	// 对齐位: 1 居中, 2 上, 4 下, 8 左, 16 右
	private int align = 1;
	private float imageWidth, imageHeight;
	private float imageX, imageY;
	public TouchListener touchListener;
	
	public boolean slagClickOnOrOff = true;//按下监听值 默认true
	private boolean slag_dragout = false;//拖出监听值 默认false
	private Scaling scaling;
	
	/**
	 * region1 is the constructor's region, shown while slagClickOnOrOff is true. region2 comes
	 * from setRegion2 and is shown when it is false; if region2 is absent, the current image
	 * stays.
	 */
	private TextureRegion region1,region2;
	/** @param region May be null to draw nothing, which is useful to reserve space. */
	public ImageButtonLeaGem (TextureRegion region, Scaling scaling, int align,String Name) {
		super(Name);
		setRegion(region);
		this.scaling = scaling;
		this.align = align;

		// The widget starts at the region's natural size, or 0 by 0 for a null region.
		width = getPrefWidth();
		height = getPrefHeight();
		
		this.region1 = region;
		this.region2 = null;
	}

	public ImageButtonLeaGem (TextureRegion region) {
		this(region, Scaling.stretch, 1,null);
	}
	
	private void update(){
		if(slagClickOnOrOff){
			setRegion(region1);
		}else if(region2!=null){
			setRegion(region2);
		}
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		validate();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (region != null) {
			// Untransformed actors take the plain draw. Otherwise the origin is made relative to
			// the image offset, so scale and rotation pivot correctly.
			if (scaleX == 1 && scaleY == 1 && rotation == 0)
				batch.draw(region, x + imageX, y + imageY, imageWidth, imageHeight);
			else
				batch.draw(region, x + imageX, y + imageY, originX - imageX, originY - imageY, imageWidth, imageHeight, scaleX, scaleY, rotation);
		}
	}

	public float getMinWidth () {
		return 0;
	}

	public float getMinHeight () {
		return 0;
	}

	public float getPrefWidth () {
		return region != null ? region.getRegionWidth() : 0;
	}

	public float getPrefHeight () {
		return region != null ? region.getRegionHeight() : 0;
	}

	public void layout () {
		if (region == null) return;

		float regionWidth = region.getRegionWidth();
		float regionHeight = region.getRegionHeight();

		// The Scaling fits the region into the widget size, then the align bits place it. With
		// width 100, an image 60 wide and no left or right bit, imageX is 20.
		Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
		imageWidth = size.x;
		imageHeight = size.y;

		if ((align & 8) != 0)
			imageX = 0;
		else if ((align & 16) != 0)
			imageX = (int)(width - imageWidth);
		else
			imageX = (int)(width / 2 - imageWidth / 2);

		if ((align & 2) != 0)
			imageY = (int)(height - imageHeight);
		else if ((align & 4) != 0)
			imageY = 0;
		else
			imageY = (int)(height / 2 - imageHeight / 2);
	}

	public void setRegion (TextureRegion region) {
		if (region != null) {
			// Setting the same region again does nothing. The hierarchy is invalidated only when
			// the preferred size changes, so swapping equal-size images skips relayout.
			if (this.region == region) return;
			if (getPrefWidth() != region.getRegionWidth() || getPrefHeight() != region.getRegionHeight())
				invalidateHierarchy();
		} else {
			if (getPrefWidth() != 0 || getPrefHeight() != 0) invalidateHierarchy();
		}
		this.region = region;
	}

	public void setRegion2 (TextureRegion region) {
		this.region2 = region;
	}
	
	/**设置关卡按钮的值*/
	public void setSetting(boolean b) {
		// Sets the toggle state from outside, without scaling or calling the listener.
		slagClickOnOrOff = b;
		update();
	}

	public static interface TouchListener {
		public void click (Actor actor, float x, float y);
	}

	public void setTouchListener (TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public boolean touchDown (float x, float y, int pointer) {
		slag_dragout = false;
		Actor actor = hit(x, y);
		if (actor != null) {
			if (touchListener != null) {
				scaleX = scaleX * 1.2f;
				scaleY = scaleY * 1.2f;
				}

			// Returning true claims the touch, so drag and release events come back here.
			if (touchListener != null) return true;
		}
		return false;
	}

	public void touchDragged (float x, float y, int pointer) {
		if (slag_dragout) return;
		Actor actor = hit(x, y);
			if (actor == null) {
				// The flag makes later drags and the release return early until the next
				// touchDown, so this shrink pairs with the grow in touchDown.
				slag_dragout = true;
				if (touchListener != null) {
					scaleX = scaleX / 1.2f;
					scaleY = scaleY / 1.2f;
					}
			}
	}

	public void touchUp (float x, float y, int pointer) {
		if (slag_dragout) return;
		Actor actor = hit(x, y);
		if (actor != null) {
			if (touchListener != null) {
				scaleX = scaleX / 1.2f;
				scaleY = scaleY / 1.2f;
				slagClickOnOrOff = !slagClickOnOrOff;
				update();
				touchListener.click(this,x, y);
			}
			
		}
	}
}
