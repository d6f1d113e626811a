/*
 * Checks the JPEG metadata readers and writer. A JPEG written by javax.imageio must give
 * IIOMetadata without the file being left open, a PNG must give null, and a JPEG whose APP0
 * segment is cut out must still give metadata. A comment marker added to the native tree must
 * survive JPGIOImage.write and read back through MetadataGetter.
 */
package millie.image.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;

public class MetadataTest {

	/**
	 * Native metadata format of the standard JPEG plugin, whose tree ends with the markerSequence
	 * node.
	 */
	private static final String FORMAT = "javax_imageio_jpeg_image_1.0";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name) throws IOException {
		File f = new File(folder.getRoot(), name);
		BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		// The text after the first dot picks the writer, so "a.jpg" writes JPEG.
		assertTrue(javax.imageio.ImageIO.write(im, name.substring(name.indexOf('.') + 1), f));
		return f;
	}

	/** Whether this process holds the file open, as /proc lists it (where there is one) */
	private static boolean heldOpen(File f) throws IOException {
		// listFiles returns null where /proc/self/fd does not exist, and the check then reports
		// the file as not held.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (File fd : fds == null ? new File[0] : fds) {
			try {
				// File descriptor links resolve to real paths, so the file is compared in
				// canonical form.
				if (Files.readSymbolicLink(fd.toPath()).equals(f.getCanonicalFile().toPath()))
					return true;
			} catch (IOException e) {
				// closed while listed
			}
		}
		return false;
	}

	private static Node markers(IIOMetadata metadata) {
		// The last child of the native tree is the marker sequence, which holds the com nodes.
		return metadata.getAsTree(FORMAT).getLastChild();
	}

	@Test
	public void jpegsGiveMetadataAndOtherFilesNull() throws Exception {
		File jpg = write("a.jpg");
		assertTrue(MetadataGetter.getMetadata(jpg) instanceof IIOMetadata);
		// getMetadata must close the file it read.
		assertFalse(heldOpen(jpg));
		assertNull(MetadataGetter.getMetadata(write("a.png")));

		// the same JPEG with its APP0 JFIF segment cut out after the SOI marker
		byte[] bytes = Files.readAllBytes(jpg.toPath());
		// Bytes 0..1 are SOI and bytes 2..3 the APP0 marker, so byte 3 is 0xE0.
		assertEquals(0xE0, bytes[3] & 0xFF);
		// Big-endian segment length, which counts its own two bytes but not the marker.
		int length = ((bytes[4] & 0xFF) << 8) + (bytes[5] & 0xFF);
		// Removes the two marker bytes plus length; for length 16 that is 18 bytes.
		byte[] stripped = new byte[bytes.length - length - 2];
		System.arraycopy(bytes, 0, stripped, 0, 2);
		// The segment ends at 4 + length, where the next marker begins; copying from there keeps
		// everything after it.
		System.arraycopy(bytes, 4 + length, stripped, 2, bytes.length - 4 - length);
		File noJfif = new File(folder.getRoot(), "nojfif.jpg");
		Files.write(noJfif.toPath(), stripped);
		assertNotNull(MetadataGetter.getMetadata(noJfif));
	}

	@Test
	public void writtenJpegCarriesTheGivenMetadata() throws Exception {
		IIOMetadata metadata = JPGMetadataGetter.getMetadata(write("b.jpg"));
		Node tree = metadata.getAsTree(FORMAT);
		// A native com node carries its text in the comment attribute.
		IIOMetadataNode comment = new IIOMetadataNode("com");
		comment.setAttribute("comment", "millie");
		tree.getLastChild().appendChild(comment);
		// setFromTree is required, since getAsTree returns a copy and appending to it alone leaves
		// the metadata unchanged.
		metadata.setFromTree(FORMAT, tree);

		File out = new File(folder.getRoot(), "out.jpg");
		JPGIOImage.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), metadata, out);
		Node read = markers((IIOMetadata) MetadataGetter.getMetadata(out));
		String[] names = new String[read.getChildNodes().getLength()];
		String text = null;
		for (int i = 0; i < names.length; i++) {
			Node n = read.getChildNodes().item(i);
			names[i] = n.getNodeName();
			if (n.getNodeName().equals("com"))
				text = ((IIOMetadataNode) n).getAttribute("comment");
		}
		// The message lists every marker name found, to show what was written in place of com.
		assertTrue(Arrays.toString(names), Arrays.asList(names).contains("com"));
		assertEquals("millie", text);
	}
}
