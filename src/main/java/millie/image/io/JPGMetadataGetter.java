package millie.image.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import millie.log.Logger;
import millie.log.LoggerManager;

/**
 * Classe utilitaire permettant de récupérer les metadata d'un fichier JPEG
 * 
 */
public class JPGMetadataGetter
{
  private static Logger logger = LoggerManager.getLogger();
  
  /**
   * Renvoie les métadonnées d'un fichier JPEG
   * @param jpgFile Fichier JPG d'où extraire les metadadonnées
   * @return Métadonnées (null si non trouvées)
   */
  public static IIOMetadata getMetadata(File jpgFile)
  {
    // Only the first registered JPEG reader is tried.
    Iterator<ImageReader> it = javax.imageio.ImageIO.getImageReadersByFormatName("jpg");
    ImageReader reader = null;
    if(it.hasNext())
    {
      try
      {
        reader = it.next();
        ImageInputStream iis = javax.imageio.ImageIO.createImageInputStream(jpgFile);
        reader.setInput(iis);
        try
        {
          // Index 0: metadata of the first image in the file.
          return reader.getImageMetadata(0);
        }
        catch(Exception e)
        {
          // Nouvel essai avec un en-tête JFIF inséré
          ImageInputStream is = patch(jpgFile);
          iis.close();
          // Re-reads the file from its start through the stream that inserts a JFIF header.
          reader.setInput(is);
          return reader.getImageMetadata(0);
        }
      }
      catch(Exception e)
      {
        // Any failure, the retry included, is logged and the method falls through to return null.
        e.printStackTrace();
        logger.error(e);
      }
      finally
      {
        if(reader != null)
        {
          // dispose does not close the stream the reader was reading
          try
          {
            if(reader.getInput() != null) ((ImageInputStream)reader.getInput()).close();
          }
          catch(IOException e)
          {
            logger.error(e);
          }
          reader.dispose();
        }
      }
    }
    return null;
  }
  
  private static ImageInputStream patch(final File jpeg) throws IOException
  {
    InputStream in = new FileInputStream(jpeg);
    in = new BufferedInputStream(in);
    in = new PatchInputStream(in);
    final InputStream source = in;
    // The cache stream leaves its source open when closed, so it closes the file itself.
    return new MemoryCacheImageInputStream(source)
    {
      public void close() throws IOException
      {
        super.close();
        source.close();
      }
    };
  }

  // Flux insérant un segment APP0 JFIF après le marqueur SOI
  private static class PatchInputStream extends FilterInputStream
  {
    /**
     * 18 bytes: the 2-byte APP0 marker, then 16 bytes counted by the length field 0x0010, which
     * includes the length field itself.
     */
    private static final int[] JFIF = {0xFF, 0xE0, 0, 0x10,
                                       'J', 'F', 'I', 'F', 0,
                                       1, 2, 0, 0, 1, 0, 1, 0, 0};

    int position = 0;

    public PatchInputStream(InputStream in)
    {
      super(in);
    }

    public int read() throws IOException
    {
      int result;
      // Bytes 0 and 1 (the SOI marker) come from the source, bytes 2 to 19 from JFIF, then the
      // source again, so source byte n is delivered at position n + 18 for n >= 2.
      if(position < 2)
        result = in.read();
      else if(position < 2 + JFIF.length)
        result = JFIF[position - 2];
      else
        result = in.read();
      position++;
      return result;
    }

    /**
     * Routed byte by byte through read() so bulk reads also see the inserted header; returns -1
     * only when the stream ends before any byte.
     */
    public int read(byte[] b, int off, int len) throws IOException
    {
      int bi;
      int i = off;
      final int max = off + len;
      int bytesread = 0;
      while (i < max)
      {
        bi = read();
        if(bi != -1)
        {
          b[i] = (byte)bi;
          bytesread++;
          i++;
        }
        else
        {
          if(bytesread == 0)
            bytesread = -1;
          break;
        }
      }
      return bytesread;
    }
  }
}
