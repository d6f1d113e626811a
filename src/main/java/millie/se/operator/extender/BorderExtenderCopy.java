/*
 * Pads an image by repeating its edge pixels outward. Each added row or column takes the value of
 * the nearest input pixel, and each corner block takes the matching corner pixel of the input. The
 * allocating extend checks the paddings, builds a compatible output of the padded size and passes
 * it to the two-image extend. That method fills the eight border regions in the output's pixel
 * array, commits them, then draws the input over the center.
 */
package millie.se.operator.extender;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.util.ImageUtils;

/**
 * Extend the border using the closest pixels' values
 */
public class BorderExtenderCopy implements BorderExtender {

    @Override
    public BufferedImage extend(BufferedImage in, int toppadding, int leftpadding, int rightpadding, int bottompadding) {
        // Negative paddings are refused here, before any output image is allocated.
        if (toppadding < 0 || leftpadding < 0 || rightpadding < 0 || bottompadding < 0) {
            throw new IllegalArgumentException("BorderExtenderCopy::extend");
        }

        // The output is wider by leftpadding + rightpadding and taller by toppadding +
        // bottompadding. For example, a 3x2 input with top 1, left 1, right 2 and bottom 0 gives a
        // 6x3 output.
        BufferedImage out = ImageUtils.createCompatibleImage(in, in.getWidth() + leftpadding + rightpadding, in.getHeight() + bottompadding + toppadding);

        extend(out, in, toppadding, leftpadding, rightpadding, bottompadding);

        return out;
    }

    @Override
    public void extend(BufferedImage out, BufferedImage in, int toppadding, int leftpadding, int rightpadding, int bottompadding) {
        // Check sizes consistency
        if (out.getWidth() != (in.getWidth() + leftpadding + rightpadding)) {
            // A caller-supplied output must match the padded size exactly in both width and
            // height.
            throw new IllegalArgumentException("Bad size for output image");
        }
        if (out.getHeight() != (in.getHeight() + toppadding + bottompadding)) {
            throw new IllegalArgumentException("Bad size for output image");
        }
        // Create the image processor for the output image
        ImageProcessor op = new ImageProcessor(out);
        // Create the image processor for the input image
        int[] pixels = new ImageProcessor(in).getPixels();
        // Both arrays are row-major, so pixel (x, y) sits at x + y * width, using the width of its
        // own image.
        int[] opixels = op.getPixels();
        int iwidth = in.getWidth();
        int owidth = out.getWidth();

        // Copy the input image
        // Top left corner
        for (int j = 0; j < toppadding; j++) {
            for (int i = 0; i < leftpadding; i++) {
                opixels[i + j * owidth] = pixels[0];
            }
        }
        // Top side
        for (int j = 0; j < toppadding; j++) {
            for (int i = leftpadding; i < in.getWidth() + leftpadding; i++) {
                // Every top row repeats input row 0, shifted right by leftpadding.
                opixels[i + j * owidth] = pixels[i - leftpadding];
            }
        }

        // Top right corner
        for (int j = 0; j < toppadding; j++) {
            for (int i = in.getWidth() + leftpadding; i < out.getWidth(); i++) {
                opixels[i + j * owidth] = pixels[iwidth - 1];
            }
        }

        // Left side
        for (int j = toppadding; j < in.getHeight() + toppadding; j++) {
            for (int i = 0; i < leftpadding; i++) {
                opixels[i + j * owidth] = pixels[iwidth * (j - toppadding)];
            }
        }

        // Right side
        for (int j = toppadding; j < in.getHeight() + toppadding; j++) {
            for (int i = in.getWidth() + leftpadding; i < out.getWidth(); i++) {
                // In the 6x3 example, output row 1 maps to input row 0, so columns 4 and 5 both
                // take pixels[2], the last pixel of that row.
                opixels[i + j * owidth] = pixels[iwidth - 1 + iwidth * (j - toppadding)];
            }
        }

        // Bottom left corner
        for (int j = in.getHeight() + toppadding; j < out.getHeight(); j++) {
            for (int i = 0; i < leftpadding; i++) {
                opixels[i + j * owidth] = pixels[iwidth * (in.getHeight() - 1)];
            }
        }

        // Bottom right corner
        for (int j = in.getHeight() + toppadding; j < out.getHeight(); j++) {
            for (int i = in.getWidth() + leftpadding; i < out.getWidth(); i++) {
                opixels[i + j * owidth] = pixels[iwidth - 1 + iwidth * (in.getHeight() - 1)];
            }
        }

        // Bottom side
        for (int j = in.getHeight() + toppadding; j < out.getHeight(); j++) {
            for (int i = leftpadding; i < in.getWidth() + leftpadding; i++) {
                // Every bottom row repeats the last input row, at offset iwidth * (height - 1).
                opixels[i + j * owidth] = pixels[i - leftpadding + iwidth * (in.getHeight() - 1)];
            }
        }

        // Sync the image processor with the BufferedImage
        op.commit();
        // Write the input image into the center of the output image
        Graphics2D g2d = out.createGraphics();
        // No loop fills the center cells of opixels, so the input itself is drawn at (leftpadding,
        // toppadding) after the border is committed.
        g2d.drawImage(in, leftpadding, toppadding, null);
        g2d.dispose();
    }
}
