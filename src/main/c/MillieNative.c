/*
 * Bibliothèque native de Millie (JNI) : fonctions natives de millie.lib.MillieNative.
 * Chaque fonction fait pas à pas ce que fait sa jumelle de millie.lib.MillieNNative, avec les
 * conversions RGB/HSL de millie.util.ColorUtils, afin que les deux modes donnent les mêmes pixels.
 * Compilée par Maven (gcc) en target/libMillieNative.so.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

/* Mêmes valeurs que MillieLib.HSL_VIEWTYPE_* */
#define HSL_VIEWTYPE_ALL 0
#define HSL_VIEWTYPE_H   1
#define HSL_VIEWTYPE_S   2
#define HSL_VIEWTYPE_L   3

/* Décalages d'indexation du cache précalculé RGB->HSL : index r + g*256 + b*65536 */
#define CACHE_OFFSET 256
#define CACHE_OFFSET_SQUARE (CACHE_OFFSET*CACHE_OFFSET)
#define CACHE_SIZE (256*256*256)

/* Each table holds 16,777,216 doubles, 128 MiB, so the three caches take 384 MiB. They are
 * allocated on the first init(1) and kept (and refilled) by the later ones. */
static double *RGBtoHCache = NULL; /* Cache de RGB->H */
static double *RGBtoSCache = NULL; /* Cache de RGB->S */
static double *RGBtoLCache = NULL; /* Cache de RGB->L */

static int cache = 0; /* Utilisation de cache ? */

/* Packe r, g et b sans octet alpha (ColorUtils.getRGB) */
static int getRGB(int r, int g, int b)
{
  return (r << 16) | (g << 8) | b;
}

/* ColorUtils.getRGBColorFromGray */
static int getRGBColorFromGray(int gray)
{
  return getRGB(gray, gray, gray);
}

/* Math.round de Java : arrondi à l'entier le plus proche, les moitiés vers +infini */
static int javaRound(double x)
{
  double f = floor(x);
  return (int)f + (x - f >= 0.5 ? 1 : 0);
}

/* Transformée HSL de r, g, b (ColorUtils.RGBToHSL) : H en degrés [0,360[, S et L en [0,1] */
static void colorRGBToHSL(int r, int g, int b, double *hsl)
{
  double rf = r / 255.0;
  double gf = g / 255.0;
  double bf = b / 255.0;
  double max = fmax(rf, fmax(gf, bf));
  double min = fmin(rf, fmin(gf, bf));
  double d = max - min;
  double l = (max + min) / 2;
  double h = 0;
  double s = 0;
  /* Gris : teinte et saturation nulles */
  if(d > 0)
  {
    s = l > 0.5 ? d / (2 - max - min) : d / (max + min);
    if(max == rf)
      h = (gf - bf) / d + (gf < bf ? 6 : 0);
    else if(max == gf)
      h = (bf - rf) / d + 2;
    else
      h = (rf - gf) / d + 4;
    h *= 60;
  }
  hsl[0] = h;
  hsl[1] = s;
  hsl[2] = l;
}

/* Composante 0..255 d'une teinte (ColorUtils.hueToComponent) */
static int hueToComponent(double p, double q, double t)
{
  double c;
  if(t < 0) t += 1;
  if(t > 1) t -= 1;
  if(t < 1 / 6.0) c = p + (q - p) * 6 * t;
  else if(t < 1 / 2.0) c = q;
  else if(t < 2 / 3.0) c = p + (q - p) * (2 / 3.0 - t) * 6;
  else c = p;
  return javaRound(c * 255);
}

/* Renvoie le RGB (sans alpha) de hsl ; une teinte négative est prise comme teinte + 360
 * (ColorUtils.HSLToRGB) */
static int HSLToRGB(double hue, double s, double l)
{
  double h = hue, q, p;
  if(h < 0) h += 360;
  if(s == 0) return getRGBColorFromGray(javaRound(l * 255));
  q = l < 0.5 ? l * (1 + s) : l + s - l * s;
  p = 2 * l - q;
  h /= 360;
  return getRGB(hueToComponent(p, q, h + 1 / 3.0), hueToComponent(p, q, h),
                hueToComponent(p, q, h - 1 / 3.0));
}

