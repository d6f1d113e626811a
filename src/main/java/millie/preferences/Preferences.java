package millie.preferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import millie.util.FileUtils;

/**
 * Preferences de MILLIE, lues dans millie.properties a chaque appel : une copie
 * dans le dossier de travail remplace celle livree avec la bibliotheque.
 * 
 * 
 */
public class Preferences {

	private static final String FILE = "millie.properties";

	static String getProperty(String key) {
		Properties p = new Properties();
		// The file is read on every call; a read failure becomes an unchecked
		// IllegalStateException.
		try (InputStream iStream = FileUtils.getInputStream(FILE)) {
			p.load(iStream);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + FILE, e);
		}
		// null when the key is absent.
		return p.getProperty(key);
	}

	public static boolean getBooleanProperty(String key) {
		// Only "true", in any case, gives true; null gives false.
		return Boolean.parseBoolean(getProperty(key));
	}
}
