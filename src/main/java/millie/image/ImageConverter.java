/*
 * Converts between AWT BufferedImage and the float Image in both directions, with samples in
 * 0..255. Reading picks the channel count from the source: TYPE_BYTE_GRAY gives one channel read
 * straight from the raster, and any other type is read through packed getRGB values that
 * ColorUtils.getRGBA unpacks into R, G, B and, when the colour model has alpha, A. Writing picks
 * the target type from the channel count and passes every float through toByte, so out-of-range or
 * fractional values never reach the BufferedImage.
 */
package millie.image;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import millie.util.ColorUtils;

/**
 * Conversion entre BufferedImage et Image (valeurs 0..255)
 * <ul>
 * <li>TYPE_BYTE_GRAY : 1 composante</li>
 * <li>modèle avec alpha : 4 composantes R,G,B,A</li>
 * <li>autres : 3 composantes R,G,B</li>
 * </ul>
 */
public class ImageConverter
{
  /**
   * Conversion d'une BufferedImage en Image
   */
  public static Image convert(BufferedImage buff)
  {
    int width = buff.getWidth();
    int height = buff.getHeight();
    Image image;
    // The raster sample is the stored gray byte itself, whereas getRGB would convert it through
    // the gray colour model first.
    if(buff.getType() == BufferedImage.TYPE_BYTE_GRAY)
    {
      image = new Image(1);
      image.resize(width, height);
      WritableRaster raster = buff.getRaster();
      for(int y = 0;y < height;y++)
        for(int x = 0;x < width;x++)
          image.setPixel(x, y, 0, raster.getSample(x, y, 0));
      return image;
    }

    // getRGB always returns default ARGB, so the alpha byte sits in bits 24..31 even for
    // packed-byte types; with three components the loop stops at index 2 and the alpha read by
    // getRGBA is dropped.
    int numComponents = buff.getColorModel().hasAlpha() ? 4 : 3;
    image = new Image(numComponents);
    image.resize(width, height);
    // Reused for every pixel, since getRGBA overwrites all four entries each call.
    int[] rgba = new int[4];
    for(int y = 0;y < height;y++)
      for(int x = 0;x < width;x++)
      {
        ColorUtils.getRGBA(buff.getRGB(x, y), rgba);
        for(int c = 0;c < numComponents;c++)
          image.setPixel(x, y, c, rgba[c]);
      }
    return image;
  }

  /**
   * Conversion d'une Image en BufferedImage ; les valeurs sont arrondies et bornées à 0..255
   */
  public static BufferedImage convert(Image image)
  {
    int width = image.getWidth();
    int height = image.getHeight();
    BufferedImage buff;
    if(image.getNumComponents() == 1)
    {
      buff = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
      WritableRaster raster = buff.getRaster();
      for(int y = 0;y < height;y++)
        for(int x = 0;x < width;x++)
          raster.setSample(x, y, 0, toByte(image.getPixel(x, y, 0)));
      return buff;
    }

    // Only exactly four channels produce ARGB; otherwise the pixel is written opaque with alpha
    // 0xFF.
    boolean alpha = image.getNumComponents() == 4;
    buff = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    for(int y = 0;y < height;y++)
      for(int x = 0;x < width;x++)
      {
        int a = alpha ? toByte(image.getPixel(x, y, 3)) : 0xFF;
        buff.setRGB(x, y, ColorUtils.getRGB(toByte(image.getPixel(x, y, 0)), toByte(image.getPixel(x, y, 1)),
            toByte(image.getPixel(x, y, 2)), a));
      }
    return buff;
  }

  // Arrondi et borne à 0..255
  private static int toByte(float v)
  {
    // Math.round rounds half up before clamping: 300.4 gives 255, -2.6 gives -3 then 0, and 127.5
    // gives 128.
    return ColorUtils.scaleIn0255(Math.round(v));
  }
}
