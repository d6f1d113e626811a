/*
 * Severity levels ordered by a float value, with a static registry that finds registered levels by
 * name. A threshold level lets a message through when the message level's value is at least its
 * own.
 */
package millie.log;

import java.util.HashMap;
import java.util.Map;

public class Level{
	/**
	 * Declared before the constants, so the map already exists when their constructors register
	 * them.
	 */
	private static Map<String,Level> registeredLevels = new HashMap<String,Level>();
	/**
	 * ALL takes the lowest value, so a logger set to ALL passes every message.
	 */
	public static final Level ALL     = new Level("ALL"    , -Float.MAX_VALUE, true);
	public static final Level FATAL   = new Level("FATAL"  , 110, true);
	public static final Level ERROR   = new Level("ERROR"  , 100,true);
	public static final Level WARNING = new Level("WARNING", 80 , true);
	public static final Level INFO    = new Level("INFO"   , 70,true);
	public static final Level DEBUG   = new Level("DEBUG"  , 50 ,true);
	/**
	 * OFF takes the highest value, so a logger set to OFF passes no message.
	 */
	public static final Level OFF     = new Level("OFF"    , Float.MAX_VALUE, true);

	private float value;
	private String name;

    public Level(String name, float value) {
    	this.value=value;
    	this.name=name;
    }

    public Level(String name, float value, boolean register) {
		this(name,value);
		if(register)
			registerLevel(this);
    }

    public static void registerLevel(Level l){
		// A later level with the same name replaces the earlier one in the map.
		registeredLevels.put(l.getName(), l);
    }

	public static Level getLevel(String levelName){
		return registeredLevels.get(levelName);
	}

    public Level(String name, Level infLevel, Level supLevel) {
    	// The midpoint, and it is not registered: between WARNING (80) and ERROR (100) it gives
    	// 90.
    	this.value = (infLevel.value+supLevel.value)/2;
    	this.name=name;
    }

    public boolean isLoggable(Level l){
    	if (l.value>=value)
    		return true;
    	return false;
    }

    public String getName(){
    	return name;
    }
}
