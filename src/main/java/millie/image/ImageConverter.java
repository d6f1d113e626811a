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

    int numComponents = buff.getColorModel().hasAlpha() ? 4 : 3;
    image = new Image(numComponents);
    image.resize(width, height);
    for(int y = 0;y < height;y++)
      for(int x = 0;x < width;x++)
      {
        int argb = buff.getRGB(x, y);
        image.setPixel(x, y, 0, (argb >> 16) & 0xFF);
        image.setPixel(x, y, 1, (argb >> 8) & 0xFF);
        image.setPixel(x, y, 2, argb & 0xFF);
        if(numComponents == 4)
          image.setPixel(x, y, 3, (argb >>> 24) & 0xFF);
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

    boolean alpha = image.getNumComponents() == 4;
    buff = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    for(int y = 0;y < height;y++)
      for(int x = 0;x < width;x++)
      {
        int a = alpha ? toByte(image.getPixel(x, y, 3)) : 0xFF;
        buff.setRGB(x, y, (a << 24) | (toByte(image.getPixel(x, y, 0)) << 16)
            | (toByte(image.getPixel(x, y, 1)) << 8) | toByte(image.getPixel(x, y, 2)));
      }
    return buff;
  }

  // Arrondi et borne à 0..255
  private static int toByte(float v)
  {
    return ColorUtils.scaleIn0255(Math.round(v));
  }
}
