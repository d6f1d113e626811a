package millie.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import millie.log.Logger;
import millie.log.LoggerManager;

import millie.exceptions.NotImplementedException;

/**
 * Cette classe cree un registre des fichiers des plugins : on enregistre l'URL
 * des fichiers contenus dans les archives pour pouvoir les relire ensuite
 * a partir de leur chemin.
 * 
 * 
 */
public class FilePluginRegister {
	private static Map<String,URL> cache=new HashMap<String,URL>();
	
	private static Logger logger=LoggerManager.getLogger();
	
	/**
	 * Enregistre un fichier
	 */
	public static void register(URL url){
		// Splits on the archive separator "!/". The key is the entry path inside the archive, and
		// a later registration of the same path replaces the earlier one.
		String[] tokens=url.getPath().split("!/");
		if(tokens.length!=2)throw new NotImplementedException();
		cache.put(tokens[1], url);
		logger.debug("Register file "+tokens[1]+" with url "+url);
	}
	
	/**
	 * Renvoie le fichier
	 */
	public static InputStream getFile(String path){
		URL url=cache.get(path);
		InputStream stream=null;
		// Null is returned both for an unregistered path and when opening fails, in which case the
		// exception is only printed.
		if(url==null)return null;
		try {
			stream=url.openStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;	
	}
}
