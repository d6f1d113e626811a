/*
 * Builds the strategy that applies a ComponentSeparableOp channel by channel. It either runs
 * sequentially in the caller's thread or uses one thread per channel, and the per-channel threads
 * are the default.
 */
package millie.operator.commons.component;

public class BusinessComponentSeparableFactory {

	public static final int SIMPLE_AREAOPERATOR = 0;	
	public static final int MT_AREAOPERATOR = 1;
	
	static public BusinessComponentSeparableOp getInstance(int type) {
		switch(type) {
		case SIMPLE_AREAOPERATOR : return new SimpleBusinessComponentSeparableOp();
		case MT_AREAOPERATOR : return new MTBusinessComponentSeparableOp();
		// Any type other than the two constants above is rejected.
		default : throw new IllegalArgumentException("Not that kind of instance") ;
		}
	}
	
	static public BusinessComponentSeparableOp getInstance() {
		return getInstance(MT_AREAOPERATOR);
	}
}
