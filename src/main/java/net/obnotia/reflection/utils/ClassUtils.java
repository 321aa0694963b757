package net.obnotia.reflection.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

/**
 * Set of utility methods to
 * handle Java classes.
 * 
 */
public class ClassUtils {

	/**
	 * Returns a list of classes containing the source class itself and
	 * all it's extended elements.
	 */
	@SuppressWarnings("unchecked")
	public static List<Class<?>> getClassHierarchy(Class<?> c) {
		List<Class<?>> classHierarchy = new ArrayList();
		Class<?> nextClass = c;
		// Object is never added. A null class gives an empty list, and an interface or primitive
		// gives a list with just itself.
		while (nextClass != null && !nextClass.equals(Object.class)) {
			classHierarchy.add(nextClass);
			nextClass = nextClass.getSuperclass();
		}
		return classHierarchy;
	}
	
	/**
	 * Returns a list of the interfaces the class directly implements,
	 * together with the interfaces those interfaces extend.
	 */
	@SuppressWarnings("unchecked")
	public static List<Class<?>> getInterfaceHierarchy(Class<?> c) {
		List<Class<?>> interfaceHierarchy = new ArrayList<>();
		// Depth-first, with each direct interface before its own parents. An interface reached
		// twice through different paths appears twice.
		for (Class<?> directInterface : c.getInterfaces()) {
			interfaceHierarchy.add(directInterface);
			if (directInterface.getInterfaces().length > 0) {
				interfaceHierarchy.addAll(getInterfaceHierarchy(directInterface));
			}
		}
		return interfaceHierarchy;
	}
	
	/**
	 * Finds the first implementation of the interface method in the class.
	 */
	public static Method getFirstImplementation(Class<?> c, Method interfaceMethod) {
		// The most derived class is searched first, so its declaration wins over inherited ones.
		// Returns null when nothing matches.
		for (Class<?> candidateClass : getClassHierarchy(c)) {
			for (Method candidateMethod : candidateClass.getDeclaredMethods()) {
				if (isMethodExchangeableBy(interfaceMethod, candidateMethod)) {
					return candidateMethod;
				}
			}
		}
		return null;
	}
	
	/**
	 * Parameters are compared by position; return types, modifiers and declaring class are
	 * ignored. If one side's parameter is a type variable and the other's is plain Object, the
	 * pair is rejected. So interface foo(T) does not match candidate foo(Object), but it does
	 * match foo(String).
	 */
	public static boolean isMethodExchangeableBy(Method method, Method candidateMethod) {
		if (!method.getName().equals(candidateMethod.getName())) {
			// fail early if simple name's differ
			return false;
		}
		Class<?>[] params = method.getParameterTypes();
		Class<?>[] candidateParams = candidateMethod.getParameterTypes();
		Type[] genericParams = method.getGenericParameterTypes();
		Type[] genericCandidateParams = candidateMethod.getGenericParameterTypes();
		
		if (params.length != candidateParams.length) {
			// fail early if parameter lengths don't match
			return false;
		}
		
		for (int i = 0; i < params.length; i++) {
			Class<?> param = params[i];
			Class<?> candidateParam = candidateParams[i];
			Type genericParam = genericParams[i];
			Type genericCandidateParam = genericCandidateParams[i];
			// fail if we could upcast Object into a type-parameter
			if (genericCandidateParam instanceof TypeVariable && genericParam.equals(Object.class)) {
				return false;
			} else if (genericParam instanceof TypeVariable && genericCandidateParam.equals(Object.class)) {
				// same other way round
				return false;
			} else {
				// Differing erased classes are accepted only when either side is declared as a
				// type variable.
				if (!candidateParam.equals(param)) {
					// fail if parameter type is neither the same class nor a type variable
					if (!(genericCandidateParam instanceof TypeVariable) && !(genericParam instanceof TypeVariable)) {
						return false;
					}
				}
			}
		}
		return true;
	}


}
