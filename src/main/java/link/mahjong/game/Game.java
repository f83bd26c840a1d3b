package link.mahjong.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * Owns the current screen. Each frame runs its update, which draws, and then its present, which
 * steps the logic.
 */
public class Game implements ApplicationListener {
	private Screen screen;

	public void create() {
		screen = new ScreenLoading(this);
	}

	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		screen.update(delta);
		screen.present(delta);
	}

	/**
	 * Pauses and disposes the old screen; the new one is current from the next frame on.
	 */
	public void setScreen(Screen screen) {
		this.screen.pause();
		this.screen.dispose();
		this.screen = screen;
	}

	public void pause() {
		screen.pause();
	}

	public void resume() {
		screen.resume();
	}

	public void dispose() {
		screen.dispose();
	}
}
