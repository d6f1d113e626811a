package millie.image.io;

import java.io.File;

/**
 * Classe utilitaire permettant de récupérer les metadata d'un fichier
 * 
 */
public class MetadataGetter
{
  /**
   * Renvoie les métadonnées d'un fichier si celles-ci sont lisibles
   * @param f Fichier où extraire les metadadonnées
   * @return Métadonnées (null si non trouvées)
   */
  public static Object getMetadata(File f)
  {
    // Only a .jpg extension, in any case, is recognised; other files, .jpeg included, get null.
    if(f.getName().toLowerCase().endsWith(".jpg"))
      return JPGMetadataGetter.getMetadata(f);
    else
      return null;
  }
}
