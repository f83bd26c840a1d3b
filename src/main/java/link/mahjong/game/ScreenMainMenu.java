/*
 * Hosts the menu, options, help, game, pause, charge and game-over views on two 800x480 stages,
 * filling a shared name-to-widget map through the SC helper classes whenever a set method is
 * called. Each set method stores a code in the static keyback for the view now showing, and
 * doKeyBack dispatches on that code to pick where the back key leads, exiting for codes it does
 * not match. present runs the per-frame animation, timer and gesture steps. update optionally
 * throttles the frame rate, draws stage2 beneath stage, then polls the back key.
 */
package link.mahjong.game;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import link.mahjong.mahjong.MainMahjong;

public class ScreenMainMenu extends Screen
{

	private ImageGKBGLeaGem gameBackground;
	/**
	 * Width of each slow window that present checks against add, and also the base offset of the
	 * first window.
	 */
	private static final int ADD = 20;
	/**
	 * Frame counter that drives the loading animation; it keeps growing, and the windows in
	 * randomx pause the animation while it passes through them.
	 */
	private float add = 0;
	private int add2 = 0;
	private int addtime = 0;
	float speedScale=2;
	private Stage stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	private Stage stage2;
	private TextureAtlas atlas;
	private HashMap<String, Widget> images;
	public ArrayList<Widget> imloadings;
	public ArrayList<Widget> imgameTime;
	private ArrayList<SCOptions.ImageGK> gameImageList;
	/**
	 * Code of the view on screen, read by doKeyBack and updateMusicForFocus; values above 19 mean
	 * an in-game view.
	 */
	public static int keyback = 0;
	/**
	 * Start of each of the three windows: 20–29, 60–69 and 100–109, drawn once per screen
	 * instance.
	 */
	private int randomx[];
	public static StageGesture stagegesture;

	public ScreenMainMenu(Game game)
	{
		super(game);
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 800f, 480f);
		stage.setCamera(camera);
		stage2 = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		OrthographicCamera camera2 = new OrthographicCamera();
		camera2.setToOrtho(false, 800f, 480f);
		stage2.setCamera(camera2);

	
		// On screens narrower than 330 px the frame throttle in update is turned off and CP.isX is
		// set.
		CP.memory=true;
		if( Gdx.graphics.getWidth()<330)
		{
			CP.memory=false;
			CP.isX="X";
		}

		atlas = new TextureAtlas(Gdx.files.internal("pack"));
		CP.small = 1;

		images = new HashMap<String, Widget>();
		imloadings = new ArrayList<Widget>();
		imgameTime = new ArrayList<Widget>();
		
		SCLoading.setImage(this, stage, images, atlas);

		gameImageList = new ArrayList<SCOptions.ImageGK>();
		
		Setting.init();
		Setting.playMusic(1);

		Random rand = new Random();
		randomx=new int[3];
		randomx[0] = rand.nextInt(10)+ADD;
		randomx[1] = rand.nextInt(10)+60;
		randomx[2] = rand.nextInt(10)+100;
		keyback = 0;

		// The multiplexer offers each event to stage first, then stage2, stopping at the first
		// processor that handles it.
		final InputMultiplexer inputMultiplexer = new InputMultiplexer();
		stagegesture = new StageGesture(stage2, inputMultiplexer, 1, .4f);

		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(stage2);
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching BACK keeps Android from closing the activity, so update can route the key
		// through doKeyBack instead.
		Gdx.input.setCatchBackKey(true);
		
