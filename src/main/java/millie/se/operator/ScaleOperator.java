package millie.se.operator;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import millie.util.ImageUtils;

/**
 * Rescale an image (blinear and bicubic interpolation) to new size.
 * You can specify width and height, or a factor of the current size. 
 * 
 *
 */
public class ScaleOperator implements Operator {

	/**
	 * Type of interpolation
	 *
	 */
	public enum Type {
		BILINEAR,
		BICUBIC
	}
	
	private int width;
	private int height;
	private Type type;
	private float factor = 0.0f;
	private Mode mode;
	
	
	enum Mode {
		WH,
		FACTOR
	}
	/**
	 * Constructor for width and height mode
	 * @param width Output width
	 * @param height Output height
	 * @param type Interpolation type
	 */
	public ScaleOperator(int width, int height, Type type) {
		this.width = width;
		this.height = height;
		this.type = type;
		mode = Mode.WH;
	}

	/**
	 * Constructor for factor mode
	 * @param factor Factor
	 * @param type Interpolation type
	 */
	public ScaleOperator(float factor, Type type) {
		this.mode = Mode.FACTOR;
		this.factor = factor;
		this.type = type;
	}

	@Override
	public BufferedImage compute(BufferedImage input) {
		// If factor mode, we must transform the factor into width and height
		if (mode == Mode.FACTOR) {
			// Factor mode recomputes the stored width and height on every call, so one instance
			// follows each input's size. Example: factor 0.5 on 101x40 gives 50x20, because the
			// cast truncates. A small factor can give 0, which BufferedImage rejects.
			width = (int)(factor * input.getWidth());
			height = (int)(factor * input.getHeight());
		}
		// The output keeps the input's image type, TYPE_CUSTOM included.
		BufferedImage out = ImageUtils.createCompatibleImage(input, width, height);

		Graphics2D g = out.createGraphics();

		// Interpolation method
		Object typeInterpolation = RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
		// If the type is neither value (for example null), nearest neighbour is used.
		if (type == Type.BILINEAR)
			typeInterpolation = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
		if (type == Type.BICUBIC)
			typeInterpolation = RenderingHints.VALUE_INTERPOLATION_BICUBIC;

		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, typeInterpolation);
		// Stretches the whole input into the output rectangle. The interpolation hint above must
		// be set before this call to have any effect.
		g.drawImage(input, 0, 0, width, height, null);
		g.dispose();
		return out;
	}
	
	/**
	 * Convinient method for factor resizing.
	 * @param input input image
	 * @param factor scaling factor
	 * @return output image
	 */
	public static BufferedImage scale(BufferedImage input, float factor) {
		// The factor variant uses bilinear interpolation, and the size variant below uses bicubic.
		return new ScaleOperator(factor, Type.BILINEAR).compute(input);
	}
	
	/**
	 * Convinient method for width and height resizing.
	 * @param input input image
	 * @param width output width
	 * @param height output height
	 * @return output image
	 */
	public static BufferedImage scale(BufferedImage input, int width, int height) {
		return new ScaleOperator(width, height, Type.BICUBIC).compute(input);
	}
}
