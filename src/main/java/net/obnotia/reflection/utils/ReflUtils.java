package net.obnotia.reflection.utils;

import java.lang.reflect.Field;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Reflection utilities...
 * 
 */
public class ReflUtils {
	
	/**
	 * Returns the object class for a primitive class...
	 * @param primitiveClass the primitive class
	 * @return the object class
	 */
	public static Class<?> primitiveToObject(Class<?> primitiveClass) {
		// Any class that is not one of the eight primitives, void.class included, is returned
		// unchanged.
		Class<?> objectClass;
		if (primitiveClass.equals(Boolean.TYPE)) {
			objectClass = Boolean.class;
		} else if (primitiveClass.equals(Byte.TYPE)) {
			objectClass = Byte.class;
		} else if (primitiveClass.equals(Short.TYPE)) {
			objectClass = Short.class;
		} else if (primitiveClass.equals(Integer.TYPE)) {
			objectClass = Integer.class;
		} else if (primitiveClass.equals(Long.TYPE)) {
			objectClass = Long.class;
		} else if (primitiveClass.equals(Double.TYPE)) {
			objectClass = Double.class;
		} else if (primitiveClass.equals(Float.TYPE)) {
			objectClass = Float.class;
		} else if (primitiveClass.equals(Character.TYPE)) {
			objectClass = Character.class;
		} else {
			objectClass = primitiveClass;
		}
		return objectClass;
	}
	
	/**
	 * True for both a primitive and its wrapper. void.class also counts, because isPrimitive() is
	 * true for it.
	 */
	public static boolean isPrimitive(Class<?> c) {
		return c.isPrimitive() || c.equals(Boolean.class) || c.equals(Character.class) || 
				c.equals(Short.class) || c.equals(Integer.class) || c.equals(Byte.class) ||
				c.equals(Long.class) || c.equals(Double.class) || c.equals(Float.class);
	}

	public static boolean isVirtualPrimitive(Class<?> c) {
		// Date here is java.sql.Date, so a java.util.Date that is not a java.sql.Date is an actual
		// reference.
		return isPrimitive(c) || String.class.isAssignableFrom(c) || Date.class.isAssignableFrom(c);
	}

	public static boolean isActualReference(Class<?> c) {
		return !isVirtualPrimitive(c);
	}
	
	public static boolean isCollection(Class<?> c) {
		return Collection.class.isAssignableFrom(c);
	}


	public static boolean isSingleVirtualPrimitive(Field f) {
		// A collection field is never single, whatever its element type.
		return (!isCollection(f.getType()) && !isActualReference(f.getType()));
	}
	
	public static boolean isSingleActualReference(Field f) {
		return (!isCollection(f.getType()) && isActualReference(f.getType()));
	}
	
	/**
	 * Always false, so collection fields are classified only by isCollectionReference.
	 */
	public static boolean isCollectionData(Field f) {
		// collection fields are always treated as references
		return false;
	}
	
	public static boolean isCollectionReference(Field f) {
		return isCollection(f.getType());
	}
	
	/**
	 * Builds a getter method name from a field.
	 * @param fieldName the field name
	 * @return the corresponding getter name
	 */
	public static String getterName(String fieldName) {
		// Only the first character is uppercased: "name" gives "getName" and "uRL" gives "getURL".
		// An empty name throws StringIndexOutOfBoundsException.
		String first_lc = fieldName.substring(0, 1);
		String first_uc = first_lc.toUpperCase();
		fieldName = first_uc + fieldName.substring(1, fieldName.length());
		return "get" + fieldName;
	}

	/**
	 * Builds a setter method name from a field.
	 * @param fieldName the field name
	 * @return the corresponding setter name
	 */
	public static String setterName(String fieldName) {
		String first_lc = fieldName.substring(0, 1);
		String first_uc = first_lc.toUpperCase();
		fieldName = first_uc + fieldName.substring(1, fieldName.length());
		return "set" + fieldName;
	}
	
	/**
	 * Creates a collection fitting the given collection interface,
	 * or null if the type is not supported.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Collection<T> createCollection(Class<?> collectionType) {
		// Only the exact interfaces match. A concrete type such as ArrayList.class, or another
		// interface such as SortedSet, returns null.
		if (collectionType.equals(Collection.class)) {
			return new ArrayList<T>();
		} else if (collectionType.equals(List.class)) {
			return new ArrayList<T>();
		} else if (collectionType.equals(Set.class)) {
			return new HashSet<T>();
		} else if (collectionType.equals(Queue.class)) {
			return new LinkedList<T>();
		} else {
			return null;
		}
	}


}
