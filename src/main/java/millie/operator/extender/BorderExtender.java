package millie.operator.extender;

import millie.image.Image;

/**
 * Extends an Image: out becomes (width + lpad + rpad) x (height + tpad + bpad),
 * holds in at (lpad, tpad), and the border is filled by the extender.
 */
public interface BorderExtender {

    /**
     * Extends an image to a new size
     * @param out the output image, resized here
     * @param in the input image
     * @param toppadding number of line to add on top
     * @param leftpadding number of col to add on left
     * @param rightpadding number of col to add on right
     * @param bottompadding number of line to add on bottom
     */
    public void extend(Image out, Image in, int toppadding, int leftpadding, int rightpadding, int bottompadding);

}
