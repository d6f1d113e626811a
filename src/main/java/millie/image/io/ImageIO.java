package millie.image.io;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import millie.image.Image;
import millie.image.ImageConverter;

/**
 * Classe représentant le lecteur/écrivain Milie d'images
 * 
 */
public class ImageIO
{
  /**
   * Chargement d'une image
   * @param chemin Chemin vers l'image
   * @return Image chargée
   * @throws IOException
   */
  public static Image load(String chemin) throws IOException
  {
    File f = new File(chemin);
    // read returns null rather than throwing when no registered reader recognises the file.
    BufferedImage buff = javax.imageio.ImageIO.read(f);
    if(buff == null)
      throw new IOException("No reader for " + chemin);
    return ImageConverter.convert(buff);

  }

  /**
   * Ecriture d'une image sur le disque
   * @param image Image à écrire
   * @param chemin Chemin de l'image à écrire
   * @param type Format de sortie
   * @throws IOException
   */
  public static void save(Image image, String chemin, String type) throws IOException
  {
    File out = new File(chemin);
    BufferedImage bi = ImageConverter.convert(image);
    // type is an informal format name matched against the registered writers, as "bmp" and "jpg"
    // below. write returns false when no writer takes this image in that format.
    if(!javax.imageio.ImageIO.write(bi, type, out))
      throw new IOException("No " + type + " writer for this image");
  }

  /**
   * Ecriture d'une image sur le disque en BMP
   * @param image Image à écrire
   * @param chemin Chemin de l'image à écrire
   * @throws IOException
   */
  public static void saveBMP(Image image, String chemin) throws IOException
  {
    save(image,chemin,"bmp");
  }

  /**
   * Ecriture d'une image sur le disque en JPEG
   * @param image Image à écrire
   * @param chemin Chemin de l'image à écrire
   * @throws IOException
   */
  public static void saveJPG(Image image, String chemin) throws IOException
  {
    save(image,chemin,"jpg");
  }

}
