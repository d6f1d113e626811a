package millie.preferences;

/**
 * Preferences du filtre HSL
 * 
 * 
 */
public class HSLPreferences {

	public static boolean isWithCache() {
		// The file is read on each call; a missing key gives false.
		return Preferences.getBooleanProperty("hsl.cache");
	}
}
