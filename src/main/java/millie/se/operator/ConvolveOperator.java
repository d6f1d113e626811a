package millie.se.operator;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;

import millie.image.Kernel;
import millie.se.operator.extender.BorderExtender;
import millie.util.ImageUtils;

/**
 * A convolve operator using java.awt.image.ConvolveOp and taking into account border
 * extender.
 */
public class ConvolveOperator implements Operator {

	/**
	 * the kernel to convolv the image with
	 */
	private Kernel k;

	/**
	 * A extender for an image if the convolve is done over the direct image and
	 * not over parts of it.
	 */
	private BorderExtender extender;

	/**
	 * convolv an image whithout support of border extender (and, in sum, of
	 * value for border image).
	 * 
	 * @param k
	 */
	public ConvolveOperator(Kernel k) {
		this(k, null);
	}

	/**
	 * convolve an image when we have to extend it
	 * 
	 * @param k
	 * @param extender
	 */
	public ConvolveOperator(Kernel k, BorderExtender extender) {
		this.k = k;
		this.extender = extender;
	}

	@Override
	public BufferedImage compute(BufferedImage in) {
		// Created without an edge condition, ConvolveOp uses EDGE_ZERO_FILL.
		ConvolveOp op = new ConvolveOp(k.getStandardKernel());

		// With an extender, the input is first padded by the kernel's paddings in top, left,
		// right, bottom order. The result therefore keeps the input's width and height.
		if (extender != null) {
			BufferedImage temp = extender.extend(in, k.getTopPadding(), k
					.getLeftPadding(), k.getRightPadding(), k
					.getBottomPadding());

			BufferedImage out = ImageUtils.createCompatibleImage(in, in.getWidth(), in.getHeight());

			op.filter(temp, out);
			return out;

		} else {

			// Without an extender the output shrinks by the paddings. A 100x80 input with 1 pixel
			// of padding on each side gives 98x78.
			BufferedImage temp = ImageUtils.createCompatibleImage(in, in.getWidth()
					- (k.getRightPadding() + k.getLeftPadding()), in.getHeight()
					- (k.getTopPadding() + k.getBottomPadding()));

			return op.filter(in, temp);
		}

	}

	public Rectangle2D getBounds2D(BufferedImage src) {
		// Must give the same size that compute produces in each branch.
		if (extender != null) {
			return new Rectangle(0, 0, src.getWidth(), src.getHeight());
		} else {
			return new Rectangle(0, 0, src.getWidth() - k.getLeftPadding()
					- k.getRightPadding(), src.getHeight()
					- k.getBottomPadding() - k.getTopPadding());
		}
	}
}
