package millie.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/**
 * A temporary folder that stands as the working folder (user.dir) during a test.
 */
public class WorkingFolder extends TemporaryFolder {
	private String userDir;

	@Override
	protected void before() throws Throwable {
		super.before();
		// Kept so after() can put the previous working folder back.
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", getRoot().getPath());
	}

	@Override
	protected void after() {
		// The working folder is restored before the temporary folder is deleted.
		System.setProperty("user.dir", userDir);
		super.after();
	}

	/**
	 * Writes a text file under the working folder
	 */
	public File write(String path, String text) throws IOException {
		File f = new File(getRoot(), path);
		// Creates missing parent folders so nested paths such as plugins/p.txt can be written.
		f.getParentFile().mkdirs();
		// ISO-8859-1 writes one byte per char.
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f;
	}
}
