/*
 * Partial desaturation: a grey version of the input is built pixel by pixel, then
 * FusionOperators.opacity blends it with the input into output, with desaturation as the
 * percentage weight.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.util.ColorUtils;

public class DesaturateOperator extends SimpleOperator {

    private int desaturation;

    public DesaturateOperator(int desaturation) {

        // 0 and 100 are the inclusive ends of the percentage.
        if (desaturation < 0 || desaturation > 100) {
            throw new IllegalArgumentException("Desaturation " + desaturation);
        }
        this.desaturation = desaturation;
    }

    /**
     * GrayOp reuses one rgbIn buffer per instance; compute creates a new GrayOp on each call.
     */
    class GrayOp extends PointOperator {

        private int[] rgbIn = new int[3];

        @Override
        public int computePoint(int rgb) {
            /*
             * (max + min)/2 over the r/g/b values
             */
            ColorUtils.getRGB(rgb, rgbIn);

            int min = rgbIn[0];
            int max = rgbIn[0];
            for (int p = 1; p < 3; p++) {
                if (rgbIn[p] < min) {

                    min = rgbIn[p];
                }
                if (rgbIn[p] > max) {
                    max = rgbIn[p];
                }
            }
            // Grey is the mean of the largest and smallest channel: r 200, g 100, b 50 give
            // (50+200)/2 = 125.
            int gray = (int) (0.5 * (min + max));
            return ColorUtils.getRGBColorFromGray(gray);
        }
    }

    @Override
    public void compute(BufferedImage output, BufferedImage input) {

        /*
         * desaturation x% : il va suffir de faire newColor = (x% graycolor) +
         * (oldColor - x% oldcolor)
         */

        BufferedImage outGray = new GrayOp().compute(input);

        FusionOperators.opacity(
                output,
                input,
                outGray,
                desaturation);

    }
}
