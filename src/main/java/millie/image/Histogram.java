package millie.image;

/**
 * Histogramme des valeurs 0..255
 * 
 */
public class Histogram
{
  private int[] values = new int[256];
  private int total = 0;

  public void incrementeValue(int v)
  {
    addValue(v, 1);
  }

  /**
   * Ajoute n occurrences de v (n peut être négatif)
   */
  public void addValue(int v, int n)
  {
    // v outside 0..255 throws ArrayIndexOutOfBoundsException.
    values[v] += n;
    total += n;
  }

  public int getValue(int v)
  {
    return values[v];
  }

  /**
   * Renvoie la plus petite valeur dont l'effectif cumulé dépasse la moitié du total
   */
  public int getMedian()
  {
    int sum = 0;
    // Stops at 254, so 255 is the fallback, also returned for an empty histogram.
    for(int v = 0;v < 255;v++)
    {
      sum += values[v];
      // Comparing 2 * sum avoids dividing total: for 10, 20, 30 it stops at 20 because 4 > 3.
      if(2 * sum > total)
        return v;
    }
    return 255;
  }
}
