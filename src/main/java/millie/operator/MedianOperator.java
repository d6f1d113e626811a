package millie.operator;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import millie.image.Image;
import millie.operator.commons.area.AreaOperator;
import millie.operator.extender.BorderExtender;
import millie.util.MathUtils;

/**
 * Filtre median par elements d'ordre.
 *
 */
public class MedianOperator extends AreaOperator {
	int filterSize;
	int realSize;

	public MedianOperator(final int tailleFiltre, final BorderExtender extender) {
		super(tailleFiltre, tailleFiltre, tailleFiltre, tailleFiltre, extender);
		if (tailleFiltre < 1) {
			throw new IllegalArgumentException("filterSize <1 ");
		}
		filterSize = tailleFiltre;
		// Window side length: for example, filterSize 2 gives 5, so 25 values.
		realSize = 2 * filterSize + 1;
	}

	/**
	 * One buffer per thread, avoiding an allocation per pixel; the map is shared across threads,
	 * and the entry of a thread that has ended goes with it.
	 */
	static Map<Thread, float[]> caches = Collections.synchronizedMap(new WeakHashMap<>());

	private float[] getBuffer() {
		float[] cache = caches.get(Thread.currentThread());
		// Reallocated when another instance with a different window size has used this thread's
		// buffer.
		if (cache == null || cache.length != MathUtils.square(realSize)) {
			cache = new float[MathUtils.square(realSize)];
			caches.put(Thread.currentThread(), cache);
		}
		return cache;
	}

	@Override
	public float computeLocalArea(final Image in, final int i, final int j, final int canal) {
		final float[] buffer = getBuffer();

		for (int kj = 0; kj < realSize; kj++) {
			for (int ki = 0; ki < realSize; ki++) {
				buffer[realSize * kj + ki] = in.getPixel(i + ki - filterSize, j + kj - filterSize, canal);
			}
		}
		return getMedian(buffer);
	}

	public float getMedian(final float[] buffer) {
		// pas besoin de trier tout le buffer :
		// on selectionne directement l'element du milieu
		return findNthLowestNumber(buffer, buffer.length, buffer.length / 2);
	}

	private static float findNthLowestNumber(final float[] buf, final int bufLength, final int n) {
		int i, j, l, m;
		float med;

		l = 0;
		m = bufLength - 1;
		// Pivot is the current value at n; each partition pass narrows [l, m] to the side that
		// contains index n.
		med = buf[n];
		while (l < m) {
			i = l;
			j = m;
			do {
				while (buf[i] < med) {
					i++;
				}
				while (med < buf[j]) {
					j--;
				}
				final float dum = buf[j];
				buf[j] = buf[i];
				buf[i] = dum;
				i++;
				j--;
			} while ((j >= n) && (i <= n));
			if (j < n) {
				l = i;
			}
			if (n < i) {
				m = j;
			}
			med = buf[n];
		}
		return med;
	}

}
