package millie.se.operator.lut;

import java.util.HashMap;
import java.util.Map;

/**
 * Class dedicated to create lookup table for lighten or darken image
 * 
 *
 */
public class LUTDarkeningAndLighteningImpl implements LUTDarkeningAndLightening {

	// Hashtable, caching lut that has been computed
	private Map<Integer,short[]> darkens = new HashMap<Integer,short[]>();
	/**
	 * Caches are kept per factor and never evicted, so every distinct factor keeps one 256-entry
	 * table. HashMap makes an instance unsuitable for concurrent use.
	 */
	private Map<Integer,short[]> lightens = new HashMap<Integer,short[]>();
	
	/**
	 *  Cache of position
	 */
	private static double[] darkenRepos = new double[256];
	private static double[] lightenRepos = new double[256];
	static {
		for (int i=0;i<256;i++) {
			// The darken shift grows with the square of the level: -i²/512. Example: i=255 gives
			// about -127.
			darkenRepos[i] = (-(i*i))*exp2(-9);
			// The lighten shift halves every 64 levels: 64 at 0, 32 at 64, and 4 at 255.
			lightenRepos[i] = exp2((6-(i/64.0)));
		}
	}

	/**
	 * Compute 2 raised to the given power
	 * @param value
	 * @return the result
	 */
	private static double exp2(double value) {
		final double log2 = Math.log(2.0);
		return Math.exp(value * log2);
	}
	
	/**
	 * Compute the new gray level based on the factor
	 * @param pos
	 * @param factor
	 * @return the level
	 */
	private short computeNewPosDarken(short pos, int factor) {
		// Level 0 stays 0. With factor 100, level 255 maps to 255-127 = 128.
		if (factor == 0 || pos == 0) return pos;
		double t = pos + (factor/100.0)*darkenRepos[pos];
		int ret = (int)t;
		// Clamp to 0..255. A factor outside -100..100 can push the value past either end.
		if (ret < 0) return 0;
		if (ret > 255) return 255;
		return  (short)t;
	}
	
	
	/**
	 * Compute the new gray level based on the factor
	 * @param pos
	 * @param factor
	 * @return the level
	 */
	private short computeNewPosLighten(short pos, int factor) {
		if (factor == 0) return pos;
		// Example: factor 100 at level 0 gives 64, and at level 128 gives 144.
		double t = pos + (factor/100.0)*lightenRepos[pos];
		int ret = (int)t;
		if (ret < 0) return 0;
		if (ret > 255) return 255;
		return  (short)t;
	}

	/** 
	 * Retrieve if it exist or compute the darken factor for a given factor
	 * @param factor
	 * @return the lut table to use.
	 */
	public short[] getDarkenLut(int factor) {
		if (darkens.get(factor) == null) {
			short[] darken = new short[256];
			// The table is put into the cache before it is filled. This is only visible to other
			// threads.
			darkens.put(factor, darken);
			for (short i=0;i<darken.length;i++) {
				darken[i] = computeNewPosDarken(i, factor);
			}
		}
		return darkens.get(factor);
	}
	
	/** 
	 * Retrieve if it exist or compute the lighten factor for a given factor
	 * @param factor
	 * @return the lut table to use.
	 */
	public short[] getLightenLut(int factor) {
		if (lightens.get(factor) == null) {
			short[] lighten = new short[256];
			lightens.put(factor, lighten);
			for (short i=0;i<lighten.length;i++) {
				lighten[i] = computeNewPosLighten(i, factor);
			}
		}
		return lightens.get(factor);
	}
	
	private short[][] convert(short[][] source, short[] lut) {
		short[][] d = new short[source.length][];
		for (int canal=0;canal<d.length;canal++) {
			short[] current = new short[256];
			short[] sourceCanal = source[canal];
			for (int i=0;i<current.length;i++) {
				// Composes the tables: the result at i is source[lut[i]], so this factor's curve
				// is applied before the source table. Each source channel needs 256 entries.
				current[i] = sourceCanal[lut[i]];
			}
			d[canal] = current;
		}
		return d;
	}
	
	@Override
	public short[][] getLightenLut(short[][] source, int factor) {
		short[] lut = getLightenLut(factor);
		return convert(source, lut);
	}
	
	@Override
	public short[][] getDarkenLut(short[][] source, int factor) {
		short[] lut = getDarkenLut(factor);
		return convert(source, lut);
	}
	
}
