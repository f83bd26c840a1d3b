/*
 * Formats seconds as m:ss, so 125 gives 2:05, and formats scores as dollar amounts such as -$52.
 */
package link.cardsanddice.solitaire.util;

public class FormatUtils {
	public static String time(int seconds) {
		int minutes = seconds / 60;
		seconds %= 60;

		return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	public static String vegasScore(int score) {
		return score >= 0 ? "$" + score : "-$" + -score;
	}
}
