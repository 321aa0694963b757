/*
 * Maps request paths to service classes and methods for one package path, with one instance cached
 * per package path in a static concurrent map. The constructor scans the package once and turns
 * each class path, and each class path joined to a method path, into a regex key. It fills three
 * tables by that key: class, HTTP method to Method, and path parameter names. Each lookup
 * standardizes the path, collects every regex that matches it fully and drops matches whose group
 * at index groupCount()-1 is empty or "/". It sorts the rest with PatternComparator and uses the
 * most specific.
 */
package net.obnotia.essential.controller.managers;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.obnotia.essential.controller.utils.AnnotationUtils;
import net.obnotia.essential.controller.utils.ControllerUtils;
import net.obnotia.essential.controller.utils.RegExUtils;
import net.obnotia.reflection.managers.ClassManager;
import net.obnotia.reflection.utils.ClassUtils;
import net.obnotia.reflection.utils.PackageUtils;

public class ServiceManager {

	private static ConcurrentMap<String, ServiceManager> instances = new ConcurrentHashMap<String, ServiceManager>();

	public static ServiceManager getInstance(String packagePath) {
		// A new manager, with its full package scan, is built before putIfAbsent runs; if one is
		// already stored, the new one is discarded and the stored one returned.
		instances.putIfAbsent(packagePath, new ServiceManager(packagePath));
		return instances.get(packagePath);
	}

	private String packagePath;
	/**
	 * Keys are regexes of class and method paths; values are the parameter names in path order.
	 */
	private Map<String, List<String>> pathParams;
	private Map<String, Class<?>> serviceClasses;
	/**
	 * Regex, then HTTP method, then the Method that serves it.
	 */
	private Map<String, Map<String, Method>> serviceMethods;

	// Used to find the 'best' match of possible path matches
	private class PatternComparator implements Comparator<Pattern> {

		@Override
		public int compare(Pattern first, Pattern second) {

			// Compare amount of literals without groups
			int result = compare(RegExUtils.countLiteralsWithoutGroups(first), RegExUtils.countLiteralsWithoutGroups(second));
			if (result != 0) {
				return result;
			} else {
				// Compare amount of groups
				result = compare(RegExUtils.countAllGroups(first), RegExUtils.countAllGroups(second));
				if (result != 0) {
					return result;
				} else {
					// Compare amount of groups without default
					return compare(RegExUtils.countAllGroupsWithoutDefault(first), RegExUtils.countAllGroupsWithoutDefault(second));
				}
			}
		}

