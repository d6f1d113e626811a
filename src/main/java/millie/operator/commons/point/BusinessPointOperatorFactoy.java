/*
 * Builds the strategy that runs a PointOperator. It is either sequential or four threads splitting
 * the rows, and the four-thread one is what getInstance() returns by default.
 */
package millie.operator.commons.point;

public class BusinessPointOperatorFactoy {
	
	public static final int SIMPLE_POINTOPERATOR = 0;
	public static final int MT_POINTOPERATOR = 1;
	
	static public BusinessPointOperator getInstance(int type) {
		switch(type) {
		case SIMPLE_POINTOPERATOR : return new SimpleBusinessPointOperator();
		case MT_POINTOPERATOR : return new MTBusinessPointOperator(4);
		// Any type other than the two constants above is rejected.
		default : throw new IllegalArgumentException("Not that kind of instance") ;
		}
	}
	
	static public BusinessPointOperator getInstance() {
		return getInstance(MT_POINTOPERATOR);
	}

}
