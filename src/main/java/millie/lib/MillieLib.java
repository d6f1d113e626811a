package millie.lib;

import millie.log.Logger;
import millie.log.LoggerManager;
import millie.preferences.HSLPreferences;
import millie.preferences.SystemPreferences;

/**
 * Classe gérant toutes les bibliothèques natives de millie
 * 
 */
public class MillieLib
{
  private static boolean natif = false; // Faut-il utiliser le code natif ?
  private static boolean wasInit = false; // init() effectué ?
  private static Logger logger = LoggerManager.getLogger();

  /**
   * Affiche les couleurs de toutes les conposantes à la fois
   */
  public static final int HSL_VIEWTYPE_ALL = 0;
  /**
   * Affiche la composante H du résultat de la transformation (S et L fixés à 0.5)
   */
  public static final int HSL_VIEWTYPE_H   = 1;
  /**
   * Affiche la composante S du résultat de la transformation (en niveau de gris)
   */
  public static final int HSL_VIEWTYPE_S   = 2;
  /**
   * Affiche la composante L du résultat de la transformation (en niveau de gris)
   */
  public static final int HSL_VIEWTYPE_L   = 3;


  /**
   * Runs on first use of the class, so the filter methods always see natif already chosen.
   */
  static
  {
    init();
  }

  /**
   * Initialisation
   */
  public static void init()
  {
    // Later calls do nothing; wasInit is never reset, so the native choice and the cache setting
    // are read once.
    if(!wasInit)
    {
      natif = SystemPreferences.withNativeCode();

      // Chargement cache HSL
      if(HSLPreferences.isWithCache()) logger.debug(" > MillieLib : Cache init");
      // Touching MillieNative first runs its static block, which loads the library and already
      // calls init with the same flag, so in native mode init runs twice. A missing library fails
      // here with UnsatisfiedLinkError.
      if(natif)
        MillieNative.init(HSLPreferences.isWithCache());
      else
        MillieNNative.init(HSLPreferences.isWithCache());
      if(HSLPreferences.isWithCache()) logger.debug(" < MillieLib : Cache init");
      
      wasInit = true;
    }
  }

  /**
   * Transformation HSL d'un tableau d'images au format (a)RGB
   * @param out Tableau des pixels sortant (lieu de la transformation)
   * @param in Tableau des pixels entrants (base de la transformation)
   * @param offset position du premier pixel à transformer
   * @param size nombre de pixels à transformer
   * @param h teinte
   * @param s saturation
   * @param l luminance
   * @param viewType Affichage des composantes HSL
   */
  
  public static void hslFilterTypeIntRGB(int[] out,int[] in,int offset,int size,int h,int s,int l, int viewType)
  {
    if(natif)
      MillieNative.hslFilterNativeTypeIntRGB(out,in,offset,size,h,s,l,viewType);
    else
      MillieNNative.hslFilterNNativeTypeIntRGB(out,in,offset,size,h,s,l,viewType);
  }

  /**
   * Transformation HSL d'un tableau de RGB (BGR)
   * @param out Tableau des pixels sortant (lieu de la transformation)
   * @param in tableau des pixels entrants (base de la transformation)
   * @param size nombre de pixels à transformer
   * @param offset position du premier pixel à transformer
   * @param h teinte
   * @param s saturation
   * @param l luminance
   * @param viewType Affichage des composantes HSL
   */
  public static void hslFilterType3ByteBGR(byte[] out,byte[] in,int offset,int size,int h,int s,int l, int viewType)
  {
    // The arrays hold 3 bytes per pixel; offset and size count pixels, not bytes.
    if(natif)
      MillieNative.hslFilterNativeType3ByteBGR(out,in,offset,size,h,s,l,viewType);
    else
      MillieNNative.hslFilterNNativeType3ByteBGR(out,in,offset,size,h,s,l,viewType);
  }
}
