/*
 * Integer division rounded up or to nearest for positive inputs; divideAndCeil(7, 2) gives 4.
 */
package link.cardsanddice.solitaire.util;

public class MathUtils {
	public static int divideAndCeil(int n, int m) {
		return (n + m - 1) / m;
	}

	public static int divideAndRound(int n, int m) {
		return (n + m / 2) / m;
	}
}