		((Activity) Gdx.app).runOnUiThread(  
				new Runnable() {  
				public void run() {
					Activity activity=(Activity)Gdx.app;
					RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					showFeature(0,false);
				}  

				});  
		MainMahjong.get().loadFullAD();
	}

	/**
	 * Posts to the Android UI thread, because the caller runs on the render thread.
	 */
	public static void closeFullAD(){
		((Activity) Gdx.app).runOnUiThread(
			new Runnable() {

				@Override
				public void run() {
					MainMahjong.get().closeFullAD();
				}
			}
		);
	}

	/**
	 * If CP.fullAD is set, the first press only clears it; if an ad is showing, the press only
	 * closes it. Otherwise keyback picks the target: for example 21 (pause overlay) hides the
	 * overlay and sets 20, so the next press reopens pause. At 12, a visible reset prompt is
	 * hidden and its buttons are re-enabled instead of leaving the screen.
	 */
	private void doKeyBack() {
		Log.d("TAGMAh", "doKeyBack "+keyback);
		if(CP.fullAD){
			CP.fullAD = false;
		}else{
			if (MainMahjong.isShowingAd()) {
				MainMahjong.get().closeFullAD();
				return;
			}
			SCGame.disTrainDialog();
			Gdx.app.log("Mahjong", "keyback = " + keyback);
			if (keyback == 10)
				ScreenMainMenu.this.setLoading();
			else if (keyback == 11){
				CP.jiemian = 501;
				ScreenMainMenu.this.setOptions();}
			else if (keyback == 12) {
				if (images.get("s08reset").visible == true) {
					images.get("s08reset").visible = false;
					images.get("s08yes").visible = false;
					images.get("s08no").visible = false;
					images.get("s03back").touchable = true;
					images.get("s03btmusic").touchable = true;
					images.get("s03btsound").touchable = true;
					images.get("s03btreset").touchable = true;
				} else {
					ScreenMainMenu.this.setLoading();
				}
			} else if (keyback == 13)
				ScreenMainMenu.this.toMain();
			else if (keyback == 20) {
				SCGame.meneishide = true;
				ScreenMainMenu.this.setGamePause();
			} else if (keyback == 21) {
				CP.isPause = false;
				SCGamePause.disImage(stage, images);
				Setting.setPauseMusic(true, 2);
				keyback = 20;
			}else if (keyback == 211) {
				CP.isPause = false;
				SCGameCharge.disImage(stage, images);
				Setting.setPauseMusic(true, 2);
				keyback = 20;
			}else if (keyback == 22) {
				CP.jiemian = 502;
				ScreenMainMenu.this.setOptions();
			} else if (keyback == 30)
				disGameHelp();
			else {
				Gdx.app.log("Mahjong", "TO BE EXIT");
				Gdx.app.exit();
			}
		}

	}

	/**
	 * When Setting.focus is -1, the music stops; when it is 1, track 2 plays in game and track 1
	 * elsewhere. focus is reset to 0 so this runs only once per change.
	 */
	private void updateMusicForFocus() {
		if (Setting.focus == -1) {
			Setting.playMusic(0);
		} else if (Setting.focus == 1) {
			if (keyback > 19)
				Setting.playMusic(2);
			else
				Setting.playMusic(1);
		}
		Setting.focus = 0;
	}

	public static void showFeature(final int type, final boolean adOnly){
		// Returns at once for ad-only requests when the player is ad-free.
		if(adOnly && Setting.adFree) return;

		((Activity) Gdx.app).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!adOnly) {
				}
			}
		});
	}

	/**
	 * The overlays (charge, pause, game over, game help) skip this call, so they are added on top
	 * of the current view.
	 */
	public void clear() {
		images.clear();
		imloadings.clear();
		imgameTime.clear();
		gameImageList.clear();
		stage.clear();
		stage2.clear();
	}

	public void disGameHelp() {
		CP.isPause = false;
		SCHelp.disImage(stage, images);
		keyback = 20;
	}
	/**
	 * The static score font is nulled after it is freed, so the next showScore call loads a fresh
	 * one.
	 */
	public void dispose() {
		stage.dispose();
		stage2.dispose();
		atlas.dispose();
		if (ScreenSet.scoreFont != null) {
			ScreenSet.scoreFont.dispose();
			ScreenSet.scoreFont = null;
		}
	}
	
	

	public void pause() {
		Setting.playMusic(0);
	}

	public void present(float delta) {
		// add2 counts every frame; every 200th frame the tile style cycles.
		add2++;
		if (add2 % 200 == 0) {
			SCHelp.cycleTileStyle(images, atlas);
		}
		// With randomx[0]=25, while add is strictly between 25 and 45 it grows by 0.5*2=1 per
		// frame but showloading is skipped, so the loading animation holds for about 20 frames.
		if( add>randomx[0]&&add<randomx[0]+ADD||add>randomx[1]&&add<randomx[1]+ADD||add>randomx[2]&&add<randomx[2]+ADD)
         {
			add+=0.5f*speedScale;
         }
         else
         {
        	 add+=1;
        	 SCLoading.showloading(stage, images, imloadings);
        	 // CP.small is set to 1 in the constructor, so showloading runs twice in each frame
        	 // that reaches here.
        	 if(CP.small==1)
        	 {
        		 SCLoading.showloading(stage, images, imloadings); 
        	 }
         }
		if (CP.isTimeCount == true) {
			addtime++;
			if (CP.nd >= 0 && CP.nd < 4) {
				// The timer ticks every 4*(nd+1) frames: 4 frames at nd=0, 16 at nd=3. An nd
				// outside 0–3 never ticks.
				if (addtime % (4 * (CP.nd + 1)) == 0) {
					// With CP.small at 2, a tick only fires on odd add2 frames.
					if (CP.small == 1 || (CP.small == 2 && add2 % 2 == 1)) {
						SCGame.time(this, stage, images, true);
					}
				}
			}
		}
		
		//zoom
		 ScreenMainMenu.stagegesture.update();
		 ScreenMainMenu.stagegesture.suoxiaoanmi();
		 if (images != null) {
				SCHelp.scrollStep(images);
		 }
		updateMusicForFocus();
	}

	public void resume() {
	}

	public void setGame() {
		clear();
		Setting.playMusic(2);
		SCGame.setImage(this, stage, stage2,images, atlas);
		keyback = 20;
		showFeature(0,false);
	}
	public void setGameCharge() {
		Setting.playMusic(2);
		CP.isPause = true;
		SCGameCharge.setImage(this, stage, images, atlas);
		keyback = 211;
		Setting.setPauseMusic(false, 2);
		showFeature(0,false);
	}

	
	
	public void setGameOver(int ifgk) {
		Setting.playMusic(2);
		SCGameOver.setImage(this, stage, images, atlas,ifgk);
		keyback = 22;

		MainMahjong mainMahjong = MainMahjong.get();
		if (mainMahjong.getAdPolicy().shouldShowFullAd()) {
			mainMahjong.loadFullAD();
		}

		showFeature(1,true);
	}
	public void setGamePause() {
		Setting.playMusic(2);
		CP.isPause = true;
		SCGamePause.setImage(this, stage, images, atlas);
		keyback = 21;
		Setting.setPauseMusic(false, 2);
		showFeature(2,true);
	}


	public void setHelp() {
		clear();
		Setting.playMusic(1);
		SCHelp.setImage(this, stage, images, atlas);
		keyback = 13;
		showFeature(0,false);
	}

	public void setGameHelp() {
		SCHelp.setImage(this, stage, images, atlas);
		keyback = 30;
		showFeature(0,false);
	}

	
	
	
	public void setLoading() {
		clear();
		Setting.playMusic(1);
		SCLoading.setImage(this, stage, images, atlas);
		keyback = 0;
		showFeature(0,false);
	}

	public void setOptions() {
		clear();
		Setting.playMusic(1);
		SCOptions.setImage(this, stage, images, atlas, gameBackground, gameImageList);
		// jiemian 501 maps to 10, 503 maps to 12, and any other value maps to 11.
		keyback = CP.jiemian == 501 ? 10 : (CP.jiemian == 503 ? 12
				: 11);
		showFeature(0,true);
			
	}

	
	void toMain() {
		clear();
		CP.jiemian = 501;
		setLoading();
	}

	/**
	 * When memory is on, the thread sleeps 50−1000·delta ms. A delta of 0.016 gives a 34 ms sleep,
	 * holding frames near 50 ms. A delta of 0.05 or more gives no sleep.
	 */
	public void update(float delta) {
		if (CP.memory) {
			int cc = (int) (50 - 1000 * delta);
			if (cc > 0)
				try {
					Thread.sleep(cc);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
		}
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// stage2 is drawn first, so stage's widgets appear over it.
		stage2.act(Gdx.graphics.getDeltaTime());
		stage2.draw();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		
		if (InputUtils.isBackKeyOK()) {	
			doKeyBack();
		}
		// While BACK is held down, the app exits directly, whatever keyback is.
		if(Gdx.input.isKeyPressed(Keys.BACK)){
			Log.d("TAGMAh", "isKeyPressed ");
			Gdx.app.exit();
		}
	}
}
