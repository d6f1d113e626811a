package millie.operator.extender;

import millie.image.Image;

/**
 * Extend the border using the closest pixels' values
 */
public class BorderExtenderCopy implements BorderExtender {

    @Override
    public void extend(Image out, Image in, int toppadding, int leftpadding, int rightpadding, int bottompadding) {
        int width = in.getWidth();
        int height = in.getHeight();
        // The resize drops old values; every pixel of out is written below.
        out.resize(width + leftpadding + rightpadding, height + toppadding + bottompadding);
        for (int canal = 0; canal < in.getNumComponents(); canal++) {
            for (int j = 0; j < out.getHeight(); j++) {
                // Rows and columns outside in repeat the nearest edge of in
                int y = Math.min(Math.max(j - toppadding, 0), height - 1);
                for (int i = 0; i < out.getWidth(); i++) {
                    // Example: lpad 2, width 4: i 0 and 1 read x 0, i 6 and 7 read x 3. An empty
                    // in gives -1 and getPixel throws.
                    int x = Math.min(Math.max(i - leftpadding, 0), width - 1);
                    out.setPixel(i, j, canal, in.getPixel(x, y, canal));
                }
            }
        }
    }
}
