/*
 * Builds the end-of-level result screen on a scene2d stage. setImage stops the timer through
 * CP.isTimeCount and lays a full 800x480 backdrop, then showResult adds star bursts, star sprites,
 * three buttons and a score label. Each widget is created by a ScreenSet helper and stored in the
 * shared HashMap under a key, and later code such as SCGamePause.disImage looks widgets up by that
 * key. Entry animations are staggered by delay (0.4, 0.8 and 1.3 s for the star slots, 1.8 s for
 * the score) so the pieces arrive in order. showRate builds a separate overlay whose buttons hide
 * it and restart the timer.
 */
package link.mahjong.game;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.HashMap;
import java.util.Random;

import link.mahjong.mahjong.MainMahjong;

public class SCGameOver {
    /**
     * Seconds taken by the slide back to the rest position in the move helpers; animFromBig also
     * uses it for its overshoot and a third of it for the settle step.
     */
    private static final float uptodown = 0.3f;

    /**
     * Halts the timer before anything is drawn, shows the backdrop under key "gameover1", then
     * builds the result screen. star is compared with 0, 1 and 2 below, so any value above 3
     * behaves like 3 and any value of 0 or less shows no earned stars.
     */
    public static void setImage(final ScreenMainMenu thiz, final Stage stage, HashMap<String, Widget> hm, TextureAtlas atlas, final int star) {
        CP.isTimeCount = false;

        Image im = ScreenSet.showImage(stage, hm, atlas, "s05bg", true, "gameover1");
        im.height = 480;
        im.width = 800;
        // swallows clicks so the game underneath stays untouched
        im.setClickListener(new ClickListener() {

            @Override
            public void click(Actor actor, float x, float y) {

            }
        });
        // The 0.01 s FadeOut first makes the backdrop transparent, so the 2-second FadeIn reveals
        // it from zero alpha rather than from its current alpha.
        im.action(Sequence.$(FadeOut.$(0.01f), (FadeIn.$(2))));
        showRateOrOver(thiz, stage, hm, atlas, star);
    }

    /**
     * Only forwards to showResult; the rate overlay is not shown from this path.
     */
    private static void showRateOrOver(final ScreenMainMenu thiz, final Stage stage, final HashMap<String, Widget> hm, TextureAtlas atlas, final int star) {
        showResult(thiz, stage, hm, atlas, star);
    }

