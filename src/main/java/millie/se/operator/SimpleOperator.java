package millie.se.operator;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * Base des filtres : compute(input) cree l'image de sortie avec
 * createCompatibleDestImage puis la remplit avec compute(output, input).
 */
public abstract class SimpleOperator implements Operator {

	public abstract void compute(BufferedImage output, BufferedImage input);

	@Override
	public BufferedImage compute(BufferedImage input) {
		// The output has the input's size and colour model, so compute(output, input) can expect
		// the same layout.
		BufferedImage output = createCompatibleDestImage(input, null);
		compute(output, input);
		return output;
	}

	/**
	 * Image de la taille de src, avec destCM, ou le modele de couleur de src
	 * (et un raster du meme type, pour garder par exemple TYPE_3BYTE_BGR) si
	 * destCM est null.
	 */
	public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
		int width = src.getWidth();
		int height = src.getHeight();
		WritableRaster raster;
		if (destCM == null) {
			destCM = src.getColorModel();
			// Built from the source raster so the sample layout, such as 3-byte BGR, is kept.
			raster = src.getRaster().createCompatibleWritableRaster(width, height);
		} else {
			raster = destCM.createCompatibleWritableRaster(width, height);
		}
		// The model's own premultiplied flag is passed, so the raster matches the model.
		return new BufferedImage(destCM, raster, destCM.isAlphaPremultiplied(), null);
	}
}