		private int compare(int c1, int c2) {
			if (c1 > c2) {
				return 1;
			} else if (c1 < c2) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	private ServiceManager(String packagePath) {
		this.packagePath = packagePath;
		this.serviceClasses = new HashMap<String, Class<?>>();
		this.serviceMethods = new HashMap<String, Map<String, Method>>();
		this.pathParams = new HashMap<String, List<String>>();

		for (Class<?> clazz : PackageUtils.findClasses(packagePath)) {
			// Only concrete classes with a class path become services.
			if (Modifier.isAbstract(clazz.getModifiers())) {
				continue;
			}

			String pathForClass = AnnotationUtils.getPathFromClass(clazz);
			if (pathForClass == null) {
				continue;
			}

			String classRegEx = RegExUtils.getRegExFromPath(pathForClass);
			serviceClasses.put(classRegEx, clazz);
			pathParams.put(classRegEx, RegExUtils.getParametersFromPath(pathForClass));

			for (Method method : ClassManager.getInstance(clazz).getCompleteClassHierarchyMethods()) {
				if (!Modifier.isPublic(method.getModifiers())) {
					continue;
				}

				String httpMethod = AnnotationUtils.getHttpMethod(method);
				if (httpMethod == null) {
					continue;
				}

				String completePath = pathForClass;
				String pathForMethod = AnnotationUtils.getPathFromMethod(method);
				if (pathForMethod != null) {
					// The method path is appended directly, with no separator added.
					completePath += pathForMethod;
				}

				String methodRegEx = RegExUtils.getRegExFromPath(completePath);
				pathParams.put(methodRegEx, RegExUtils.getParametersFromPath(completePath));
				if (!serviceMethods.containsKey(methodRegEx)) {
					serviceMethods.put(methodRegEx, new HashMap<String, Method>());
				}
				// The first method met for a regex and HTTP method keeps the slot; later ones in
				// the hierarchy order are ignored.
				if (!serviceMethods.get(methodRegEx).containsKey(httpMethod)) {
					serviceMethods.get(methodRegEx).put(httpMethod, method);
				}
			}
		}
	}

	public String getPackagePath() {
		return packagePath;
	}

	public Map<String, String[]> getPathParameterMap(String path) {

		path = ControllerUtils.standardUri(path);

		// Get all matching values from the Path 
		List<Pattern> matchedPatterns = new ArrayList<Pattern>();
		for (String regEx : pathParams.keySet()) {
			// Every key is compiled again on each call.
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(path);
			if (matcher.matches()) {
				if (matcher.groupCount() > 0) {
					String finalGroup = matcher.group(matcher.groupCount() - 1);
					if (finalGroup.isEmpty() || finalGroup.equals("/")) {
						continue;
					}
				}
				matchedPatterns.add(pattern);
			}
		}

		// If no match is found, a null is returned
		if (matchedPatterns.isEmpty()) {
			return null;
		}

		// Get the best match from the result table
		Collections.sort(matchedPatterns, new PatternComparator());
		Collections.reverse(matchedPatterns);
		List<String> paramNames = pathParams.get(matchedPatterns.get(0).pattern());
		// Values are taken from the path itself by RegExUtils, not from the matcher's groups.
		List<String[]> paramValues = RegExUtils.getValuesFromPath(path);

		// If there are fewer values in the path than expected parameters, a null is returned
		if (paramNames.size() > paramValues.size()) {
			return null;
		}

		// The keys are the parameter names from the path template, the values are the parameter values from the path
		Map<String, String[]> pathParameterMap = new HashMap<String, String[]>();
		int count = 0;
		for (String param : paramNames) {
			// "{}" entries use up a position without becoming keys, e.g. names ["id","{}","name"]
			// with values v0, v1, v2 give id to v0 and name to v2.
			if (!param.equals("{}")) {
				pathParameterMap.put(param, paramValues.get(count));
			}
			++count;
		}

		return pathParameterMap;
	}

	public Class<?> getServiceClass(String path) {
		
		path = ControllerUtils.standardUri(path);
		
		// Get all matching values from the Path 
		List<Pattern> matchedPatterns = new ArrayList<Pattern>();
		for (String regEx : serviceClasses.keySet()) {
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(path);
			if (matcher.matches()) {
				
				if (matcher.groupCount() > 0) {
					String finalGroup = matcher.group(matcher.groupCount() - 1);
					if (finalGroup.isEmpty() || finalGroup.equals("/")) {
						continue;
					}
				}
				
				matchedPatterns.add(pattern);
			}
		}
		
		// If no match is found, a null is returned
		if (matchedPatterns.isEmpty()) {
			return null;
		}

		// Get the best match from the result table
		Collections.sort(matchedPatterns, new PatternComparator());
		Collections.reverse(matchedPatterns);

		return serviceClasses.get(matchedPatterns.get(0).pattern());
	}

	public Method getServiceMethod(String httpMethod, String path, Class<?> serviceClass) {
		
		path = ControllerUtils.standardUri(path);
		
		// Get all matching values from the Path 
		List<Pattern> matchedPatterns = new ArrayList<Pattern>();
		for (String regEx : serviceMethods.keySet()) {
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(path);
			if (matcher.matches()) {
				
				if (matcher.groupCount() > 0) {
					String finalGroup = matcher.group(matcher.groupCount() - 1);
					if (finalGroup.isEmpty() || finalGroup.equals("/")) {
						continue;
					}
				}
				
				matchedPatterns.add(pattern);
			}
		}
		
		// If no match is found, a null is returned
		if (matchedPatterns.isEmpty()) {
			return null;
		}

		// Get the best match from the result table
		Collections.sort(matchedPatterns, new PatternComparator());
		Collections.reverse(matchedPatterns);
		
		// Determine the method
		Method method = null;
		int index = 0;
		// Walks from best to worst match until one has a method for this HTTP method, so a more
		// specific path lacking the verb falls back to a less specific one.
		while (method == null && index < matchedPatterns.size()) {
			method = serviceMethods.get(matchedPatterns.get(index++).pattern()).get(httpMethod);
		}
		if (method == null) {
			return null;
		} else {
			// The Method found, together with serviceClass, goes to
			// ClassUtils.getFirstImplementation, whose result is returned.
			return ClassUtils.getFirstImplementation(serviceClass, method);
		}
	}
	
}
