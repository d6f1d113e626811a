package millie.se.operator.helper;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;

/**
 * Helper methods for direct pixel buffer access and image size checks
 */
public class OperatorHelper {

    /**
     * Retrieve the integer based data buffer
     * @param image the input image
     * @return the int array behind the image
     */
    private static int[] getIntBuffer(BufferedImage image) {
        // The cast throws ClassCastException unless the raster is backed by ints. Public callers
        // check the image type first for this reason.
        DataBufferInt dataBuffer = (DataBufferInt) image.getRaster().getDataBuffer();
        return dataBuffer.getData();
    }

    /**
     * Retrieve the byte based data buffer
     * @param image the input image
     * @return the byte array behind the image
     */
    private static byte[] getByteBuffer(BufferedImage image) {
        // The cast throws ClassCastException unless the raster is backed by bytes.
        DataBufferByte dataBuffer = (DataBufferByte) image.getRaster().getDataBuffer();
        return dataBuffer.getData();
    }

    /**
     * Returns the integer based data buffer. The returned array is not a copy
     * @see {@link BufferedImage#getRGB(int, int, int, int, int[], int, int)} for RGB with transparency
     * @see {@link BufferedImage#getRGB(int, int, int, int, int[], int, int)} for RGB with WITHOUT transparency
     * @param image the input image
     * @return returns the integer based data buffer
     * @throws IllegalArgumentException if the image is not of this type
     */
    public static int[] getDirectIntRGBAccess(BufferedImage image) {
        final int type = image.getType();
        // Only these two types are accepted. Each int packs one pixel, so writes to the array
        // change the image directly.
        if (type != BufferedImage.TYPE_INT_RGB && type != BufferedImage.TYPE_INT_ARGB) {
            throw new IllegalArgumentException("The image " + image + " is not of RGB/ARGB type");
        }
        return getIntBuffer(image);
    }

    /**
     * Returns the byte based data buffer. The returned array is not a copy
     * @see {@link BufferedImage#getRGB(int, int, int, int, int[], int, int)}
     * @param image the input image
     * @return returns the byte based data buffer
     * @throws IllegalArgumentException if the image is not of this type
     */
    public static byte[] getDirect3ByteBGRAccess(BufferedImage image) {
        // Three bytes per pixel in B,G,R order, row after row.
        if (image.getType() != BufferedImage.TYPE_3BYTE_BGR) {
            throw new IllegalArgumentException("The image " + image + " is not of 3BYTE_BGR type");
        }
        return getByteBuffer(image);
    }

    /**
     * Returns the byte based data buffer. The returned array is not a copy
     * @see {@link BufferedImage#getRGB(int, int, int, int, int[], int, int)}
     * @param image the input image
     * @return returns the byte based data buffer
     * @throws IllegalArgumentException if the image is not of this type
     */
    public static byte[] getDirectByteGrayAccess(BufferedImage image) {
        // One byte per pixel.
        if (image.getType() != BufferedImage.TYPE_BYTE_GRAY) {
            throw new IllegalArgumentException("The image " + image + " is not of TYPE_BYTE_GRAY type");
        }
        return getByteBuffer(image);
    }

    /**
     * Returns the byte based data buffer. The returned array is not a copy
     * @see {@link BufferedImage#getRGB(int, int, int, int, int[], int, int)}
     * @param image the input image
     * @return returns the byte based data buffer
     * @throws IllegalArgumentException if the image is not of this type
     */
    public static byte[] getDirect4ByteABGRAccess(BufferedImage image) {
        // Four bytes per pixel in A,B,G,R order.
        if (image.getType() != BufferedImage.TYPE_4BYTE_ABGR) {
            throw new IllegalArgumentException("The image " + image + " is not of TYPE_4BYTE_ABGR type");
        }
        return getByteBuffer(image);
    }

    /**
     * More efficient way to retrieve pixel values in a region
     * @param image
     * @param x
     * @param y
     * @param width
     * @param height
     * @param pixels
     * @return the pixel values
     */
    public static int[] getRGB(BufferedImage image, int x, int y, int width,
            int height, int[] pixels) {
        final int type = image.getType();
        if (type != BufferedImage.TYPE_INT_RGB && type != BufferedImage.TYPE_INT_ARGB) {
            // Other types go through the colour-converting getRGB, which returns packed ARGB.
            // Pixels may be null, and then a new array is returned.
            return image.getRGB(x, y, width, height, pixels, 0, width);
        }
        // For INT_RGB and INT_ARGB, the raw elements are already packed ints, which avoids
        // per-pixel colour conversion. For INT_RGB the top byte is not set to opaque, unlike
        // getRGB.
        return (int[]) image.getRaster().getDataElements(x, y, width, height,
                pixels);
    }

    /**
     * More efficient way to set pixel values in a region
     * @param image
     * @param x
     * @param y
     * @param width
     * @param height
     * @param pixels
     */
    public static void setRGB(BufferedImage image, int x, int y, int width,
            int height, int[] pixels) {
        final int type = image.getType();
        if (type != BufferedImage.TYPE_INT_RGB && type != BufferedImage.TYPE_INT_ARGB) {
            // The scansize equals width, so pixels must hold width*height values packed row after
            // row.
            image.setRGB(x, y, width, height, pixels, 0, width);
        } else {
            // The raw write is the counterpart of the getRGB fast path. Values are stored as
            // given, without colour conversion.
            image.getRaster().setDataElements(x, y, width, height, pixels);
        }
    }

    /**
     * Check if two image not have the same size
     * @param dest dest image
     * @param src source image
     */
    public static void checkSameSize(BufferedImage dest, BufferedImage src) {
        // Only width and height are compared. The image types may differ.
        if (dest.getHeight() != src.getHeight()) {
            throw new IllegalArgumentException("Height between source and destination different " + src.getHeight() + ", " + dest.getHeight());
        }
        if (dest.getWidth() != src.getWidth()) {
            throw new IllegalArgumentException("Width between source and destination different " + src.getWidth() + ", " + dest.getWidth());
        }
    }
}
