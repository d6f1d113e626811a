/*
 * Builds the strategy that drives an AreaOperator's per-pixel loop. It is either the
 * single-threaded one or a four-thread one, and the four-thread one is what getInstance() returns
 * by default.
 */
package millie.operator.commons.area;

public class BusinessAreaOperatorFactory {

	public static final int SIMPLE_AREAOPERATOR = 0;
	public static final int MT_AREAOPERATOR = 1;

	static public BusinessAreaOperator getInstance(int type) {
		switch (type) {
		case SIMPLE_AREAOPERATOR:
			return new SimpleBusinessAreaOperator();
		case MT_AREAOPERATOR:
			return new MTBusinessAreaOperator(4);
		default:
			// Any type other than the two constants above is rejected.
			throw new IllegalArgumentException("Not that kind of instance");
		}
	}

	static public BusinessAreaOperator getInstance() {
		return getInstance(MT_AREAOPERATOR);
	}
}
