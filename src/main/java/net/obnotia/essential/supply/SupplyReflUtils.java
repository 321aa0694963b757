package net.obnotia.essential.supply;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.obnotia.essential.supply.exceptions.SupplyException;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;
import net.obnotia.reflection.managers.ClassManager;

/**
 * Chooses supplier classes and media types by scoring their advertised types against requested
 * types with getMatchingQuality.
 */
public class SupplyReflUtils {

	public static Class<?> designateProducer(List<Class<?>> producerClasses, String[] mediaTypes) throws UnsupportedMediaTypeException {
		return designateSupplier(producerClasses, Produces.class, mediaTypes);
	}

	public static Class<?> designateConsumer(List<Class<?>> consumerClasses, String[] mediaTypes) throws UnsupportedMediaTypeException {
		return designateSupplier(consumerClasses, Consumes.class, mediaTypes);
	}

	/**
	 * 
	 * @param supplierClasses The provided supplier classes list
	 * @param annotationType Either {@link Consumes} or {@link Produces}
	 * @param mediaTypes The media types to be matched
	 * @return The supplier class whose available media types have the best
	 * quality with respect to the accepted media types.
	 * @throws UnsupportedMediaTypeException
	 */
	public static Class<?> designateSupplier(List<Class<?>> supplierClasses, Class<? extends Annotation> annotationType, String[] mediaTypes)
			throws UnsupportedMediaTypeException {
		// The score starts at 0 and must be strictly greater to win. A class scoring 0 is never
		// chosen, and on a tie the earlier class in the list wins.
		int maxQuality = 0;
		Class<?> bestSupplierClass = null;
		for (Class<?> supplierClass : supplierClasses) {
			if (!supplierClass.isAnnotationPresent(annotationType)) {
				continue;
			}
			Annotation annotation = supplierClass.getAnnotation(annotationType);
			String[] value;
			// Any other annotation type throws SupplyException, but only once a class carrying it
			// is found. Otherwise the result is UnsupportedMediaTypeException.
			if (annotationType.equals(Produces.class)) {
				Produces produces = (Produces) annotation;
				value = produces.value();
			} else if (annotationType.equals(Consumes.class)) {
				Consumes consumes = (Consumes) annotation;
				value = consumes.value();
			} else {
				throw new SupplyException("Unsupported annotation type: " + annotationType);
			}
			int matchingQuality = getMatchingQuality(value, mediaTypes);
			if (matchingQuality > maxQuality) {
				bestSupplierClass = supplierClass;
				maxQuality = matchingQuality;
			}
		}
		if (bestSupplierClass == null) {
			throw new UnsupportedMediaTypeException("No known supplier does support any of the given media types");
		}
		return bestSupplierClass;
	}

	/**
	 * Each advertised type is scored on its own, and the declared string is returned untrimmed.
	 * The first type to reach the top score wins. That type belongs to the same class
	 * designateSupplier would pick.
	 */
	public static String designateBestMatchingMediaType(List<Class<?>> supplierClasses, Class<? extends Annotation> annotationType, String[] mediaTypes) throws UnsupportedMediaTypeException {
		int maxQuality = 0;
		String bestMediaType = null;
		for (Class<?> supplierClass : supplierClasses) {
			if (!supplierClass.isAnnotationPresent(annotationType)) {
				continue;
			}
			Annotation annotation = supplierClass.getAnnotation(annotationType);
			String[] value;
			if (annotationType.equals(Produces.class)) {
				Produces produces = (Produces) annotation;
				value = produces.value();
			} else if (annotationType.equals(Consumes.class)) {
				Consumes consumes = (Consumes) annotation;
				value = consumes.value();
			} else {
				throw new SupplyException("Unsupported annotation type: " + annotationType);
			}
			for (String singleValue : value) {
				int matchingQuality = getMatchingQuality(new String[] {singleValue}, mediaTypes);
				if (matchingQuality > maxQuality) {
					bestMediaType = singleValue;
					maxQuality = matchingQuality;
				}
			}
		}
		if (bestMediaType == null) {
			throw new UnsupportedMediaTypeException("No known supplier does support any of the given media types");
		}
		return bestMediaType;
	}

