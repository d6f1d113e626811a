package millie.lib;

import millie.preferences.HSLPreferences;

/**
 * Classe gérant les appels natifs de Millie
 * 
 */
class MillieNative
{
  static
  {
    // Resolves the platform-specific file name for MillieNative on java.library.path; failure
    // throws UnsatisfiedLinkError and the class fails to initialise.
    System.loadLibrary("MillieNative");
    // Runs on class load with the current preference; MillieLib.init then calls init again with
    // the same flag.
    init(HSLPreferences.isWithCache());
  }

  /**
   * Libération des dernières resources natives
   */
  public static native void release();

  /**
   * Initialisation de la bibliothèque native : Chargement des cache si nécessaire
   * @param cache Cache activé ?
   */
  public static native void init(boolean cache);
  
  /**
   * Transformation HSL d'un tableau d'images en RGB
   * @param out Tableau des pixels sortant (lieu de la transformation)
   * @param in Tableau des pixels entrants (base de la transformation)
   * @param size nombre de pixels à transformer
   * @param offset position du premier pixel à transformer
   * @param h teinte
   * @param s saturation
   * @param l luminance
   * @param viewType Affichage des composantes HSL
   */
  public static native void hslFilterNativeTypeIntRGB(int[] out,int[] in,int offset,int size,int h,int s,int l,int viewType);
 
  /**
   * Transformation HSL d'un tableau d'images en (BGR)
   * @param out Tableau des pixels sortant (lieu de la transformation)
   * @param in tableau des pixels entrants (base de la transformation)
   * @param size nombre de pixels à transformer
   * @param offset position du premier pixel à transformer
   * @param h teinte
   * @param s saturation
   * @param l luminance
   * @param viewType Affichage des composantes HSL
   */
  public static native void hslFilterNativeType3ByteBGR(byte[] out,byte[] in,int offset,int size,int h,int s,int l,int viewType);
}
