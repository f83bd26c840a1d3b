/*
 * Opens and closes an overlay on the game screen. setImage hides the board, stops the timer and
 * adds a backdrop, a caption and six buttons to the stage under keys in hm. disImage undoes all of
 * it, so its key names must match the ones used here or widgets stay on the stage.
 */
package link.mahjong.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.HashMap;

public class SCGameCharge {
	public static void disImage(Stage st,HashMap<String,Widget> hm){
		
		SCGame.hideBoard(false);
		
		CP.isTimeCount = true;
		// Removes the two images, gamecharge0 and gamecharge1, then buttons s07bt1 to s07bt6, the
		// same names setImage registers.
		for (int i = 0; i < 2; i++) {
			st.removeActor(hm.get("gamecharge" + i));
			hm.remove("gamecharge" + i);
		}
		for (int i = 1; i < 7; i++) {
			st.removeActor(hm.get("s07bt" + i));
			hm.remove("s07bt" + i);
		}
	}
	
	public static void setImage(ScreenMainMenu menu, Stage st,HashMap<String,Widget> hm,TextureAtlas atlas){
		SCGame.hideBoard(true);
		CP.isTimeCount = false;
		// A full 800 by 480 backdrop, given a click handler that does nothing.
		Image background = ScreenSet.showImage(st, hm, atlas, "s04black2", true, "gamecharge" + 0);
		background.height = 480;
		background.width = 800;
		background.setClickListener(new ClickListener() {
			public void click(Actor actor, float x, float y) {

			}
		});
		ScreenSet.showImage(st, hm, atlas, "s07word", true, "gamecharge" + 1, ScreenSet.RE_HCENTER,
				0, ScreenSet.RE_VBOTTOM, 0);
		// Six buttons sit in two rows of three at top offsets 40 and 210. The left and right ones
		// are offset 130 from their edges.
		ImageButtonLeaGem buyBt = ScreenSet.showImBtLeaGem(st, hm, atlas, "s07bt1", true, ScreenSet.RE_HLEFT,
				+130, ScreenSet.RE_VTOP, +40);
		
		
		buyBt.setTouchListener(new ImageButtonLeaGem.TouchListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				Setting.playBTSound();
				// Only plays the sound and logs the gold count at error level.
				Gdx.app.error("goldCount", Setting.goldCount+"");
			}
		});
		
		
		ImageButtonLeaGem h1Bt = ScreenSet.showImBtLeaGem(st, hm, atlas, "s07bt2", true, ScreenSet.RE_HCENTER,
				0, ScreenSet.RE_VTOP, +40);
		
		h1Bt.setTouchListener(new ImageButtonLeaGem.TouchListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				Setting.playBTSound();
			}
		});
		
		ImageButtonLeaGem h5Bt = ScreenSet.showImBtLeaGem(st, hm, atlas, "s07bt3", true, ScreenSet.RE_HRIGHT,
				+130, ScreenSet.RE_VTOP, +40);
		
		h5Bt.setTouchListener(new ImageButtonLeaGem.TouchListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				Setting.playBTSound();
				// Sets the screen state to 502, as the fifth button also does; the other buttons
				// only play the sound.
				CP.jiemian=502;
			}
		});
		
		
		ImageButtonLeaGem s10Bt = ScreenSet.showImBtLeaGem(st, hm, atlas, "s07bt4", true, ScreenSet.RE_HLEFT,
				+130, ScreenSet.RE_VTOP, +210);
		
		s10Bt.setTouchListener(new ImageButtonLeaGem.TouchListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				Setting.playBTSound();
			}
		});
		
		
		// The h1Bt and h5Bt variables are reused for the second row, and each listener is attached
		// right after its button is made.
		h1Bt = ScreenSet.showImBtLeaGem(st, hm, atlas, "s07bt5", true, ScreenSet.RE_HCENTER,
				0, ScreenSet.RE_VTOP, +210);
		
		h1Bt.setTouchListener(new ImageButtonLeaGem.TouchListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				Setting.playBTSound();
				CP.jiemian=502;
			}
		});
		
		h5Bt = ScreenSet.showImBtLeaGem(st, hm, atlas, "s07bt6", true, ScreenSet.RE_HRIGHT,
				+130, ScreenSet.RE_VTOP, +210);
		
		h5Bt.setTouchListener(new ImageButtonLeaGem.TouchListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				Setting.playBTSound();
			}
		});
	}
}