/* Renvoie t si t est compris entre 0 et 1, 0 ou 1 sinon */
static double between01(double t)
{
  if(t < 0) return 0;
  else if(t > 1) return 1;
  else return t;
}

/* Renvoie dans le tableau hsl la transformée HSL de r, g, b, par le cache s'il est actif */
static void RGBToHSL(int r, int g, int b, double *hsl)
{
  if(cache)
  {
    int index = r + g*CACHE_OFFSET + b*CACHE_OFFSET_SQUARE;
    hsl[0] = RGBtoHCache[index];
    hsl[1] = RGBtoSCache[index];
    hsl[2] = RGBtoLCache[index];
  }
  else
    colorRGBToHSL(r, g, b, hsl);
}

/* Transformation HSL d'un pixel r, g, b : renvoie sa couleur RGB (sans alpha) */
static int hslFilterPixel(int r, int g, int b, int h, int s, int l, int viewType)
{
  /* A positive s multiplies saturation by 1 + 5*s/100, a negative one divides by it; with
   * lMaxFactor 1.0, l=100 gives x2 and l=-100 gives /2. */
  double sMaxFactor = 5.0; /* Limite de l'augmentation relative de la saturation par transformation */
  double lMaxFactor = 1.0; /* Limite de l'augmentation relative de la luminance par transformation */
  double hsl[3];           /* HSL */

  RGBToHSL(r, g, b, hsl);

  /* Calcul de la nouvelle teinte ; fmod garde le signe de la somme, comme % en Java */
  hsl[0] = fmod(hsl[0] + h, 360.0);

  /* Calcul de la nouvelle saturation */
  if(s >= 0) hsl[1] = hsl[1]*(1.0 + sMaxFactor*(s/100.0));
  else hsl[1] = hsl[1]/(1.0 + sMaxFactor*(-s/100.0));

  /* Calcul de la nouvelle luminance */
  if(l >= 0) hsl[2] = hsl[2]*(1.0 + lMaxFactor*(l/100.0));
  else hsl[2] = hsl[2]/(1.0 + lMaxFactor*(-l/100.0));

  /* On s'assure le S et le L doivent etre compris entre 0 et 1 */
  hsl[1] = between01(hsl[1]);
  hsl[2] = between01(hsl[2]);

  /* A viewType outside the four constants gives 0, a black pixel. */
  switch(viewType)
  {
    case HSL_VIEWTYPE_ALL : /* Transformation HSL */
      return HSLToRGB(hsl[0], hsl[1], hsl[2]);
    case HSL_VIEWTYPE_H : /* Affichage de la teinte seule (S et L fixés à 0.5) */
      return HSLToRGB(hsl[0], 0.5, 0.5);
    case HSL_VIEWTYPE_S : /* Affichage de S en niveau de gris */
      return getRGBColorFromGray((int)(hsl[1]*255));
    case HSL_VIEWTYPE_L : /* Affichage de L en niveau de gris */
      return getRGBColorFromGray((int)(hsl[2]*255));
  }
  return 0;
}

/* Lève l'exception Java de classe className */
static void throwJava(JNIEnv *env, const char *className, const char *message)
{
  (*env)->ThrowNew(env, (*env)->FindClass(env, className), message);
}

/* Lève IllegalArgumentException si les deux tableaux n'ont pas la même longueur */
static int checkLengths(JNIEnv *env, jarray out, jarray in)
{
  if((*env)->GetArrayLength(env, in) == (*env)->GetArrayLength(env, out)) return 1;
  throwJava(env, "java/lang/IllegalArgumentException", "Out length != input length)");
  return 0;
}

/*
 * Initialisation de la bibliothèque : calcul des caches si nécessaire
 * The flag is set before the tables are built; with false the tables are left as they were.
 */