    /**
     * Shows the rating panel and two buttons, each sliding in from 500 units above. Both buttons
     * close the pause widgets through SCGamePause.disImage, hide the three rate widgets by key and
     * restart the timer. Only the s05ratelater button also plays the button sound, sends message 0
     * to MainMahjong.handler and calls SCGame.setHintCount.
     */
    public static void showRate(final ScreenMainMenu thiz, final Stage stage, final HashMap<String, Widget> hm, TextureAtlas atlas, final int star) {
        Widget a = ScreenSet.showImage(stage, hm, atlas, "s05ratebg", true, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 60);
        animUpToDownNoDelay(a);

        ImageButtonLeaGem a1 = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s05raterate", true, ScreenSet.RE_HLEFT, 240, ScreenSet.RE_VBOTTOM, 130);
        animUpToDownNoDelay(a1);
        a1.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                SCGamePause.disImage(stage, hm);
                // The rate widgets are hidden, not removed, so their keys stay in hm.
                hm.get("s05ratebg").visible = false;
                hm.get("s05raterate").visible = false;
                hm.get("s05ratelater").visible = false;
                SCGame.hideBoard(false);
                CP.isTimeCount = true;
            }
        });

        ImageButtonLeaGem b = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s05ratelater", true, ScreenSet.RE_HRIGHT, 230, ScreenSet.RE_VBOTTOM, 131);
        animUpToDownNoDelay(b);
        b.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Setting.playBTSound();
                MainMahjong.handler.sendEmptyMessage(0);
                SCGame.setHintCount();
                SCGamePause.disImage(stage, hm);
                hm.get("s05ratebg").visible = false;
                hm.get("s05raterate").visible = false;
                hm.get("s05ratelater").visible = false;
                SCGame.hideBoard(false);
                CP.isTimeCount = true;
            }
        });
    }

    /**
     * Returns (CP.gk + nf) * star * 100, where nf is 0, 30, 60 or 90 for CP.nd 0 to 3 and stays 0
     * for any other value. Example: CP.gk 5, CP.nd 2, star 3 gives (5 + 60) * 3 * 100 = 19500. The
     * amount is also added to Setting.score and saved, so each call counts the level again; star 0
     * adds nothing.
     */
    private static int countLevelScore(int star) {
        int nf = 0;
        switch (CP.nd) {
            case 0:
                nf = 0;
                break;
            case 1:
                nf = 30;
                break;
            case 2:
                nf = 60;
                break;
            case 3:
                nf = 90;
                break;
        }
        Log.d("CP", " " + CP.nd);
        int score = (CP.gk + nf) * star * 100;
        Setting.score += score;
        Setting.saveScore();
        return score;
    }

    private static void showResult(final ScreenMainMenu thiz, final Stage stage, final HashMap<String, Widget> hm, TextureAtlas atlas, final int star) {
        Widget tb;


        Random r = new Random();
        if (star > 0) {
            // Each earned star spawns 50 sparkle images near its slot, with the start jittered by
            // -10..+9 from the base. Each stays hidden until its delay ends, then over one second
            // moves by -200..199 horizontally and -100..99 vertically while spinning to 360 and
            // shrinking to zero.
            for (int i = 0; i < 50; i++) {
                Image imm = ScreenSet.showImage(stage, hm, atlas, "s02gknstar", true, "gameover" + 0, ScreenSet.RE_HLEFT, r.nextInt(20) + 300 - 10, ScreenSet.RE_VTOP, r.nextInt(20) + 180 - 10);

                imm.action(Sequence.$
                        (FadeOut.$(0.01f), Delay.$(0.8f), FadeIn.$(0.01f),
                                Parallel.$
                                        (MoveBy.$(r.nextInt(400) - 200, r.nextInt(200) - 100, 1),
                                                RotateTo.$(360, 1),
                                                ScaleTo.$(0, 0, 1))));
            }
        }
        // Checked before star > 1, but the delays of 0.8, 1.2 and 1.7 s set the on-screen order
        // left, centre, right whatever order the images are created in.
        if (star > 2) {
            for (int i = 0; i < 50; i++) {
                Image imm = ScreenSet.showImage(stage, hm, atlas, "s02gknstar", true, "gameover" + 0, ScreenSet.RE_HRIGHT, r.nextInt(20) + 300 - 10, ScreenSet.RE_VTOP, r.nextInt(20) + 180 - 10);

                imm.action(Sequence.$
                        (FadeOut.$(0.01f), Delay.$(1.7f), FadeIn.$(0.01f),
                                Parallel.$
                                        (MoveBy.$(r.nextInt(400) - 200, r.nextInt(200) - 100, 1),
                                                RotateTo.$(360, 1),
                                                ScaleTo.$(0, 0, 1))));
            }
        }
        if (star > 1) {
            for (int i = 0; i < 50; i++) {
                Image imm = ScreenSet.showImage(stage, hm, atlas, "s02gknstar", true, "gameover" + 0, ScreenSet.RE_HCENTER, r.nextInt(20) - 10, ScreenSet.RE_VTOP, r.nextInt(20) + 170 - 10);

                imm.action(Sequence.$
                        (FadeOut.$(0.01f), Delay.$(1.2f), FadeIn.$(0.01f),
                                Parallel.$
                                        (MoveBy.$(r.nextInt(400) - 200, r.nextInt(200) - 100, 1),
                                                RotateTo.$(360, 1),
                                                ScaleTo.$(0, 0, 1))));
            }
        }


        // The heading and six base star images are always shown; the top row slides down and the
        // lower row slides up, both after only 0.01 s.
        tb = ScreenSet.showImage(stage, hm, atlas, "s05word", true, "gameover" + 2, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 68);
        animUpToDown(0.01f, tb);
        tb = ScreenSet.showImage(stage, hm, atlas, "s05starleft", true, "gameover" + 3, ScreenSet.RE_HLEFT, 250, ScreenSet.RE_VTOP, 138);
        animUpToDown(0.01f, tb);
        tb = ScreenSet.showImage(stage, hm, atlas, "s05starright", true, "gameover" + 5, ScreenSet.RE_HRIGHT, 250, ScreenSet.RE_VTOP, 138);
        animUpToDown(0.01f, tb);
        tb = ScreenSet.showImage(stage, hm, atlas, "s05starcenter", true, "gameover" + 7, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 108);
        animUpToDown(0.01f, tb);
        tb = ScreenSet.showImage(stage, hm, atlas, "s05starlefty", true, "gameover" + 4, ScreenSet.RE_HLEFT, 253, ScreenSet.RE_VTOP, 232);
        animDownToUp(0.01f, tb);
        tb = ScreenSet.showImage(stage, hm, atlas, "s05starrighty", true, "gameover" + 6, ScreenSet.RE_HRIGHT, 253, ScreenSet.RE_VTOP, 232);
        animDownToUp(0.01f, tb);
        tb = ScreenSet.showImage(stage, hm, atlas, "s05starcentery", true, "gameover" + 8, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 260);
        animDownToUp(0.01f, tb);
        // For each earned star, its overlay pair (keys gameover9 to gameover14) zooms in from zero
        // scale at that star's delay while the matching base image gameover4, gameover6 or
        // gameover8 fades out at the same moment, so one replaces the other.
        if (star > 0) {
            tb = ScreenSet.showImage(stage, hm, atlas, "s05starleftx", true, "gameover" + 9, ScreenSet.RE_HLEFT, 250, ScreenSet.RE_VTOP, 138);
            tb = ScreenSet.showImage(stage, hm, atlas, "s05starleftyx", true, "gameover" + 10, ScreenSet.RE_HLEFT, 253, ScreenSet.RE_VTOP, 232);
            animFromBig(0.4f, hm.get("gameover" + 9));
            animFromBig(0.4f, hm.get("gameover" + 10));
            animdisplay(0.4f, hm.get("gameover" + 4));
        }
        if (star > 2) {
            tb = ScreenSet.showImage(stage, hm, atlas, "s05starrightx", true, "gameover" + 11, ScreenSet.RE_HRIGHT, 250, ScreenSet.RE_VTOP, 138);
            tb = ScreenSet.showImage(stage, hm, atlas, "s05starrightyx", true, "gameover" + 12, ScreenSet.RE_HRIGHT, 253, ScreenSet.RE_VTOP, 232);
            animFromBig(1.3f, hm.get("gameover" + 11));
            animFromBig(1.3f, hm.get("gameover" + 12));
            animdisplay(1.3f, hm.get("gameover" + 6));
        }
        if (star > 1) {
            tb = ScreenSet.showImage(stage, hm, atlas, "s05starcenterx", true, "gameover" + 13, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 108);
            tb = ScreenSet.showImage(stage, hm, atlas, "s05starcenteryx", true, "gameover" + 14, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VTOP, 260);
            animFromBig(0.8f, hm.get("gameover" + 13));
            animFromBig(0.8f, hm.get("gameover" + 14));
            animdisplay(0.8f, hm.get("gameover" + 8));
        }


        //level select
        final ImageButtonLeaGem ibt = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s05bt1", true, ScreenSet.RE_HLEFT, 260, ScreenSet.RE_VBOTTOM, 80);
        // All three buttons slide up after 1.3 s, the same delay as the right-hand star.
        animDownToUp(1.3f, ibt);
        ibt.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Setting.playBTSound();
                // Set just before thiz.setOptions; the pause menu's levels button sets the same
                // value 502.
                CP.jiemian = 502;
                thiz.setOptions();
            }
        });

        //replay
        final ImageButtonLeaGem ibt1 = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s05bt2", true, ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VBOTTOM, 80);
        animDownToUp(1.3f, ibt1);
        ibt1.setTouchListener(new ImageButtonLeaGem.TouchListener() {

            @Override
            public void click(Actor actor, float x, float y) {
                Setting.playBTSound();
                thiz.setGame();
            }
        });

        //next level
        if (CP.nd == 0 && CP.gk == CP.gkCountKiddie ||
                CP.nd == 1 && CP.gk == CP.gkCountEasy ||
                CP.nd == 2 && CP.gk == CP.gkCountNormal ||
                CP.nd == 3 && CP.gk == CP.gkCountHard) {
            // When CP.gk equals the count paired with the current CP.nd, a plain image with no
            // listener takes the button's place. A CP.nd outside 0..3 always takes the button
            // branch.
            tb = ScreenSet.showImage(stage, hm, atlas, "s05bt3a", true, "s05bt3a", ScreenSet.RE_HRIGHT, 260, ScreenSet.RE_VBOTTOM, 80);
            animDownToUp(1.3f, tb);
        } else {
            final ImageButtonLeaGem ibt2 = ScreenSet.showImBtLeaGem(stage, hm, atlas, "s05bt3", true, ScreenSet.RE_HRIGHT, 260, ScreenSet.RE_VBOTTOM, 80);
            animDownToUp(1.3f, ibt2);
            ibt2.setTouchListener(new ImageButtonLeaGem.TouchListener() {

                @Override
                public void click(Actor actor, float x, float y) {
                    Setting.playBTSound();
                    // Incremented before setGame, so the new game is started with the next CP.gk
                    // value.
                    CP.gk++;
                    thiz.setGame();
                }
            });
        }
        // countLevelScore runs here once per showResult call, both supplying the label text, such
        // as "+19500", and saving the total.
        tb = ScreenSet.showScore(stage, hm, atlas, "+" + countLevelScore(star), ScreenSet.RE_HCENTER, 0, ScreenSet.RE_VBOTTOM, 155, 1.5f);
        animDownToUp(1.8f, tb);

    }

    /**
     * Reads the widget's current position as the target, snaps it 300 units lower in 0.01 s, waits
     * time seconds, then slides back up over uptodown seconds. The widget must already be placed,
     * because the rest position is captured when this is called.
     */
    private static void animDownToUp(float time, Widget ibt) {
        float tox = ibt.x;
        float toy = ibt.y;

        Action ac = Sequence.$(MoveTo.$(tox, toy - 300, 0.01f),
                Delay.$(time),
                MoveTo.$(tox,
                        toy,
                        uptodown));
        ibt.action(ac);
    }

    /**
     * Mirror of animDownToUp: the widget starts 300 units above the captured position and slides
     * down to it.
     */
    private static void animUpToDown(float time, Widget ibt) {
        float tox = ibt.x;
        float toy = ibt.y;

        Action ac = Sequence.$(MoveTo.$(tox, toy + 300, 0.01f),
                Delay.$(time),
                MoveTo.$(tox,
                        toy,
                        uptodown));
        ibt.action(ac);
    }

   /**
    * Starts 500 units above with an instant move and no delay, then takes uptodown + 0.2 = 0.5 s
    * to land.
    */
   private static void animUpToDownNoDelay(Widget ibt) {
        float tox = ibt.x;
        float toy = ibt.y;

        Action ac = Sequence.$(MoveTo.$(tox, toy + 500, 0),
                MoveTo.$(tox,
                        toy,
                        uptodown + 0.2f));
        ibt.action(ac);
    }

   /**
    * Captures the current scale as the target and zeroes it, so the widget stays invisible during
    * the delay. It then overshoots to 1.2 times the target over uptodown and settles back in a
    * third of that. Example: scale 1 goes 0 to 1.2 in 0.3 s, then to 1 in 0.1 s.
    */
   private static void animFromBig(float time, Widget ibt) {
        float toscx = ibt.scaleX;
        float toscy = ibt.scaleY;
        ibt.scaleX = 0;
        ibt.scaleY = 0;
        Action ac = Sequence.$(Delay.$(time),
                ScaleTo.$(toscx * 1.2f, toscy * 1.2f, uptodown),
                ScaleTo.$(toscx, toscy, uptodown / 3));
        ibt.action(ac);
    }

   /**
    * After time seconds fades the widget out in 0.01 s; it stays in the stage and in hm.
    */
   private static void animdisplay(float time, Widget im) {
        Action ac = Sequence.$(Delay.$(time),
                FadeOut.$(0.01f));
        im.action(ac);
    }
}
