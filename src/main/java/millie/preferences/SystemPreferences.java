package millie.preferences;

/**
 * Preferences systeme : code natif et nombre de threads
 * 
 * 
 */
public class SystemPreferences {

	public static boolean withNativeCode() {
		return Preferences.getBooleanProperty("system.nativecode");
	}

	public static int getNbThreads() {
		// A missing or non-numeric value throws NumberFormatException.
		return Integer.parseInt(Preferences.getProperty("system.nbthreads"));
	}
}
