/*
 * Logging contract with five methods that log a message object and five that format a string
 * first, one of each per severity, plus setting and querying the threshold level.
 */
package millie.log;

public interface Logger{

	public void debug(Object message);
	public void info(Object message);
	public void error(Object message);
	public void warning(Object message);
	public void fatal(Object message);

	public void debug(String format, Object... args);
	public void info(String format, Object... args);
	public void error(String format, Object... args);
	public void warning(String format, Object... args);
	public void fatal(String format, Object... args);

	public void setLevel(Level level);
	public boolean isDebugEnabled();
	public boolean isInfoEnabled();
	public boolean isLevelEnabled(Level l);

}
