/*
 * Shows a full-screen loading image on an 800x480 stage, and switches the game to the main menu
 * once a background thread has slept about 100 ms and set a flag. update clears the screen and
 * draws the stage, and present only checks the flag.
 */
package link.mahjong.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScreenLoading extends Screen
{
	private boolean firstSlag=false;	
	private Stage stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	private TextureAtlas atlas;
	private Image mimage;
	public ScreenLoading(Game game)
	{
		super(game);
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 800f, 480f);
		stage.setCamera(camera);
		atlas = new TextureAtlas(Gdx.files
				.internal("loading")); 
		mimage=new Image(atlas.findRegion("loading"));
		mimage.width=800;
		mimage.height=480;
		stage.addActor(mimage);
		SCLoading.icount=0;
		firstSlag=false;
		// The flag is set from this separate thread, so present keeps returning without switching
		// until the sleep ends. If the sleep throws, the trace is printed and the flag stays
		// false.
		Thread thread=new Thread(new Runnable(){
			public void run() {
				try{
					Thread.sleep(100);
					firstSlag=true;
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	public void dispose() {
		stage.clear();
		stage.dispose();
		atlas.dispose();
	}

	public void pause() {
		
	}

	public void present(float delta) {
		if(firstSlag)
		{
			game.setScreen(new ScreenMainMenu(game));
		}
	}

	public void resume() {
		
	}

	public void update(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}
}
