package millie.se.operator.lut;

/**
 * Interface to darken or lighten all channels
 * 
 */
public interface LUTDarkeningAndLightening {
    /**
     * Create a new LUT Table to lighten the source table, by the given factor in % (-100 to +100)
     * @param source input LUT to lighten
     * @param factor the lighten factor. If 0, a copy of the input table is returned
     * @return the new lighten LUT
     */
    public short[][] getLightenLut(short[][] source, int factor);
    /**
     * Create a new LUT Table to darken the source table, by the given factor in % (-100 to +100)
     * @param source input LUT to darken
     * @param factor the darken factor. If 0, a copy of the input table is returned
     * @return the new darken LUT
     */
    public short[][] getDarkenLut(short[][] source, int factor);
}
