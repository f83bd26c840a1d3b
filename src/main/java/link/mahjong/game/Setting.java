/*
 * Keeps the game's settings and progress in static fields, backed by the libGDX preferences store
 * "mjsetting", and keeps the score and gold coins in Android SharedPreferences. init must run
 * first, because it opens the store that every setter flushes to, loads the flags and stage
 * progress, and creates the music and sound objects. Stage progress is one int per stage in
 * stageStars: -1 means locked and 0 to 3 is a star count. It round-trips through a
 * one-character-per-stage string under "LEAGEMGK". Sound and music calls check the mute flags at
 * play time.
 */
package link.mahjong.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

public class Setting {
	private static Preferences settings;

	private static boolean muiscon = true;
	private static boolean soundon = true;
    public static boolean adFree;
	public static boolean isRate = true;
	public static int wincount = 0;
	private static boolean pauseMusicOn = false;
	/**
	 * Sized once from CP.gkCount; setStrGK and setgk both index it from 0 to CP.gkCount - 1.
	 */
	private static int[] stageStars = new int[CP.gkCount];
	public static long score;
	public static long goldCount = 0L;
	// 1 when the window gains focus, -1 when it loses it; ScreenMainMenu sets it back to 0.
	public static int focus = 0;

	public static HashMap<String, Sound> sound;
	public static Music music1 = null;
	public static Music music2 = null;

	/**
	 * Returns the live array, so a caller's writes change progress without persisting it.
	 */
	public static int[] getAllgk() {
		return stageStars;
	}

	/**
	 * Serializes one character per stage, with '4' for locked. When reset is true it unlocks
	 * stages 0, 30, 60 and 90, which needs CP.gkCount of at least 91, and also zeroes and saves the
	 * score.
	 */
	private static String getStrGK(boolean reset) {
		if (reset) {
			for (int i = 0; i < CP.gkCount; i++) {
				stageStars[i] = -1;
			}
			stageStars[0] = 0;
            stageStars[30] = 0;
            stageStars[60] = 0;
            stageStars[90] = 0;
			score = 0;
			saveScore();
		}
		// Each star value is one digit, so the string length equals CP.gkCount; for example, with
		// stage 0 at 0 and the rest locked it reads "0444…".
		String str = "";
		for (int i = 0; i < CP.gkCount; i++) {
			if (stageStars[i] == -1)
				str += "4";
			else
				str += "" + stageStars[i];
		}

		return str;
	}

	public static int getgk(int index) {
		return stageStars[index];
	}

