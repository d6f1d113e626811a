package millie.se.operator.lut;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

import millie.se.operator.SimpleOperator;

/**
 * Implementation of LUT operator
 *
 */
public class LookupOperator extends SimpleOperator{

	short[][] mLutTable;
	short[] sLutTable;
	/**
	 * Constructor using a look up table for each channels.
	 * @param mLutTable
	 */
	public LookupOperator(short[][] mLutTable) {
		this.mLutTable = mLutTable;
	}

	/**
	 * Constructor using one look up table for all channels.
	 * @param sLutTable
	 */
	public LookupOperator(short[] sLutTable) {
		this.sLutTable = sLutTable;
	}


	@Override
	public void compute(BufferedImage output, BufferedImage input) {
		// Same input/output size ?
		if (input.getWidth() != output.getWidth() || input.getHeight() != output.getHeight()) {
			throw new IllegalArgumentException("Width and Height for input/output different");
		}
		// Get the nb components of the input image
		int nbComponents = input.getColorModel().getNumComponents();
		boolean hasAlpha = input.getColorModel().hasAlpha();

		// The tables for this call only; the fields keep what the constructor was given
		short[][] mLutTable = this.mLutTable;
		// A priori, the input table is for all components ; get the nb componenet of the table
		if (mLutTable != null) {
			// Check the nb componant 
			if (mLutTable.length != nbComponents) {
				// Case of nb Componant = 4 and lut = 3; we add a idem lut for alpha
				if (nbComponents == 4 && mLutTable.length == 3) {
					// A 4-channel image gets an identity table for alpha.
					mLutTable = new short[][] {mLutTable[0],mLutTable[1],mLutTable[2],PredefinedLUT.getIdemLUT()};
				} else {
					throw new IllegalArgumentException("Bad LUTTable size "+mLutTable.length + " for input type : "+input);
				}
			}
		}

		// This handle the case with only one lutTable is good for all colors channel
		// Add transparency if it exist
		if (mLutTable == null) {
			if (hasAlpha) {
				// The single table is applied to the three colour channels. Alpha is left
				// unchanged by using the identity table.
				mLutTable = new short[][] {sLutTable,sLutTable,sLutTable,PredefinedLUT.getIdemLUT()};
			} else if (nbComponents == 1) {
				// A one-band image, such as a gray one, takes the table once
				mLutTable = new short[][] {sLutTable};
			} else {
				mLutTable = new short[][] {sLutTable,sLutTable,sLutTable};
			}
		}


		// Case of indexed image, must deal with it in an other mode to keep palette
		// Non-indexed image uses direct lookupOP, which is faster
		if (input.getColorModel() instanceof IndexColorModel) {
			for (int y=0;y<output.getHeight();y++) {
				for (int x=0;x<output.getWidth();x++) {
					// The pixel is read as packed ARGB so that the palette keeps the output's
					// colour model. setRGB then maps each result to the nearest palette entry.
					int rgb = input.getRGB(x, y);
					int iR;
					int iG;
					int iB;
					// Case with separate color channels
					if (nbComponents >= 3) {
						iR = mLutTable[0][(rgb >> 16 ) & 0xFF];
						iG = mLutTable[1][(rgb >> 8 ) & 0xFF];
						iB = mLutTable[2][(rgb) & 0xFF];
					} else {
						// With fewer than three components, the blue byte is used as the gray
						// index.
						iR = iG = iB = mLutTable[0][(rgb ) & 0xFF];
					}
					if (hasAlpha) {
						output.setRGB(x, y, (((rgb >> 24) & 0xFF) << 24) + (iR << 16)+ (iG << 8)+ iB);
					} else {
						output.setRGB(x, y, (iR << 16)+ (iG << 8)+ iB);
					}
				}
			}
		// We have another LUT for non-index color model
		} else {
			// LookupOp needs one table per band, or a single table. Offset 0 means the table
			// indices are the raw sample values 0..255.
			LookupOp op = new LookupOp(new ShortLookupTable(0, mLutTable),null);
			op.filter(input, output);
		}

	}
}
