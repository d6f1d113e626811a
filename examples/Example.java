import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import millie.image.Image;
import millie.image.ImageConverter;
import millie.image.io.ImageIO;
import millie.operator.FastMedianOperator;
import millie.operator.extender.BorderExtenderCopy;
import millie.se.operator.HSLOperator;
import millie.se.operator.photo.PhotoGrainOperator;
import millie.util.FileUtils;

/**
 * Exemple : un filtre median sur l'image flottante, puis une rotation de teinte et
 * un grain photo sur la BufferedImage ; chaque resultat est ecrit en PNG.
 *
 * mvn -B -q package -DskipTests && java -cp target/classes examples/Example.java photo.jpg out
 */
public class Example {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: java -cp target/classes examples/Example.java <image> <output folder>");
			System.exit(1);
		}
		File folder = new File(args[1]);
		FileUtils.createFolder(folder);

		// Images flottantes : median 5x5, bords recopies
		Image in = ImageIO.load(args[0]);
		// Created empty (0 x 0) but with the input's channel count.
		Image median = new Image(in.getNumComponents());
		new FastMedianOperator(2, new BorderExtenderCopy()).compute(median, in);
		save(median, folder, "median.png");

		// BufferedImage : teinte tournee de 120 degres, puis grain sur le median
		BufferedImage buffered = ImageConverter.convert(median);
		BufferedImage hsl = new HSLOperator(120, 20, 0, HSLOperator.ViewType.ALL).compute(buffered);
		save(ImageConverter.convert(hsl), folder, "hsl.png");
		// Reads buffered, not hsl, so the grain and the hue rotation are two separate results from
		// the same median image.
		BufferedImage grain = new PhotoGrainOperator(80, 60, 100, 60, 30, PhotoGrainOperator.GrainType.NORMAL)
				.compute(buffered);
		save(ImageConverter.convert(grain), folder, "grain.png");
	}

	private static void save(Image image, File folder, String name) throws IOException {
		String path = new File(folder, name).getPath();
		ImageIO.save(image, path, "png");
		System.out.println(path);
	}
}
