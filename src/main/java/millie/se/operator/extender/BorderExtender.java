package millie.se.operator.extender;

import java.awt.image.BufferedImage;

/**
 *
 * Create a new image of size (width + lpad + rpad) * (height + tpad + bpad).
 * Content of the center on this new image is a copy of the original.
 * 
 * The added border (in x or y) are set with regards to the sides of the original image
 */
public interface BorderExtender {

    /**
     * Extends an image to a new size
     * @param in the input image
     * @param toppadding number of line to add on top
     * @param leftpadding number of col to add on left
     * @param rightpadding number of col to add on right
     * @param bottompadding number of line to add on bottom
     * @return the output image of size (width + lpad + rpad) * (height + tpad + bpad)
     */
    public BufferedImage extend(BufferedImage in, int toppadding, int leftpadding, int rightpadding, int bottompadding);

    /**
     * Extends an image to a new size
     * @param out the out image. Must be of size (width + lpad + rpad) * (height + tpad + bpad)
     * @param in the input image
     * @param toppadding number of line to add on top
     * @param leftpadding number of col to add on left
     * @param rightpadding number of col to add on right
     * @param bottompadding number of line to add on bottom
     */
    public void extend(BufferedImage out, BufferedImage in, int toppadding, int leftpadding, int rightpadding, int bottompadding);

}
