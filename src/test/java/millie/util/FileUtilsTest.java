/*
 * Tests where FileUtils looks for a name: the working folder, a millie.properties found beyond it,
 * the plugins subfolder, then a jar entry registered with FilePluginRegister, and a
 * FileNotFoundException when none has it. Also covers writing, copying, nested folder creation and
 * reading a format from a name.
 */
package millie.util;

import static millie.se.operator.TestImages.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;

import millie.exceptions.NotImplementedException;

public class FileUtilsTest {

	/**
	 * Points user.dir at a fresh temporary folder for each test, so relative names resolve there.
	 */
	@Rule
	public WorkingFolder folder = new WorkingFolder();

	/**
	 * Drains and closes the stream; ISO-8859-1 maps each byte to one char, so the text matches
	 * what was written.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtils.copyAndClose(in, out);
		return out.toString("ISO-8859-1");
	}

	@Test
	public void getInputStreamFollowsItsChain() throws Exception {
		folder.write("here.txt", "working folder");
		assertEquals("working folder", read(FileUtils.getInputStream("here.txt")));
		// This file is never written to the working folder, so it must come from further along the
		// chain.
		assertTrue(read(FileUtils.getInputStream("millie.properties")).contains("system.nbthreads"));
		folder.write("plugins/p.txt", "plugin");
		assertEquals("plugin", read(FileUtils.getInputStream("p.txt")));

		File jar = new File(folder.getRoot(), "lib.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("data/entry.txt"));
			out.write("in jar".getBytes("ISO-8859-1"));
		}
		// Before registration the register does not know the entry.
		assertNull(FilePluginRegister.getFile("data/entry.txt"));
		FilePluginRegister.register(new URL("jar:" + jar.toURI() + "!/data/entry.txt"));
		assertEquals("in jar", read(FileUtils.getInputStream("data/entry.txt")));

		try (Reader reader = FileUtils.getReader("here.txt")) {
			assertEquals('w', reader.read());
		}
		try {
			FileUtils.getInputStream("missing.txt");
			throw new AssertionError("found");
		} catch (FileNotFoundException e) {
			// not found anywhere
		}
	}

	@Test(expected = NotImplementedException.class)
	public void registerRefusesAUrlThatIsNotAJarEntry() throws Exception {
		// A plain file URL is not a jar entry; the file need not even exist.
		FilePluginRegister.register(new File(folder.getRoot(), "plain.txt").toURI().toURL());
	}

	@Test
	public void copyCreateFolderAndFormat() throws Exception {
		try (OutputStream out = FileUtils.getOutputStream("copy.txt")) {
			FileUtils.copyStream(new ByteArrayInputStream("copied".getBytes("ISO-8859-1")), out);
		}
		assertEquals("copied", read(FileUtils.getInputStream("copy.txt")));
		assertTrue(FileUtils.getFile("copy.txt").isFile());

		File deep = new File(folder.getRoot(), "a/b/c");
		FileUtils.createFolder(deep);
		assertTrue(deep.isDirectory());

		assertEquals("gz", FileUtils.getFormat("a.tar.gz"));
		// The format is the text after the last dot, or the whole name when it has none; a name of
		// dots only is refused.
		assertEquals("README", FileUtils.getFormat("README"));
		assertRefused(() -> FileUtils.getFormat("..."));
	}
}
