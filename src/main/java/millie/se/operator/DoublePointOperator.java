package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.util.ImageUtils;

/**
 * The DoublePointOperator can be used to apply a simple
 * operation between two pixels. Each pixel is made up
 * of the three color components, and if needed, an alpha
 *
 * It will iterate over all the two images and apply the operation
 * over each pair of pixels
 */
public abstract class DoublePointOperator{

    /**
     * A DoublePointOperator sub-class should implement this method. It will
     * correspond to the operation that will be applied on each pixel. It
     * will get two parms which correspond to one pixel from each of the
     * two input parameter of the compute method
     *
     * @param pixel1 a pixel made up of its color and if needed an alpha component
     * @param pixel2 another pixel
     * @return the operation applied on pixel1 and pixel2
     */
    public abstract int computePoint(int pixel1, int pixel2);

       
    /**
     * Apply the computePoint() function to each the pixels of two same size images
     * @param in1 input image 1
     * @param in2 input image 2
     * @return a BufferedImage being the result of the operation between image
     * in1 and image in2
     */
    public BufferedImage compute(BufferedImage in1, BufferedImage in2) {

        // The result takes in1's size and type.
        BufferedImage output = ImageUtils.createCompatibleImage(in1, in1.getWidth(),
                in1.getHeight());

        compute(output, in1, in2);

        return output;
    }

    /**
     * Apply the computePoint() function to each pixels of two same size images
     * @param output the output buffered image, must be the same size compared
     * to others and of the same type
     * @param in1 input image 1
     * @param in2 input image 2
     */
    public void compute(BufferedImage output, BufferedImage in1, BufferedImage in2) {

        // ImageProcessor may work on a converted copy, so output only receives the new pixels
        // after commit. in1 and in2 are only read and never committed.
        ImageProcessor outP = new ImageProcessor(output);
        ImageProcessor in1P = new ImageProcessor(in1);
        ImageProcessor in2P = new ImageProcessor(in2);

        int outPixels[] = outP.getPixels();
        int in1Pixels[] = in1P.getPixels();
        int in2Pixels[] = in2P.getPixels();

        // Only the overlap of the two inputs is visited. Each image is indexed with its own width,
        // so inputs of different widths still line up by (i, j). Output pixels outside the overlap
        // keep their previous values.
        for (int j=0; j<in1.getHeight() && j<in2.getHeight(); j++){
            for (int i=0; i<in1.getWidth() && i<in2.getWidth(); i++){

                int rgb = in1Pixels[i + j*in1.getWidth()];
                int rgb2 = in2Pixels[i + j*in2.getWidth()];
                
                outPixels[i + j*output.getWidth()] = computePoint(rgb, rgb2);
            }
        }

        // Required: without it, an output of any type other than TYPE_INT_RGB or TYPE_INT_ARGB
        // stays unchanged.
        outP.commit();
    }
}
