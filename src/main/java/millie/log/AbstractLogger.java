/*
 * Base logger holding one threshold level, which stays INFO until setLevel changes it. Each
 * format-string method checks the threshold before formatting, so a disabled message is never
 * formatted. It then passes the text to the subclass's matching Object method.
 */
package millie.log;

public abstract class AbstractLogger implements Logger{
	private Level level = Level.INFO;

	/**
	 * A Formatter built with no target writes into a StringBuilder.
	 */
	private String format(String s, Object... args){
		java.util.Formatter f = new java.util.Formatter();
		f.format(s,args);
		return f.out().toString();
	}

	public boolean isDebugEnabled(){
		return isLevelEnabled(Level.DEBUG);
	}

	public boolean isInfoEnabled(){
		return isLevelEnabled(Level.INFO);
	}

	public boolean isLevelEnabled(Level l){
		return level.isLoggable(l);
	}

	public void setLevel(Level level){
		this.level = level;
	}

	public void warning(String s, Object... args){
		if(!isLevelEnabled(Level.WARNING))
			return;
		// The String binds to warning(Object), because varargs overloads are tried last. The same
		// holds in the other four methods.
		warning(format(s,args));
	}


	public void info(String s, Object... args){
		if(!isLevelEnabled(Level.INFO))
			return;
		info(format(s,args));
	}

	public void fatal(String s, Object... args){
		if(!isLevelEnabled(Level.FATAL))
			return;
		fatal(format(s,args));
	}

	public void error(String s, Object... args){
		if(!isLevelEnabled(Level.ERROR))
			return;
		error(format(s,args));
	}

	public void debug(String s, Object... args){
		if(!isDebugEnabled())
			return;
		debug(format(s,args));
	}
}
