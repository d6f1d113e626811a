/*
 * Reads preferences first from the shipped defaults, then after the rule's working folder receives
 * a millie.properties file. Values from that file must win for the keys it sets, while a key it
 * leaves out, the native code switch, keeps its default.
 */
package millie.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import millie.util.WorkingFolder;

public class PreferencesTest {

	@Rule
	public WorkingFolder folder = new WorkingFolder();

	@Test
	public void shippedDefaultsAndAWorkingFolderCopyOverridingThem() throws Exception {
		assertFalse(Preferences.getBooleanProperty("imageio.converttorgb"));
		assertFalse(SystemPreferences.withNativeCode());
		assertEquals(4, SystemPreferences.getNbThreads());
		assertFalse(HSLPreferences.isWithCache());

		// Each property is a key=value line; the file sets only thread count, HSL cache and RGB
		// conversion.
		folder.write("millie.properties", "system.nbthreads=2\nhsl.cache=true\nimageio.converttorgb=true\n");
		assertEquals(2, SystemPreferences.getNbThreads());
		assertTrue(HSLPreferences.isWithCache());
		assertTrue(Preferences.getBooleanProperty("imageio.converttorgb"));
		assertFalse(SystemPreferences.withNativeCode());
	}
}
