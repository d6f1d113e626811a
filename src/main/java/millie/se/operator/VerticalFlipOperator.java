package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.se.operator.helper.OperatorHelper;

/**
 *
 * Flip the image based on the y axis.
 */
public class VerticalFlipOperator extends SimpleOperator {

    @Override
    public void compute(BufferedImage output, BufferedImage input) {
        //check same size
        OperatorHelper.checkSameSize(output, input);

        // Get the width and height; we assume the images have the same size
        int width = input.getWidth();
        int height = input.getHeight();

        // We wrap image into image processor for convenience
        ImageProcessor inp = new ImageProcessor(input);
        ImageProcessor outp = new ImageProcessor(output);

        // We retrieve the pixels
        int[] pixels = inp.getPixels();
        int[] outPixels = outp.getPixels();

        // We iterate over each output pixels
        for (int j = 0; j < height; j++) {
            // Row by row with width*j
            for (int i = 0; i < width; i++) {
                // Mirrors each row left to right: column i goes to column width-1-i, rows
                // unchanged. Example: width 4 maps i=0 to 3. The input and output must be
                // different images, or pixels would be overwritten before being read.
                outPixels[width - 1 - i + j * width] = pixels[i + width * j];
            }
        }
        // sync image
        outp.commit();


    }
}