	public static void init() {
		settings = Gdx.app.getPreferences("mjsetting");
		settings.putInteger("GKVERSION", 1);
		settings.flush();

		// The default "123" never matches CP.gkCount (reset needs at least 91 stages), so a first
		// run takes the reset path in setStrGK, which also zeroes the saved score.
		setStrGK(settings.getString("LEAGEMGK", "123"));
		muiscon = settings.getBoolean("MUSIC", true);
		soundon = settings.getBoolean("SOUND", true);
		// Once init runs, these stored defaults replace the field initializers, so isRate and
		// isTrain start false.
		isRate = settings.getBoolean("ISRATE", false);
		isTrain = settings.getBoolean("ISTRAIN", false);
		wincount = 0;
		CP.mjstyle = settings.getInteger("STYLE", 0);
        // A failure to load either track leaves both null, and playMusic then does nothing.
        try {
            music1 = Gdx.audio.newMusic(Gdx.files.getFileHandle("music2.ogg",
                    Files.FileType.Internal));

            music2 = Gdx.audio.newMusic(Gdx.files.getFileHandle("music1.ogg",
                    Files.FileType.Internal));
        }catch (Exception e){
            music1 = null;
            music2 = null;
        }

		adFree = loadAdFree();

		// playSound looks sounds up by these keys; several keys share a file, and a name not put
		// here plays nothing.
		sound = new HashMap<String, Sound>();
		sound.put("button", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"button.ogg", Files.FileType.Internal)));

		sound.put("gmchangeskin", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"gmchangeskin.ogg", Files.FileType.Internal)));
		sound.put("gmshuff", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"gmshuff.ogg", Files.FileType.Internal)));
		sound.put("gmhit", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"gmover.ogg", Files.FileType.Internal)));
		sound.put("gmselect", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"button.ogg", Files.FileType.Internal)));
		sound.put("gmerror", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"gmerror.ogg", Files.FileType.Internal)));
		sound.put("gmsubpiece", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"gmsubpiece.ogg", Files.FileType.Internal)));
		sound.put("gmover", Gdx.audio.newSound(Gdx.files.getFileHandle(
				"gmhit.ogg", Files.FileType.Internal)));
	}

	public static boolean isMuiscon() {
		return muiscon;
	}

	public static boolean isSoundon() {
		return soundon;
	}

	public static boolean loadAdFree() {
		return Setting.settings.getBoolean("AdFree", false);
	}

	public static void playBTSound() {
		playSound("button");
	}

	/**
	 * Index 0 pauses both tracks, 1 loops music1, and any other value loops music2, pausing the
	 * other track first. When music is off, only index 0 has an effect. Exceptions are swallowed
	 * so audio faults never reach the caller.
	 */
	public static void playMusic(int index) {
        try {
            if(music1!=null&&music2!=null) {
                if (index == 0) {
                    music1.pause();
                    music2.pause();
                } else if (index == 1) {
                    if (muiscon) {
                        music2.pause();
                        music1.play();
                        music1.setLooping(true);
                    }
                } else {
                    if (muiscon) {
                        music1.pause();
                        music2.play();
                        music2.setLooping(true);
                    }
                }
            }
        }catch (Exception e){}
	}

	public static void playSound(String name) {
		if (soundon && sound != null && sound.get(name) != null)
			sound.get(name).play();
	}

	public static void resetgk() {
		settings.putString("LEAGEMGK", getStrGK(true));
		settings.flush();
	}

	public static void savaHintCount() {
		// The cast works only when the libGDX application object is the Android Activity; mode 0
		// is the private mode.
		Activity activity = (Activity) Gdx.app;
		SharedPreferences prefs = activity.getSharedPreferences("mjcoin", 0);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong("goldcoin", goldCount);
		// apply writes in the background, so a read straight after may still see the old value.
		editor.apply();
	}


	public static void saveScore() {
		Activity activity = (Activity) Gdx.app;
		SharedPreferences prefs = activity.getSharedPreferences("mjscore", 0);
		SharedPreferences.Editor editor = prefs.edit();

		// Logs the value stored before this write.
		Log.d("TagDice", " edit1 " + prefs.getLong("score", 0));
		editor.putLong("score", score);
		editor.apply();
	}

	public static void setMuiscon(boolean muiscon) {
		Setting.muiscon = muiscon;
		// Turning music on always starts track 1, whichever track was playing before.
		if (muiscon) {
			playMusic(1);
		} else {
			playMusic(0);
		}
		settings.putBoolean("MUSIC", muiscon);
		settings.flush();
	}

	/**
	 * False saves the current music flag and mutes; true restores that flag and plays track index.
	 * The flag is not persisted here, and calling true first restores the initial false, which
	 * leaves music off.
	 */
	public static void setPauseMusic(boolean isPause, int index) {
		if (isPause) {
			muiscon = pauseMusicOn;
			playMusic(index);
		} else {
			pauseMusicOn = muiscon;
			muiscon = false;
			playMusic(0);
		}
	}

	public static void setRate(boolean israte) {
		isRate = israte;
		Setting.settings.putBoolean("ISRATE", isRate);
		Setting.settings.flush();
	}

	public static void setSoundon(boolean soundon) {
		Setting.soundon = soundon;
		settings.putBoolean("SOUND", soundon);
		settings.flush();
	}

	/**
	 * Any length other than CP.gkCount resets all progress. Any character other than 0 to 3 loads as
	 * locked.
	 */
	public static void setStrGK(String str) {
		if (str.length() != CP.gkCount) {
			str = getStrGK(true);
		}
		for (int i = 0; i < CP.gkCount; i++) {
			int a;
			if (str.charAt(i) == '0')
				a = 0;
			else if (str.charAt(i) == '1')
				a = 1;
			else if (str.charAt(i) == '2')
				a = 2;
			else if (str.charAt(i) == '3')
				a = 3;
			else
				a = -1;

			stageStars[i] = a;
		}
	}

	/**
	 * Only persists the style; init copies it into CP.mjstyle on the next start.
	 */
	public static void setTheme(int playstyle) {
		settings.putInteger("STYLE", playstyle);
		settings.flush();
	}

	public static boolean isTrain = true;

	public static void setTrain(boolean istrain) {
		isTrain = istrain;
		settings.putBoolean("ISTRAIN", isTrain);
		settings.flush();
	}

	/**
	 * Keeps the best star count and unlocks the next stage. For example, with stageStars[5] at 2
	 * and stageStars[6] at -1, setgk(5, 1) leaves 2 and sets stage 6 to 0. The last stage has no
	 * next stage, and every call saves the whole string.
	 */
	public static void setgk(int index, int star) {

		if (stageStars[index] < star) {
			stageStars[index] = star;
		}

        if (index < CP.gkCount- 1) {
            if (stageStars[index + 1] < 0) {
                stageStars[index + 1] = 0;
            }
        }
		settings.putString("LEAGEMGK", getStrGK(false));
		settings.flush();
	}

}
