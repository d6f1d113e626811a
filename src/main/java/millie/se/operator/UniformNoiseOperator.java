package millie.se.operator;

import java.util.Random;

import millie.util.ColorUtils;

/**
 * Add uniform noise to the image.
 * For each channel, a random value is added.
 * The random value is between defined by the distance parameter ( -distance to +distance)
 * 
 *
 */
public class UniformNoiseOperator extends PointOperator {

	// Our ramdomizer
	private Random  randomizer = new Random();
	// The distance, and computation helper
	private int distance;
	/**
	 * Size of the range -distance..+distance, so nextInt(distance2p1)-distance covers it evenly.
	 * Example: distance 10 gives 21 values. A negative distance makes nextInt throw.
	 */
	private int distance2p1;
	// Keep same channel operator ? True : false
	private boolean keepChannels;
	// Helper array
	private int[] rgbT  = new int[3];

	/**
	 * Constructor with distance and the keepChannels flag
	 * @param distance distance
	 * @param keepChannels keepChannels ( true : same on each channel)
	 */
	public UniformNoiseOperator(int distance, boolean keepChannels) {
		this.distance = distance;
		this.distance2p1 = distance*2 + 1;
		this.keepChannels = keepChannels;
	}
	
	@Override
	public int computePoint(int rgb) {
		// Get the RGB channel
		ColorUtils.getRGB(rgb, rgbT);
		
		// If same channel operator; just add one value on all channels.
		// Eg : rgb= 50, 60, 70; value = +10 -> rgb= 60, 70, 80
		if (keepChannels) {
			// One draw is shared by all three channels, which shifts brightness without changing
			// hue.
			int value = randomizer.nextInt(distance2p1)-distance;
			for (int i=0;i< rgbT.length;i++) rgbT[i] += value;
		// If not keep channel, we add different noise value to each channel.
		} else {
			for (int i=0;i< rgbT.length;i++) {
				// A separate draw is made per channel, so the noise can be coloured.
				int value = randomizer.nextInt(distance2p1)-distance;
				rgbT[i] += value;
			}
		}
		// Bound check ? Need that ?
		return ColorUtils.getRGBAndScale(rgbT[0],rgbT[1],rgbT[2]);
	}

}