JNIEXPORT void JNICALL Java_millie_lib_MillieNative_init(JNIEnv *env, jclass cls, jboolean withCache)
{
  int i, j, k, index;
  double hsl[3];
  cache = withCache;
  if(!cache) return;
  if(RGBtoHCache == NULL)
  {
    RGBtoHCache = malloc(CACHE_SIZE*sizeof(double));
    RGBtoSCache = malloc(CACHE_SIZE*sizeof(double));
    RGBtoLCache = malloc(CACHE_SIZE*sizeof(double));
    if(RGBtoHCache == NULL || RGBtoSCache == NULL || RGBtoLCache == NULL)
    {
      free(RGBtoHCache); free(RGBtoSCache); free(RGBtoLCache);
      RGBtoHCache = RGBtoSCache = RGBtoLCache = NULL;
      cache = 0;
      throwJava(env, "java/lang/OutOfMemoryError", "MillieNative HSL cache");
      return;
    }
  }
  /* i, j, k are the r, g, b of the index formula */
  for(i = 0; i < 256; i++)
    for(j = 0; j < 256; j++)
      for(k = 0; k < 256; k++)
      {
        index = i + j*CACHE_OFFSET + k*CACHE_OFFSET_SQUARE;
        colorRGBToHSL(i, j, k, hsl);
        RGBtoHCache[index] = hsl[0];
        RGBtoSCache[index] = hsl[1];
        RGBtoLCache[index] = hsl[2];
      }
}

/*
 * Transformation HSL d'un tableau d'images au format (a)RGB, pixels offset à offset+size-1.
 * HSLOperator runs several threads on slices of the same arrays: only the slice is read and
 * written back, and the input's alpha byte is kept.
 */
JNIEXPORT void JNICALL Java_millie_lib_MillieNative_hslFilterNativeTypeIntRGB(JNIEnv *env, jclass cls,
    jintArray out, jintArray in, jint offset, jint size, jint h, jint s, jint l, jint viewType)
{
  jint *pixels;
  jint i;
  uint32_t rgb;
  if(!checkLengths(env, out, in) || size <= 0) return;
  pixels = malloc(size*sizeof(jint));
  if(pixels == NULL)
  {
    throwJava(env, "java/lang/OutOfMemoryError", "MillieNative pixels");
    return;
  }
  /* A slice past the arrays throws ArrayIndexOutOfBoundsException */
  (*env)->GetIntArrayRegion(env, in, offset, size, pixels);
  if(!(*env)->ExceptionCheck(env))
  {
    for(i = 0; i < size; i++) /* Nous parcourons tous les pixels de l'image à transformer */
    {
      rgb = (uint32_t)pixels[i];
      pixels[i] = (jint)((uint32_t)hslFilterPixel((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF,
                                                    h, s, l, viewType)
                         + (rgb & 0xFF000000u)); /* A */
    }
    (*env)->SetIntArrayRegion(env, out, offset, size, pixels);
  }
  free(pixels);
}

/*
 * Transformation HSL d'un tableau d'images au format BGR (3 octets par pixel), pixels offset à
 * offset+size-1 : bytes 3*offset to 3*(offset+size)-1, stored B, G, R.
 */
JNIEXPORT void JNICALL Java_millie_lib_MillieNative_hslFilterNativeType3ByteBGR(JNIEnv *env, jclass cls,
    jbyteArray out, jbyteArray in, jint offset, jint size, jint h, jint s, jint l, jint viewType)
{
  unsigned char *pixels;
  jint i;
  int hslColor;
  if(!checkLengths(env, out, in) || size <= 0) return;
  pixels = malloc(3*(size_t)size);
  if(pixels == NULL)
  {
    throwJava(env, "java/lang/OutOfMemoryError", "MillieNative pixels");
    return;
  }
  (*env)->GetByteArrayRegion(env, in, 3*offset, 3*size, (jbyte *)pixels);
  if(!(*env)->ExceptionCheck(env))
  {
    for(i = 0; i < 3*size; i += 3)
    {
      hslColor = hslFilterPixel(pixels[i+2], pixels[i+1], pixels[i], h, s, l, viewType);
      pixels[i+2] = (hslColor >> 16) & 0xFF; /* R */
      pixels[i+1] = (hslColor >> 8) & 0xFF;  /* G */
      pixels[i+0] = hslColor & 0xFF;         /* B */
    }
    (*env)->SetByteArrayRegion(env, out, 3*offset, 3*size, (jbyte *)pixels);
  }
  free(pixels);
}
