/*
 * Crops by copying the source rectangle from (startX,startY) to (endX,endY) into a new image
 * compatible with the input.
 */
package millie.se.operator;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import millie.util.ImageUtils;

public class CropOperator implements Operator {

    private int startX;
    private int endX;
    private int startY;
    private int endY;

    public CropOperator(int startX, int endX, int startY, int endY) {

        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;

    }

    @Override
    public BufferedImage compute(BufferedImage input) {

        // End coordinates are exclusive: startX 10 and endX 50 give 40 columns. Source and
        // destination rectangles then have the same size, so drawImage copies pixels without
        // scaling.
        int newWidth = endX - startX;
        int newHeight = endY - startY;

        BufferedImage output = ImageUtils.createCompatibleImage(input, newWidth, newHeight);

        Graphics2D g = output.createGraphics();

        g.drawImage(input, 0, 0, newWidth, newHeight,
                    startX, startY, endX, endY, null);
        g.dispose();

        return output;
       
    }

}
