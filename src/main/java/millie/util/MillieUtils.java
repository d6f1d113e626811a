package millie.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Cette classe contient les differentes algorithmes utiles a MILLIE
 * 
 * 
 */
public class MillieUtils {

	/**
	 * Renvoie si une classe à son heritage avec une classe passé en paramètre.
	 * 
	 * @param clazz
	 *            la classe a tester
	 * @param superClass
	 *            la super classe à tester
	 * @return true si oui, false sinon
	 */
	public static boolean hasSuperClass(Class<?> clazz, Class<?> superClass) {

		// Starts from the direct superclass, so a class is not its own superclass. Interfaces and
		// Object have no superclass, so both return false here.
		while (clazz.getSuperclass() != null) {
			clazz = clazz.getSuperclass();
			if (superClass.equals(clazz)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Renvoie si une classe implemente, directement ou via ses interfaces,
	 * l'interface passee en parametre.
	 * 
	 * @param clazz
	 *            la classe a tester
	 * @param interf
	 *            l'interface à tester
	 * @return true si oui, false sinon
	 */
	public static boolean isImplementation(Class<?> clazz, Class<?> interf) {

		Set<Class<?>> interfaces = new HashSet<Class<?>>();
		LinkedList<Class<?>> toVisit = new LinkedList<Class<?>>();

		// Only interfaces declared by clazz and their superinterfaces are walked. Interfaces
		// declared on its superclasses are not visited.
		Collections.addAll(interfaces, clazz.getInterfaces());
		Collections.addAll(toVisit, clazz.getInterfaces());

		while (toVisit.size() > 0) {
			Class<?> first = toVisit.getFirst();
			toVisit.removeFirst();
			for (Class<?> c : first.getInterfaces()) {
				// The set prevents an interface reached through several paths from being queued
				// twice.
				if (!interfaces.contains(c)) {
					toVisit.add(c);
					interfaces.add(c);
				}
			}
		}

		return interfaces.contains(interf);
	}
		

}
