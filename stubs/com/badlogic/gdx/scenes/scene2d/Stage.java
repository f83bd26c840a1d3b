// Stands in for libGDX: actors seen through a camera; turns touches into actor coordinates.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.ArrayList;
import java.util.HashMap;

public class Stage implements InputProcessor {
    private final ArrayList<Actor> actors = new ArrayList<Actor>();
    private final HashMap<Integer, Actor> touched = new HashMap<Integer, Actor>();
    private OrthographicCamera camera = new OrthographicCamera();
    private float stageX, stageY;

    /**
     * stretch is ignored, so the viewport is always width by height; libGDX, with stretch false,
     * widens one side to keep the screen's aspect ratio.
     */
    public Stage(float width, float height, boolean stretch) {
        camera.setToOrtho(false, width, height);
    }

    public void setCamera(OrthographicCamera camera) {
        this.camera = camera;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    /** Adds on top; an actor already there moves to the top. */
    public void addActor(Actor actor) {
        actors.remove(actor);
        actors.add(actor);
    }

    public void removeActor(Actor actor) {
        actors.remove(actor);
    }

    public void clear() {
        actors.clear();
    }

    public void act(float delta) {
        for (Actor actor : actors.toArray(new Actor[0])) actor.act(delta);
    }

    /**
     * Draws nothing, unlike libGDX, which draws the stage's actors.
     */
    public void draw() {
    }

    public void dispose() {
    }

    private void toStage(int screenX, int screenY) {
        stageX = camera.position.x
                + (screenX / (float) Gdx.graphics.getWidth() - 0.5f) * camera.viewportWidth * camera.zoom;
        stageY = camera.position.y
                + (0.5f - screenY / (float) Gdx.graphics.getHeight()) * camera.viewportHeight * camera.zoom;
    }

    /** Offered to the visible, touchable actors under the point, top first, until one takes it. */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        toStage(screenX, screenY);
        Actor[] all = actors.toArray(new Actor[0]);
        for (int i = all.length - 1; i >= 0; i--) {
            Actor actor = all[i];
            float x = stageX - actor.x, y = stageY - actor.y;
            if (actor.visible && actor.touchable && actor.hit(x, y) != null
                    && actor.touchDown(x, y, pointer)) {
                touched.put(pointer, actor);
                return true;
            }
        }
        return false;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Actor actor = touched.get(pointer);
        if (actor == null) return false;
        toStage(screenX, screenY);
        actor.touchDragged(stageX - actor.x, stageY - actor.y, pointer);
        return true;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Actor actor = touched.remove(pointer);
        if (actor == null) return false;
        toStage(screenX, screenY);
        actor.touchUp(stageX - actor.x, stageY - actor.y, pointer);
        return true;
    }
}
