/*
 * Drives the stage's orthographic camera from touch gestures over an 800 by 480 world. The
 * constructor registers a GestureDetector on the multiplexer. Pan and pinch move and scale the
 * camera at once, while fling only records a velocity that update applies each frame. Every change
 * ends in adjustCamera, which keeps the visible area inside the world. A smaller zoom means closer
 * in: pinch can go down to 0.5, and the button zoom and suoxiaoanmi keep it at 0.625 or more.
 */
package link.mahjong.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StageGesture implements GestureDetector.GestureListener {

	OrthographicCamera camera;


	float velX,velY;

	boolean camera_zoom = false;

	float target_zoom_scale ;
    float zoom_scale_min_max;
    float zoom_scale_max_min;


	boolean flinging = false;
	float         focus_x, focus_y;
	boolean       focus_to_xy = false;
	float initialScale = 1;
	float zoom_scale_min_anmi = 0.5f;
	float zoom_scale_max = 1f;
	float zoom_scale_min = 0.625f;

	private static final float WIDTH = 800;
	private static final float HEIGHT =480;

	public StageGesture(Stage stage, InputMultiplexer im, float x, float y){

		this.camera = (OrthographicCamera)stage.getCamera();



		// With the defaults these come to 0.5 + 0.5/6 ≈ 0.583 and 0.5 + 0.25 = 0.75.
		zoom_scale_min_max =zoom_scale_min_anmi + (zoom_scale_max- zoom_scale_min_anmi)/6;
		zoom_scale_max_min = zoom_scale_min_anmi + (zoom_scale_max- zoom_scale_min_anmi)/2;


		im.addProcessor(new GestureDetector(this));
	}

	/**
	 * The view spans WIDTH*zoom by HEIGHT*zoom, so the centre is clamped to half that span from
	 * each edge. At zoom 0.5, x stays within 200 to 600 and y within 120 to 360; at zoom 1 the
	 * camera is pinned at (400, 240).
	 */
	public void adjustCamera(){


        if(camera.position.x < WIDTH*camera.zoom/2){
            camera.position.x = WIDTH*camera.zoom/2;
        }
        if(camera.position.x>WIDTH-WIDTH*camera.zoom/2){
            camera.position.x = WIDTH-WIDTH*camera.zoom/2;
        }
        if(camera.position.y<HEIGHT*camera.zoom/2){
            camera.position.y =  HEIGHT*camera.zoom/2;
        }
        if(camera.position.y>HEIGHT-HEIGHT*camera.zoom/2){
            camera.position.y =  HEIGHT-HEIGHT*camera.zoom/2;
        }
	}

    public void clear(){
        camera.zoom = zoom_scale_max;
        adjustCamera();
    }


    public void fangda(){

		Gdx.app.error("fangda",""+camera.zoom );
		camera.zoom -= 0.1f;
		if(camera.zoom <=zoom_scale_min )
			camera.zoom = zoom_scale_min;


        adjustCamera();

    }

    public void suoxiao(){
        Gdx.app.error("suoxiao",""+camera.zoom );
		camera.zoom +=0.1f;
		if(camera.zoom>=zoom_scale_max )
			camera.zoom = zoom_scale_max;

		adjustCamera();

    }

	/**
	 * Meant for repeated calls: after a pinch below 0.625 it eases zoom back up by 0.01 per call,
	 * about 13 calls from 0.5.
	 */
	public void suoxiaoanmi(){
        if( camera.zoom<zoom_scale_min ) {
            camera.zoom += 0.01f;
            if (camera.zoom >= zoom_scale_min)
                camera.zoom = zoom_scale_min;

            adjustCamera();
        }

	}

	@Override
	public boolean fling(float velocityX, float velocityY) {
		flinging = true;
		// The speed is scaled by zoom so a fling covers the same screen distance at any zoom;
		// returning false lets other processors see the gesture.
		velX = camera.zoom*velocityX * 0.3f;
		velY = camera.zoom*velocityY * 0.3f;
		return false;
	}


	@Override
	public boolean longPress(int x, int y) {
		return  true;
	}

	@Override
	public boolean pan(int x, int y, int deltaX, int deltaY) {
		float nx,ny;
		// Screen deltas times zoom give world units; y is added because screen y grows downward
		// while world y grows upward.
		nx= camera.position.x - deltaX*camera.zoom;
		ny= camera.position.y + deltaY*camera.zoom;
		camera.position.set(nx, ny, 0);

		adjustCamera();
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}

	@Override
	public boolean tap(int x, int y, int count) {
		camera_zoom = false;
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		flinging = false;
		camera_zoom = false;
		// Stops any fling and records the zoom that zoom() scales from during this touch.
		initialScale = camera.zoom;
		focus_to_xy = false;
		return false;
	}

	public void update(){

		if(focus_to_xy==true){
			flinging = false;
			velX = 0;
			velY = 0;
			// Moves one twentieth of the remaining distance per call, so the motion slows near the
			// target and stops once a step falls below 0.001.
			float deltaX = (focus_x-camera.position.x)/20;
			float deltaY =  (focus_y-camera.position.y)/20;

			camera.position.add(deltaX, deltaY, 0);
			if (Math.abs(deltaX)<0.001f && Math.abs(deltaY)<0.001f){
				focus_to_xy = false;
			}
		}

		if(flinging ==true ){
			// The decay is per call, not per second, so a fling fades faster at higher frame
			// rates; the position step itself uses frame time.
			velX*=0.95f;
			velY*=0.95f;
			camera.position.add(-velX*Gdx.graphics.getDeltaTime(), velY*Gdx.graphics.getDeltaTime(), 0);
			if(Math.abs(velX)<0.01f)
				velX = 0;
			if(Math.abs(velY)<0.01f)
				velY = 0;
		}
		if(camera_zoom == true ){
			camera.zoom -= (camera.zoom-target_zoom_scale)/5;
		}


		adjustCamera();
	}

	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
		// Spreading the fingers makes ratio smaller and zooms in. For example, initialScale 1,
		// original distance 200 and current 400 give 0.5; any lower value is clamped to 0.5.
		float ratio = originalDistance / currentDistance;
		camera.zoom = initialScale * ratio;
		if(camera.zoom >zoom_scale_max )
			camera.zoom = zoom_scale_max;
		else if(camera.zoom < zoom_scale_min_anmi)
			camera.zoom = zoom_scale_min_anmi;

		adjustCamera();
		return false;
	}

}
