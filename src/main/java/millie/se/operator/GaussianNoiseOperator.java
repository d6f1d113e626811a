package millie.se.operator;

import java.util.Random;

import millie.util.ColorUtils;

public class GaussianNoiseOperator extends PointOperator {

	/**
	 * Random instances are shared across calls, so one operator must not be used from several
	 * threads at the same time.
	 */
	private Random gauss = new Random();
	private Random sign = new Random();
	/**
	 * Values outside these ranges are not rejected.
	 */
	private double sigma; // [0-255]
	private double mean; // [-127,127]
	private boolean keepChannels;
	private int[] rgbT = new int[3];

	private double getGaussian() {
		// s is mapped to -1 or +1, so the whole sample, mean included, flips sign at random and
		// the mean's sign is not preserved.
		int s = sign.nextInt(2);
		if(s==0){
			s--;
		}
		return (gauss.nextGaussian() * sigma + mean) * s;
	}

	/**
	 * 
	 * @param sigma
	 *            [0-255]
	 * @param mean
	 *            [-127,127]
	 * @param keepChannels
	 *            if true : no noise on colors
	 */
	public GaussianNoiseOperator(double sigma, double mean, boolean keepChannels) {
		super();
		this.sigma = sigma;
		this.mean = mean;
		this.keepChannels = keepChannels;
	}

	@Override
	public int computePoint(int rgb) {
		ColorUtils.getRGB(rgb, rgbT);

		// When true, one sample shifts all three channels equally; otherwise each channel gets its
		// own sample.
		if (keepChannels) {
			// ajout de bruit gaussien de sigma correspondant au param
			// donné et de moyenne à la luminance donnée
			double gaussian = getGaussian();
			for (int i = 0; i < rgbT.length; i++) {
				// The compound assignment truncates the double into the int array.
				rgbT[i] += gaussian;
			}
		} else {
			for (int i = 0; i < rgbT.length; i++) {
				rgbT[i] += getGaussian();
			}
		}

		return ColorUtils.getRGBAndScale(rgbT[0], rgbT[1], rgbT[2]);
	}

}
