/*
 * Double-tap check for the back key. setBackKeyOK stamps the time, and isBackKeyOK is true only
 * within one second after it, consuming the stamp either way.
 */
package link.mahjong.game;

public class InputUtils {

	private static long backTs = 0;
	private static boolean ok = false;
	
	public static boolean isBackKeyOK(){
		boolean isOK = false;
		if(ok == true){
			long ts = System.currentTimeMillis();
			ts -= backTs;
			ok = false;
			if(ts >= 0 && ts < 1000){
				isOK = true; 
			}
		}
		return isOK;
	}

	public static void setBackKeyOK(){
		backTs = System.currentTimeMillis();
		ok = true;
	}
}
