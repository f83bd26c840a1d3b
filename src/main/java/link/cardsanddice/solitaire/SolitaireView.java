/*
 * Hosts the card game on a SurfaceView. It owns the current Game, the shared Bitmaps and Sounds,
 * and a background render loop that redraws the surface about every 16 ms while the view is
 * resumed and the surface exists. Touch and key events go to the Game. Outside calls to onPause,
 * onResume and onDestroy drive both the render loop and persistence. Each game type is serialized
 * to its own private file, written on pause while a game is in progress and read back by
 * startGame, which falls back to a fresh deal. A game must be set through startGame or newGame
 * before drawing, input or pause handling, since those use it without a null check.
 */
package link.cardsanddice.solitaire;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import link.cardsanddice.solitaire.game.Game;

public class SolitaireView
        extends SurfaceView
        implements SurfaceHolder.Callback {
    private Bitmaps bitmaps;

    private Game game;

    private SurfaceHolder holder;

    private RefreshHandler refeshHandler;

    private Sounds sounds;

    public SolitaireView(Context context) {
        super(context);

        init();
    }

    public SolitaireView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Maps a game type to its save file name. Game.FREECELL and Game.SPIDER get their own files
     * and any other type uses the default name, so each type keeps at most one saved game.
     */
    private String getSaveFile(int type) {
        String filename = "soliatire.dat";

        if (type == Game.FREECELL) {
            filename = "freecell.dat";
        } else if (type == Game.SPIDER) {
            filename = "spider.dat";
        }

        return filename;
    }

    /**
     * Shared by both constructors. Registering the holder callback here is what lets
     * surfaceCreated and surfaceDestroyed start and stop the render loop.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        holder = getHolder();
        holder.addCallback(this);

        refeshHandler = new RefreshHandler();

        bitmaps = new Bitmaps(getContext());
        sounds = new Sounds(getContext());
    }

    /**
     * Removes the save file for the current game's type; deleteFile just returns false when there
     * is none.
     */
    public void deleteSave() {
        getContext().deleteFile(
                getSaveFile(game.getType()));
    }

    /**
     * Runs on the render thread while it holds a lock on the holder. lockCanvas returns null when
     * the surface is not ready, and then the frame is skipped. The finally block posts only a
     * canvas that was actually locked, so a failing game.draw still releases the surface.
     */
    public void draw() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();

            if (canvas == null) {
                return;
            }

            game.draw(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public Bitmaps getBitmaps() {
        return bitmaps;
    }

    public Game getGame() {
        return game;
    }

    public int getGameType() {
        return game.getType();
    }

    public Sounds getSounds() {
        return sounds;
    }

    /**
     * A started but unfinished game is recorded as a loss before it is replaced, so dealing a new
     * game counts the old one against the statistics.
     */
    public void newGame(int type) {
        if ((game != null) && game.isStarted() && !game.isCompleted()) {
            Statistics.lose(game);
        }

        game = Game.newGame(type, this);
    }

    /**
     * Detaches the surface callbacks and frees the sprite and sound resources. After this the view
     * must not draw or play sounds, because both fields are null.
     */
    public void onDestroy() {
        holder.removeCallback(this);

        bitmaps.recycle(); bitmaps = null;
        sounds.recycle(); sounds = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the option is on, Back acts as undo and the result of game.undo() decides whether
        // the event counts as handled; otherwise normal Back handling applies.
        if (Options.back_button_undo) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return game.undo();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the game and the render loop, then keeps a save only for a game in progress. A
     * finished or never-started game has its file removed, so the next startGame deals fresh.
     */
    public void onPause() {
        game.onPause();
        refeshHandler.onPause();

        if (game.isStarted() && !game.isCompleted()) {
            saveGame();
        } else {
            deleteSave();
        }
    }

    public void onResume() {
        requestFocus();

        game.onResume();
        refeshHandler.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (!game.isStarted()) {
            saveGame();
        }
    }

    /**
     * Drawing is suspended while the game lays itself out for the new size. The finally block
     * clears the flag even if sizeChanged throws, and then arms a short delay of frames before
     * drawing resumes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        refeshHandler.onRotate();

        try {
            game.sizeChanged(w, h);

            super.onSizeChanged(w, h, oldw, oldh);
        } finally {
            refeshHandler.onRotateFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("TouchSolitaire", "onTouchEvent ");
        boolean consumed = false;

        // While the game asks for events to be ignored, every touch returns false. Action codes
        // other than down, up, move and cancel are also left unconsumed.
        if (!game.isIgnoreEvent()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("TouchSolitaire", MotionEvent.ACTION_DOWN + " ");
                    consumed = game.onDown(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d("TouchSolitaire", MotionEvent.ACTION_UP + " ");
                    consumed = game.onUp(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("TouchSolitaire", MotionEvent.ACTION_MOVE + " ");
                    consumed = game.onMove(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.d("TouchSolitaire", MotionEvent.ACTION_CANCEL + " ");
                    consumed = game.onCancel(event.getX(), event.getY());
                    break;
            }
        }

        return consumed;
    }

    public void restartGame() {
        game.restartGame();
    }

    /**
     * Opens the type's private file, replacing its previous contents, and lets the game write
     * itself to an object stream. Any failure is caught here, so pausing does not throw.
     */
    public void saveGame() {
        FileOutputStream fos = null;
        try {
            fos = getContext().openFileOutput(
                    getSaveFile(game.getType()),
                    Context.MODE_PRIVATE);

            ObjectOutputStream oos = new ObjectOutputStream(fos);

            game.save(oos);
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Restores the saved game of the given type. Only a loaded game whose type matches replaces
     * the current one. Any exception, including a missing save file, starts a new game of that
     * type instead. The file stream is closed by try-with-resources.
     */
    public void startGame(int type) {
        try (FileInputStream fis =
                    getContext().openFileInput(getSaveFile(type))) {

            ObjectInputStream ois = new ObjectInputStream(fis);

            Game savedGame = Game.load(ois, this);

            if ((savedGame != null) && (savedGame.getType() == type)) {
                game = savedGame;
            }
        } catch (Exception e) {
            Log.d("TagSolitaire", this.getClass() + " -> e " + e);
            e.printStackTrace();
            newGame(type);
        }
    }

    public void surfaceChanged(
        SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        refeshHandler.surfaceCreated();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        refeshHandler.surfaceDestroyed();
    }

    /**
     * Holds render loop state shared between the UI thread and one drawing thread. The thread
     * starts only once running (set by onResume) and surfacePreapred (set by surfaceCreated) are
     * both true, and clearing either ends the loop at its next check. The fields are volatile
     * because the loop reads them without holding the lock.
     */
    class RefreshHandler implements Runnable {

        /**
         * Frame period in milliseconds; 16 ms gives roughly 60 frames per second.
         */
        public static final int DELAY = 16;

        public static final int FPS = 60;

        /**
         * Number of loop passes still to skip after a size change; it counts down once per pass.
         */
        private volatile int rotateDelay;

        private volatile boolean rotating;

        private volatile boolean running;

        private volatile boolean surfacePreapred;

        private volatile Thread thread;

        private void startThread() {
            // The null check stops repeated calls from starting a second thread while one is
            // recorded.
            if ((thread == null) && (running && surfacePreapred)) {
                thread = new Thread(this);
                thread.start();
            }
        }

        public void onPause() {
            synchronized (this) {
                running = false;
                thread = null;
            }
        }

        public void onResume() {
            synchronized (this) {
                running = true;
                startThread();
            }
        }

        public void onRotate() {
            synchronized (this) {
                rotating = true;
            }
        }

        public void onRotateFinished() {
            synchronized (this) {
                rotating = false;
                // After a rotation the loop skips five passes, at least 5 × 16 = 80 ms, before it
                // draws again.
                rotateDelay = 5;
            }
        }

        public void run() {
            // Each pass draws one frame unless a resize is in progress or pending, then sleeps for
            // whatever is left of the 16 ms period. A frame that took 10 ms sleeps 6 ms; one that
            // took 20 ms does not sleep.
            while (running && surfacePreapred) {
                long startTime = System.currentTimeMillis();

                if (!rotating) {
                    if (rotateDelay <= 0) {
                        // Locking the holder makes drawing wait for any other code that
                        // synchronizes on it.
                        synchronized (holder) {
                            draw();
                        }
                    } else {
                        rotateDelay--;
                    }
                }

                long elapsedTime = System.currentTimeMillis() - startTime;

                if (elapsedTime < DELAY) {
                    try {
                        Thread.sleep(DELAY - elapsedTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void surfaceCreated() {
            synchronized (this) {
                surfacePreapred = true;
                startThread();
            }
        }

        public void surfaceDestroyed() {
            synchronized (this) {
                surfacePreapred = false;
                thread = null;
            }
        }
    }

}
