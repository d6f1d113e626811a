/*
 * Static factory that creates loggers of a chosen class, named after the simple class name of the
 * code that called getLogger. Each new logger gets the general level if one was set, and it is
 * kept. A later setGeneralLevel therefore reaches every logger created so far.
 */
package millie.log;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import millie.log.impl.se.LoggerSE;

public class LoggerManager{
	private static Class<? extends Logger> defaultLoggerClass = LoggerSE.class;
	private static Set<Logger> loggers = new HashSet<Logger>();
	private static Level generalLevel=null;

	public static Logger getLogger(Class<? extends Logger> loggerClass){
		Logger l = null;
		// The caller is the first frame outside LoggerManager, whichever getLogger it called.
		StackTraceElement[] stack = (new Exception()).getStackTrace();
		// Frame 0 is this method itself, so the search starts at frame 1.
		int caller = 1;
		while(stack[caller].getClassName().equals(LoggerManager.class.getName()))
			caller++;
		String clazzName = stack[caller].getClassName();
		String [] tokens = clazzName.split("\\.");
		// Keeps only the text after the last dot, so a.b.Foo becomes Foo.
		clazzName=tokens[tokens.length-1];
		try{
			Constructor[] cs = loggerClass.getConstructors();
			for(Constructor c : cs){
				Class<?>[] params = c.getParameterTypes();
				if( params.length==1 && params[0].equals(String.class) ){
					l=(Logger)c.newInstance(clazzName);
				}
			}
			if(l==null)
				throw new Exception("Absence de constructeur (String) dans le Logger");
			if(generalLevel!=null)
				l.setLevel(generalLevel);
			loggers.add(l);
		}catch(Exception e){
			// Any failure, including the lack of a (String) constructor, is printed and null is
			// returned.
			e.printStackTrace();
		}
		return l;
	}

	public static Logger getLogger(){
		return getLogger(defaultLoggerClass);
	}
	
	public static void setDefaultLoggerClass(Class<? extends Logger> clazz){
		defaultLoggerClass = clazz;
	}

	public static void setGeneralLevel(Level l){
		for(Logger logger : loggers)
			logger.setLevel(l);
		generalLevel=l;
	}

	public static void setGeneralLevel(String level){
		Level l = Level.getLevel(level);
		if(l!=null)
			setGeneralLevel(l);
	}
}
