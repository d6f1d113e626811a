package millie.log.impl.se;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import millie.log.AbstractLogger;

/**
 * Sends messages to a java.util.logging logger with its own console format, and filters them by
 * this logger's own level.
 */
public class LoggerSE extends AbstractLogger{
	/**
	 * java.util.logging has no error level: this one sits between WARNING and SEVERE and prints
	 * as ERROR.
	 */
	private static final Level ERROR = new Level("ERROR", 950){};

	/**
	 * Maps java.util.logging level names back to this library's names; every other name passes
	 * through unchanged.
	 */
	private String getLevel(String utilLevel){
		if( utilLevel.equals("FINEST") )return "DEBUG";
		if( utilLevel.equals("SEVERE") )return "FATAL";
		return utilLevel;
	}

	private class CustomFormatter extends Formatter{
		/**
		 * Pads s with spaces up to maxSize, then adds one separator; a longer s is not cut.
		 */
		private void append(StringBuffer sb, String s, int maxSize){
			sb.append(s);
			for(int i=0;i<maxSize-s.length();i++)
				sb.append(" ");
			sb.append(" ");
		}

		/**
		 * The HH pattern gives a 24-hour clock.
		 */
		private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		public String format(LogRecord record){
			StringBuffer sb = new StringBuffer();
			Date date = new Date(record.getMillis());
			sb.append(dateFormat.format(date));
			sb.append(" ");
			String level = getLevel(record.getLevel().getName());
			append(sb,level,8);
			append(sb,"["+record.getLoggerName()+"]",15);
			sb.append(": ");
			sb.append(formatMessage(record));
			sb.append("\n");
			return sb.toString();
	    }
	}

	private Logger logger=null;

	/**
	 * Parent handlers are turned off so each record is printed once, through this format. Both the
	 * handler and the logger accept ALL, leaving filtering to the level checks here. Another
	 * instance with the same name shares the logger and its one handler.
	 */
	public LoggerSE(String loggerName){
		CustomFormatter customFormatter = new CustomFormatter();
		logger = Logger.getLogger( loggerName );
		Handler h = new ConsoleHandler();
		h.setFormatter( customFormatter );
		h.setLevel(Level.ALL);
		logger.setUseParentHandlers( false );
		if( logger.getHandlers().length==0 )
			logger.addHandler( h );
		logger.setLevel(Level.ALL);
	}

	/**
	 * Debug messages go out as FINEST, which getLevel prints back as DEBUG.
	 */
	public void debug(Object o	){
		if(!isLevelEnabled(millie.log.Level.DEBUG))
					return;
		logger.finest(o.toString());
	}

	public void error(Object o	){
		if(!isLevelEnabled(millie.log.Level.ERROR))
			return;
		logger.log(ERROR, o.toString());
	}

	public void fatal(Object o){
		if(!isLevelEnabled(millie.log.Level.FATAL))
			return;
		logger.severe(o.toString());
	}

	public void info(Object o){
		if(!isLevelEnabled(millie.log.Level.INFO))
					return;
		logger.info(o.toString());
	}

	public void warning(Object o){
		if(!isLevelEnabled(millie.log.Level.WARNING))
					return;
		logger.warning(o.toString());
	}
}
