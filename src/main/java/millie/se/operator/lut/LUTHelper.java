package millie.se.operator.lut;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Convert configuration file in LUTTable
 *
 */
public class LUTHelper {

	// Convert lut in a string to a lut as an array
	private short[] convert(String color) {
		String[] tokens = color.split(";");
		// Exactly 256 semicolon-separated integers are required. A null property (missing key)
		// throws NullPointerException on split.
		if (tokens.length != 256) {
			throw new IllegalArgumentException("Bad configuration file");
		}
		short[] lut = new short[256];
		for (int i=0;i<tokens.length;i++) {
			// Values are cast to short without range checks. Non-numbers throw
			// NumberFormatException.
			lut[i] = (short)Integer.parseInt(tokens[i]);
		}
		return lut;
	}
	/**
	 * Return the RGB lut, using an input stream (properties files)
	 * @param iStream input stream
	 * @return the lut, in the form red, green blue
	 */
	public short[][] getLUT(InputStream iStream) {
		Properties p = new Properties();
		try {
			// A stream that cannot be read is a bad configuration file, as a bad table is.
			p.load(iStream);
		} catch (IOException e) {
			throw new IllegalArgumentException("Bad configuration file", e);
		}
		return getLUT(p);
	}
	
	/**
	 * Convert a properties to full lut array.
	 * @param p properties that contains lut
	 * @return the lut, in the form red, green blue
	 */
	public short[][] getLUT(Properties p) {
		String red = p.getProperty("redLut");
		String green = p.getProperty("greenLut");
		String blue = p.getProperty("blueLut");
		// The order is red, green, blue, which is the channel order expected by LookupOperator.
		return new short[][] {convert(red),convert(green),convert(blue)};
	}
	
}