	/**
	 * 
	 * @param availableTypes The available media types
	 * @param acceptedTypes The accepted media types
	 * @return An int representing the quality of matching available types and accepted types.
	 * The bigger the better.
	 */
	public static int getMatchingQuality(String[] availableTypes, String[] acceptedTypes) {
		int maxQuality = 0;
		// check quality against accepted types
		for (String acceptedType : acceptedTypes) {
			// normalize accepted type, without parameters such as ";q=0.5"
			acceptedType = acceptedType.split(";")[0].trim();
			String[] acceptedParts = acceptedType.split("/");
			if (acceptedParts.length == 1) {
				acceptedParts = new String[] {acceptedParts[0], "*"};
			}
			// check quality against advertised types
			for (String availableType : availableTypes) {
				// normalize advertised type
				availableType = availableType.trim();
				String[] availableParts = availableType.split("/");
				if (availableParts.length == 1) {
					availableParts = new String[] {availableParts[0], "*"};
				}
				int currentQuality = 0;
				if (availableParts[0].equals("*") && availableParts[1].equals("*")) {
					// advertised "*/*" type
					if (acceptedParts[0].equals("*") && acceptedParts[1].equals("*")) {
						// wildcard
						currentQuality = 3;
					} else if (acceptedParts[1].equals("*")) {
						// partial wildcard
						currentQuality = 2;
					} else {
						// specific accepted type
						currentQuality = 1;
					}
				} else if (availableParts[0].equals(acceptedParts[0]) && availableParts[1].equals("*")) {
					if (acceptedParts[1].equals("*")) {
						// partial wildcard
						currentQuality = 5;
					} else {
						// partial match
						currentQuality = 4;
					}
				} else if (availableParts[0].equals(acceptedParts[0]) && availableParts[1].equals(acceptedParts[1])) {
					// exact match
					currentQuality = 6;
				} else if (availableParts[0].equals(acceptedParts[0]) && acceptedParts[1].equals("*")) {
					// accepted partial wildcard
					currentQuality = 4;
				} else if (acceptedParts[0].equals("*") && acceptedParts[1].equals("*")) {
					// accepted "*/*" takes any advertised type
					currentQuality = 1;
				}
				// Only the best pair counts, so the order of the accepted types and any q values
				// have no effect.
				maxQuality = Math.max(currentQuality, maxQuality);
			}
		}
		return maxQuality;
	}

	/**
	 * Get the media types supported by a @{link Producer} classes list.
	 * 
	 * @param classes The @{link Producer} classes list.
	 * @return The media types supported by the @{link Producer} classes list.
	 */
	public static List<String> getSupportedProducerMediaTypes(List<Class<?>> classes) {
		// Types follow the order of the class list, and duplicates are kept.
		List<String> mediaTypes = new LinkedList<>();
		for (Class<?> clazz : classes) {
			Produces ann = ClassManager.getInstance(clazz).getTypeLevelAnnotation(Produces.class);
			mediaTypes.addAll(Arrays.asList(ann.value()));
		}
		return mediaTypes;
	}

	/**
	 * Get the media types supported by a @{link Consumer} classes list.
	 * 
	 * @param classes The @{link Consumer} classes list.
	 * @return The media types supported by the @{link Consumer} classes list.
	 */
	public static List<String> getSupportedConsumerMediaTypes(List<Class<?>> classes) {
		List<String> mediaTypes = new LinkedList<>();
		for (Class<?> clazz : classes) {
			Consumes ann = ClassManager.getInstance(clazz).getTypeLevelAnnotation(Consumes.class);
			mediaTypes.addAll(Arrays.asList(ann.value()));
		}
		return mediaTypes;
	}

}
