package millie.util;

/**
 * Fonctions mathematiques utiles a MILLIE
 * 
 * 
 */
public class MathUtils {

	public static int square(int x) {
		// The int version overflows above 46340.
		return x * x;
	}

	public static float square(float x) {
		return x * x;
	}

	public static double square(double x) {
		return x * x;
	}

	/**
	 * 0 si a et b sont de signes differents, sinon celui de plus petite valeur absolue
	 */
	public static float minmod(float a, float b) {
		// Also 0 when either is 0. Examples: (2, -3) gives 0, (-2, -5) gives -2.
		if (a * b <= 0)
			return 0;
		return Math.abs(a) < Math.abs(b) ? a : b;
	}
}
