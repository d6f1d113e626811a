package millie.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Cette classe permet d'avoir des operations sur les fichiers
 * 
 * 
 */
public class FileUtils {

	/**
	 * Renvoie un inputStream du fichier demande
	 * 
	 * @param file
	 *            le chemin du fichier
	 * @return un inputstream du fichier
	 * @throws FileNotFoundException
	 *             si le fichier n'existe pas
	 */
	public static InputStream getInputStream(String file) throws FileNotFoundException {
		InputStream iStream = null;
		try {
			// The working directory is tried first. After that come the classpath with a leading
			// slash, the classpath relative to MillieUtils, and the plugins folder under the
			// working directory.
			iStream = new FileInputStream(System.getProperty("user.dir") + "/"
					+ file);
		} catch (FileNotFoundException e) {
			InputStream ret;

			ret = MillieUtils.class.getResourceAsStream("/" + file);
			if (ret == null) {
				ret = MillieUtils.class.getResourceAsStream(file);
			}

			if (ret == null) {
				try {
					ret = new FileInputStream(System.getProperty("user.dir") + "/"
							+ "plugins/" + file);
				} catch (FileNotFoundException e2) {
					// Absent from plugins: the chain goes on
				}
			}

			if (ret == null) {
				ret = FilePluginRegister.getFile(file);
			}

			if (ret == null) {
				ret = ClassLoader.getSystemResourceAsStream(file);
			}

			if (ret == null) {
				throw new FileNotFoundException("File not found : " + file);
			}
			iStream = ret;
		}
		return iStream;
	}

	/**
	 * Renvoie un reader du fichier demande
	 * 
	 * @param file
	 *            le chemin du fichier
	 * @return un Reader du fichier
	 * @throws FileNotFoundException
	 *             si le fichier n'existe pas
	 */
	public static Reader getReader(String file) throws FileNotFoundException {
		InputStream s = FileUtils.getInputStream(file);
		if (s == null)
			return null;
		InputStreamReader reader = new InputStreamReader(s,
				Charset.forName("ISO-8859-1"));
		return reader;

	}

	/**
	 * Renvoie un outputStream du fichier demande
	 * 
	 * @param file
	 *            le chemin du fichier
	 * @return un outputstream du fichier
	 * @throws FileNotFoundException
	 *             si le fichier n'existe pas
	 */
	public static OutputStream getOutputStream(String file) throws FileNotFoundException {
		return new FileOutputStream(System.getProperty("user.dir") + "/"
				+ file);
	}

	/**
	 * Renvoie le fichier demande
	 * 
	 * @param file
	 *            le chemin du fichier
	 * @return un File du fichier
	 */
	public static File getFile(String file) {
		return new File(System.getProperty("user.dir") + "/" + file);

	}

	/**
	 * Copie un inputStream dans un outputStream
	 * 
	 * @param source
	 *            source
	 * @param dest
	 *            dest
	 */
	public static void copyStream(InputStream source, OutputStream dest) throws IOException {
		BufferedInputStream bi = new BufferedInputStream(source);
		BufferedOutputStream bo = new BufferedOutputStream(dest);

		byte[] buf = new byte[1024];
		int nbLecture;

		try {
			// Neither stream is closed here. The caller owns both.
			while ((nbLecture = bi.read(buf)) != -1) {
				bo.write(buf, 0, nbLecture);
			}

		} finally {
			// Flushing in finally pushes out buffered bytes even when a read fails.
			bo.flush();
		}
	}

	/**
	 * Copie les donnees d'un inputStream dans un outputstream et ferme les
	 * flux.
	 * 
	 * @param iStream
	 *            source
	 * @param oStream
	 *            dest
	 * @throws UncheckedIOException
	 *             si la copie echoue
	 */
	public static void copyAndClose(InputStream iStream, OutputStream oStream) {
		try {
			copyStream(iStream, oStream);
		} catch (IOException e) {
			// The streams are still closed below; the caller learns that the copy failed
			throw new UncheckedIOException(e);
		} finally {
			try {
				iStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				oStream.flush();
				oStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cree tous les dossiers et sous-dossiers
	 * 
	 * @param folder
	 *            dossier a creer
	 */
	public static void createFolder(File folder) throws IOException {
		ArrayList<File> stack = new ArrayList<File>();
		File currentFolder = folder;
		// Missing folders are collected deepest first and created from the top down, because mkdir
		// creates a single level.
		while (currentFolder != null && !currentFolder.exists()) {
			stack.add(currentFolder);
			currentFolder = currentFolder.getParentFile();
		}

		for (int i = 0; i < stack.size(); i++) {
			stack.get(stack.size() - i - 1).mkdir();
		}

	}

	/**
	 * Renvoie le format de fichier contenu dans son chemin.
	 * 
	 * @param fileName
	 *            le chemin du fichier
	 * @return son format
	 * @throws IllegalArgumentException
	 *             si on ne peut pas trouver le format du fichier
	 */
	public static String getFormat(String fileName)
			throws IllegalArgumentException {
		// Returns the text after the last dot, for example "a.tar.gz" gives "gz". A name without a
		// dot is returned whole, and a name made only of dots throws.
		String tokens[] = fileName.split("\\.");
		if (tokens.length == 0)
			throw new IllegalArgumentException("File name " + fileName
					+ " malformed");
		return tokens[tokens.length - 1];
	}
}
