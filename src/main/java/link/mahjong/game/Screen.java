/*
 * Abstract base for screens: it holds the owning Game and declares the lifecycle callbacks that
 * subclasses implement.
 */
package link.mahjong.game;

public abstract class Screen {
	Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
