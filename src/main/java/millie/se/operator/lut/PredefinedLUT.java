package millie.se.operator.lut;

/**
 * Allow creation of default LUT table.
 * 
 *
 */
public class PredefinedLUT {
	
	// Static tables
	static short idemTable[] = new short[256];
	static short nullTable[];
	
	static {
		// Idem table
		for (int i=0;i<256;i++) {
			// This table is shared and returned without a copy, so writing to it changes it for
			// every user, including LookupOperator's alpha handling.
			idemTable[i] = (short) i;
		}
		// Null table ; by default, null table is all 0 tab
		nullTable = new short[256];
	}

	/**
	 * Return a null table; initialised to 0
	 * @return the NULL lut
	 */
	public static short[] getNullLUT() {
		// This table is also shared, and all its entries are 0.
		return nullTable;
	}
	/**
	 * Return a identity table, e.g i -> i
	 * @return the IDEM lut
	 */
	public static short[] getIdemLUT() {
		return idemTable;
	}
	/**
	 * Return a simple gamma correction lut table
	 * @param gamma the gamma value
	 * @return the gamma LUT
	 */
	public static short[] getGammaLUT(double gamma) {
		// This condition can never be true, so no gamma is ever rejected. Gamma 0 gives an
		// infinite exponent.
		if ((gamma < -5 && gamma > 0)) {
			throw new IllegalArgumentException("Gamma <-5 or >0 : "+gamma);
		}
		double inv = 1/gamma;
		short[] s = new short[256];
		for (int i=0;i<s.length;i++) {
			if (i == 0) s[i] = 0;
			// out = 255·(i/255)^(1/gamma). Example: gamma 2 maps 64 to 127. At i=0 the log is
			// -infinity, and the value is clamped to 0 for positive gamma.
			int value =  (int) (255.0*Math.exp(Math.log(i/255.0)*inv));
			if (value > 255) value = 255;
			if (value < 0) value = 0;
			s[i] = (short) value;

		}
		return s;
	}

	/**
	 * Return a simple Contrast table. Use the tahn based profil.
	 * s(x)=0.5+0.5*tanh(slope*(x-offsetX))
	 * (Modified sigmoid table).
	 * @return the modified sigmoid based (tanh) lut table
	 * @param contrast the contrast value, between -150 and 150.
	 */
	public static short[] getContrastLUT(double contrast) {
		if (contrast > 150 || contrast < -150) {
			throw new IllegalArgumentException("Bad range for contrast : "+contrast);
		}
		short[] lut = new short[256];
		// Example: contrast 0 gives slope 2.5. The curve is centred on 128, so 128 maps to 127
		// after truncation.
		double force = ((contrast - 25 + 150)/50);
		for (int i=0;i<256;i++) {
			double t = (i-128)/255.0;
			double v = (0.5 + (Math.tanh(t*force)*0.5))*255.0;
			lut[i] = (short)v; 
		}
		return lut;
	}
	
	/**
	 * Return a lut table where brightness/contrast can be adjusted. 
	 * The used algorithm is :
	 *  out= alpha * input + brightness + 128 - 128 * alpha
	 *  with alpha = contrast/100 + 1 for a positive contrast,
	 *  and alpha = 1 / (1 - contrast/100) for a negative contrast.
	 *  The result is clamped to [0, 255].
	 *  The algorithm is applied on each values (RGB components).
	 * @return the brightness lut table
	 * @param contrast the contrast. Default, 0.0;
	 * @param brightness the brightness. Default, 0.0;
	 */
	public static short[] getBrightnessContrastLUT(double contrast, double brightness) {
		if (contrast > 150 || contrast < -150 || brightness > 150 || brightness < -150) {
			throw new IllegalArgumentException("Bad range for contrast or brightness");
		}
		double alpha;
		final double contrastFactor = 0.01;
		if (contrast >= 0) {
			alpha = (contrast*contrastFactor+1.0);
		} else {
			alpha = 1.0/(-contrast*contrastFactor+1.0);
		}
		// Keeps 128 fixed: alpha·128+beta = 128+brightness. Example: contrast 50 gives alpha 1.5
		// and beta -64, so 0 maps to 0 after clamping.
		double beta = brightness + 128 - (128)*alpha;
		short lutTable[] = new short[256];
		for (int i=0;i<lutTable.length;i++) {
			int value = (int)((alpha)*i+(beta));
			if (value > 255) value = 255;
			if (value < 0) value = 0;
			
			lutTable[i] = (short) value;
		}
		return lutTable;
	}
	
	/**
	 * Create a invert LUT.
	 * @return a new invert lut
	 */
	public static short[] getInvertLUT() {
		short[] lut = new short[256];
		for (int i=0;i<lut.length;i++) {
			lut[i] = (short)(255-i);
		}
		return lut;
	}
}
