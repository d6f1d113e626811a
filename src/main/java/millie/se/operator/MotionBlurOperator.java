package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.se.operator.helper.OperatorHelper;

/**
 * Flou de bougé : chaque pixel est la moyenne, canal par canal, des pixels
 * rencontrés sur un segment de distance pixels centré sur lui, dans la
 * direction angle (en degrés). Les positions sont bornées à l'image.
 */
public class MotionBlurOperator extends SimpleOperator {

	private float distance;
	private float angle;

	/**
	 * @param distance longueur du segment en pixels (0 : copie), >= 0
	 * @param angle direction en degrés
	 */
	public MotionBlurOperator(float distance, float angle) {
		if (distance < 0) {
			throw new IllegalArgumentException("MotionBlur distance <0 : " + distance);
		}
		this.distance = distance;
		this.angle = angle;
	}

	@Override
	public void compute(BufferedImage dst, BufferedImage src) {
		OperatorHelper.checkSameSize(dst, src);

		int width = src.getWidth();
		int height = src.getHeight();
		ImageProcessor inp = new ImageProcessor(src);
		ImageProcessor outp = new ImageProcessor(dst);

		double dx = Math.cos(Math.toRadians(angle));
		double dy = Math.sin(Math.toRadians(angle));
		// Un échantillon par pixel de longueur, centrés sur le pixel
		int samples = (int) distance + 1;
		int[] rgba = new int[4];
		int[] sum = new int[4];

		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				sum[0] = sum[1] = sum[2] = sum[3] = 0;
				for (int k = 0; k < samples; k++) {
					double t = k - (samples - 1) / 2.0;
					int x = (int) Math.round(i + t * dx);
					int y = (int) Math.round(j + t * dy);
					x = Math.min(Math.max(x, 0), width - 1);
					y = Math.min(Math.max(y, 0), height - 1);
					inp.getRGB(x, y, rgba);
					for (int c = 0; c < 4; c++) {
						sum[c] += rgba[c];
					}
				}
				outp.setRGB(i, j, sum[0] / samples, sum[1] / samples, sum[2] / samples, sum[3] / samples);
			}
		}

		outp.commit();
	}

}
