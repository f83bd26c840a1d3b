// Stands in for libGDX's Android backend: a silent, drawing-free host run from the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

/**
 * The activity is also Gdx.graphics, input, files and audio. While it is resumed a frame runs
 * about every 16 ms on the main looper: the first calls create(), the others render(). Touches on
 * its view reach the input processor at once, in view pixels with y down.
 */
public class AndroidApplication extends Activity implements Application, Graphics, Input, Files, Audio {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApplicationListener listener;
    private InputProcessor processor;
    private View view;
    private boolean created;
    private long lastFrameTime;
    private float deltaTime;

    private final Runnable frame = new Runnable() {
        public void run() {
            // Frames are posted to the main looper every 16 ms, unlike libGDX, whose backend calls
            // create and render on its own GL rendering thread.
            handler.postDelayed(this, 16);
            long now = SystemClock.uptimeMillis();
            deltaTime = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            if (created) {
                listener.render();
            } else {
                created = true;
                listener.create();
            }
        }
    };

    /**
     * useGL20 is ignored and no GL surface is created, unlike libGDX.
     */
    public void initialize(ApplicationListener listener, boolean useGL20) {
        this.listener = listener;
        Gdx.app = this;
        Gdx.graphics = this;
        Gdx.input = this;
        Gdx.files = this;
        Gdx.audio = this;
        Gdx.gl = new GL10();
        // Touches go straight to the processor during onTouchEvent, whereas libGDX queues them and
        // hands them over on the rendering thread before a frame's render.
        view = new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                int action = event.getActionMasked();
                for (int i = 0; processor != null && i < event.getPointerCount(); i++) {
                    int x = (int) event.getX(i), y = (int) event.getY(i), pointer = event.getPointerId(i);
                    boolean own = i == event.getActionIndex();
                    if (action == MotionEvent.ACTION_MOVE) {
                        processor.touchDragged(x, y, pointer);
                    } else if (own && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
                        processor.touchDown(x, y, pointer, 0);
                    } else if (own && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                            || action == MotionEvent.ACTION_CANCEL) {
                        processor.touchUp(x, y, pointer, 0);
                    }
                }
                return true;
            }
        };
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) listener.resume();
        lastFrameTime = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frame);
        if (created) listener.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (created) listener.dispose();
        super.onDestroy();
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void exit() {
        finish();
    }

    public Preferences getPreferences(String name) {
        return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE));
    }

    /** The view's width, or the display's before the view is laid out. */
    public int getWidth() {
        return view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    /** Back reaches the activity, whose onBackPressed decides. */
    public void setCatchBackKey(boolean catchBack) {
    }

    /**
     * Always false in this stub, unlike libGDX, which reports whether the key is held.
     */
    public boolean isKeyPressed(int key) {
        return false;
    }

    public FileHandle internal(String path) {
        return new FileHandle(getAssets(), path);
    }

    public FileHandle getFileHandle(String path, FileType type) {
        return internal(path);
    }

    /**
     * Sounds and music here never read their file and play nothing, unlike libGDX.
     */
    public Sound newSound(FileHandle file) {
        return new Sound() {
            public void play() {
            }
        };
    }

    public Music newMusic(FileHandle file) {
        return new Music() {
            public void play() {
            }

            public void pause() {
            }

            public void setLooping(boolean looping) {
            }
        };
    }
}
