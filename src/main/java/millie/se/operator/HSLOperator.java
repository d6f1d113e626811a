/*
 * Adjusts the hue, saturation and lightness of an image by splitting its pixels across worker
 * threads, each of which calls a MillieLib filter on its own contiguous slice. compute starts one
 * BusinessAreaOperatorThread per configured thread and then joins them all, so output is complete
 * when it returns unless the wait is interrupted. TYPE_3BYTE_BGR inputs go to the byte filter;
 * other types go through ImageProcessor int arrays. The ViewType ordinal is passed to the filter
 * along with h, s and l.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import millie.lib.MillieLib;
import millie.preferences.SystemPreferences;
import millie.se.image.ImageProcessor;
import millie.se.operator.helper.OperatorHelper;
import millie.thread.PointSyncThreadGroup;

/**
 * Filtre de couleurs teinte/saturation/luminosite
 * 
 */
public class HSLOperator extends SimpleOperator {

	private int h;
	private int s;
	private int l;

	private ViewType type;


/* (non-Javadoc)
	 * @see millie.se.operator.SimpleOperator#createCompatibleDestImage(java.awt.image.BufferedImage, java.awt.image.ColorModel)
	 */
	@Override
	public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
		// A null destCM falls back to the source's colour model, and indexed models are replaced
		// with default RGB.
		if (destCM == null) {
			destCM = src.getColorModel();
			if (destCM instanceof IndexColorModel) {
				destCM = ColorModel.getRGBdefault();
			}
		}

		// The image type is chosen from the source alone: BGR stays BGR, images with alpha get
		// INT_ARGB, and all others get INT_RGB.
		if (src.getType() == BufferedImage.TYPE_3BYTE_BGR) {
			return new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		}

		if (src.getColorModel().hasAlpha()) {
			return new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		return new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * 
	 * @param h
	 *            [-180,180]
	 * @param s
	 *            [-100,100]
	 * @param l
	 *            [-100,100]
	 */
	public HSLOperator(int h, int s, int l, ViewType type) {
		// All three ranges are checked together, and any value outside them throws before the
		// fields are set.
		if (h < -180 || h > 180 || s < -100 || s > 100 || l < -100 || l > 100) {
			throw new IllegalArgumentException("Bad parameters in HSLOperator H " + h + ", S " + s + ", L " + l);
		}
		this.h = h;
		this.s = s;
		this.l = l;
		this.type = type;

	}


	@Override
	public void compute(BufferedImage output, BufferedImage input) {
		PointSyncThreadGroup group = new PointSyncThreadGroup();
		// Read once: the settings file is read on each call. The result gives both the number of
		// threads and the slice count, so each thread handles one contiguous slice.
		int nbThreads = SystemPreferences.getNbThreads();
		for (int i = 0; i < nbThreads; i++) {
			group.add(new BusinessAreaOperatorThread(i, nbThreads, output, input, h, s, l));
		}
		group.startAll();
		try {
			group.joinAll();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
			// The caller learns that the output may be incomplete
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * An inner, non-static class, so it reads the enclosing operator's type; h, s and l are copied
	 * into each thread.
	 */
	class BusinessAreaOperatorThread extends Thread {

		int numThread;
		int totalThread;
		BufferedImage input;
		BufferedImage output;
		int h;
		int s;
		int l;


		public BusinessAreaOperatorThread(int numThread, int totalThread, BufferedImage out, BufferedImage in, int h, int s, int l) {
			super();
			this.numThread = numThread;
			this.totalThread = totalThread;
			this.output = out;
			this.input = in;
			this.h = h;
			this.s = s;
			this.l = l;
		}


		@Override
		public void run() {

			// The branch is chosen from input's type alone, and output is then read through the
			// same byte accessor.
			if (input.getType() == BufferedImage.TYPE_3BYTE_BGR) {
				byte[] pixels = OperatorHelper.getDirect3ByteBGRAccess(input);
				byte[] out = OperatorHelper.getDirect3ByteBGRAccess(output);
				int length = pixels.length / 3;
				// Slices of length / totalThread; the last thread also takes the remainder, e.g.
				// 10 pixels over 3 threads gives 0-2, 3-5 and 6-9.
				int offset = numThread * (length / totalThread);
				int size = length / totalThread;
				if (numThread == totalThread - 1) {
					size = length - offset;
				}

				MillieLib.hslFilterType3ByteBGR(out, pixels, offset, size, h, s, l, type.ordinal());
				return;
			}

			// Each thread builds its own processors and commits its own output, passing only its
			// slice offset and size to the filter.
			ImageProcessor inProc = new ImageProcessor(input);
			ImageProcessor outProc = new ImageProcessor(output);
			int[] pixels = inProc.getPixels();
			int[] out = outProc.getPixels();
			int offset = numThread * (pixels.length / totalThread);
			int size = pixels.length / totalThread;
			if (numThread == totalThread - 1) {
				size = pixels.length - offset;
			}

			MillieLib.hslFilterTypeIntRGB(out, pixels, offset, size, h, s, l, type.ordinal());
			outProc.commit();
		}
	}

	/**
	 * The ordinal is passed to the filters, with ALL, H, S and L mapping to 0-3, so reordering the
	 * constants changes what the filters receive.
	 */
	public static enum ViewType {
		ALL, H, S, L
	}

}
