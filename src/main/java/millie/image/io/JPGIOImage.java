package millie.image.io;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

/**
 * Classe utilitaire permettant d'écrire une image au format JPG sur le disque
 * avec les métadonnées fournies
 * 
 */
public class JPGIOImage
{
  /**
   * Ecriture d'une image
   * @param im Image à écrire
   * @param metadata Métadonnées
   * @param file Destination
   * @throws IOException
   */
  public static void write(BufferedImage im, Object metadata, File file) throws IOException
  {
    // With no JPEG writer registered, the method returns without writing or throwing.
    Iterator<ImageWriter> it = javax.imageio.ImageIO.getImageWritersByFormatName("jpg");
    if(it.hasNext())
    {
      ImageWriter writer = it.next();
      ImageOutputStream oStream = null;
      try
      {
        oStream = javax.imageio.ImageIO.createImageOutputStream(file); 
        writer.setOutput(oStream); 
        // metadata must be null or an IIOMetadata, such as what JPGMetadataGetter returns;
        // anything else fails this cast.
        IIOImage iioImage = new IIOImage(im, null, (IIOMetadata)metadata);
        writer.write(iioImage);
        writer.dispose();
      }
      finally
      {
        // Closed even when writing throws.
        if(oStream != null) oStream.close();
      }
    } 
  }
}
