/*
 * The base for per-pixel filters: subclasses supply computePoint, and compute applies it to every
 * pixel of in, writing the result to the same position in out.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.se.operator.helper.OperatorHelper;
import millie.util.ColorUtils;

public abstract class PointOperator extends SimpleOperator {


	public abstract int computePoint(int rgb);

	@Override
	public void compute(BufferedImage out, BufferedImage in) {
		OperatorHelper.checkSameSize(out, in);

		// The byte path runs only when both images are TYPE_3BYTE_BGR. There, the alpha byte from
		// computePoint is discarded because each pixel holds only B, G and R.
		if (in.getType() == BufferedImage.TYPE_3BYTE_BGR && out.getType() == BufferedImage.TYPE_3BYTE_BGR) {
			byte[] pixels = OperatorHelper.getDirect3ByteBGRAccess(in);
			byte[] pixOut = OperatorHelper.getDirect3ByteBGRAccess(out);
			for (int x = 0; x < pixels.length; x += 3) {
				int rgb = ColorUtils.getRGBFrom3ByteBGR(pixels, x);
				int rgbOut = computePoint(rgb);
				pixOut[x + 2] = (byte) ((rgbOut >> 16) & 0xFF); // R en [2]
				pixOut[x + 1] = (byte) ((rgbOut >> 8) & 0xFF); // G en [1]
				pixOut[x + 0] = (byte) ((rgbOut >> 0) & 0xFF); // B en [0]
			}

		} else {
			// Any other pair of types goes through int arrays, which keep computePoint's full
			// value, alpha included, and out is committed afterwards.
			ImageProcessor inProc = new ImageProcessor(in);
			ImageProcessor outProc = new ImageProcessor(out);
			int[] pixels = inProc.getPixels();
			int[] pixOut = outProc.getPixels();
			for (int x = 0; x < pixels.length; x++) {
				int rgbOut = computePoint(pixels[x]);
				pixOut[x] = rgbOut;
			}
			outProc.commit();
		}

	}

}
