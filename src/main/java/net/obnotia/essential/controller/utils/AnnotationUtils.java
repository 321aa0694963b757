/*
 * Reads the controller annotations through ClassManager lookups and turns them into plain values:
 * normalized paths, parameter, header and property names, default values, HTTP verbs, and producer
 * or consumer classes. For content negotiation, getBestMatchingMethod and getBestMatchingMediaType
 * scan the public methods of a supplier that carry Produces or Consumes. They score each listed
 * entry against the client's comma-separated media types with getMatchingQuality and keep the
 * highest score. getProducerMethod and getConsumerMethod then require the winning method to match
 * a fixed parameter signature through isValidMethod, and isStreamingSupported reads that
 * signature's second parameter type. No state is kept between calls, so every call repeats its
 * reflection lookups.
 */
package net.obnotia.essential.controller.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Body;
import net.obnotia.essential.controller.annotations.Consumer;
import net.obnotia.essential.controller.annotations.Consumes;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Delete;
import net.obnotia.essential.controller.annotations.Get;
import net.obnotia.essential.controller.annotations.Head;
import net.obnotia.essential.controller.annotations.Header;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.controller.annotations.Post;
import net.obnotia.essential.controller.annotations.Producer;
import net.obnotia.essential.controller.annotations.Produces;
import net.obnotia.essential.controller.annotations.Property;
import net.obnotia.essential.controller.annotations.Public;
import net.obnotia.essential.controller.annotations.Put;
import net.obnotia.essential.controller.annotations.Trace;
import net.obnotia.essential.controller.constants.HttpStatusCode;
import net.obnotia.reflection.managers.ClassManager;

public class AnnotationUtils {

  /**
   * The Path value is passed through UriUtils.standardUri before it is returned; a class without
   * Path gives null, so callers must handle a missing class-level path.
   */
  static public String getPathFromClass(Class<?> clazz) {
    Path annotation = ClassManager.getInstance(clazz).getTypeLevelAnnotation(Path.class);
    return annotation == null ? null : UriUtils.standardUri(annotation.value());
  }

  /**
   * Same as the class-level lookup but at method level; null means the method adds no path segment
   * of its own.
   */
  static public String getPathFromMethod(Method method) {
    Path annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Path.class);
    return annotation == null ? null : UriUtils.standardUri(annotation.value());
  }

  /**
   * Unlike the path getters, the raw annotation value is returned without normalization; null when
   * the field has no Param.
   */
  static public String getParamFromProperty(Field field) {
    Param annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Param.class);
    return annotation == null ? null : annotation.value();
  }

  static public String getHeaderFromProperty(Field field) {
    Header annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Header.class);
    return annotation == null ? null : annotation.value();
  }

  static public String getPropertyFromProperty(Field field) {
    Property annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Property.class);
    return annotation == null ? null : annotation.value();
  }

  static public boolean isBodyOnProperty(Field field) {
    Body annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Body.class);
    return annotation != null;
  }

  /**
   * Returns the annotation's array as it is, and null rather than an empty array when the field
   * has no DefaultValue.
   */
  static public String[] getDefaultValuesFromProperty(Field field) {
    DefaultValue annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, DefaultValue.class);
    return annotation == null ? null : annotation.value();
  }

  /**
   * Throws rather than returning a method whose parameters do not match the one producer
   * signature.
   */
  static public Method getProducerMethod(Object producer, String mediaTypes) throws ControllerException {
    // getBestMatchingMethod throws when nothing matches, so method is never null by the time the
    // signature check and method.getName() run.
    Method method = getBestMatchingMethod(producer, Produces.class, mediaTypes);

    if (!isValidProducerMethod(method)) {
      throw new ControllerException("Producer method " + method.getName() + " has an invalid signature");
    }

    return method;
  }

  /**
   * Throws rather than returning a method whose parameters match neither consumer signature.
   */
  static public Method getConsumerMethod(Object consumer, String mediaTypes) throws ControllerException {
    // As with producers, a missing match surfaces as UnsupportedMediaType from the lookup, and a
    // found but mismatched method surfaces as the signature error below.
    Method method = getBestMatchingMethod(consumer, Consumes.class, mediaTypes);

    if (!isValidConsumerMethod(method)) {
      throw new ControllerException("Consumer method " + method.getName() + " has an invalid signature");
    }

    return method;
  }

  /**
   * Scans every public method carrying the annotation, and every media type it lists, and keeps
   * the method with the highest quality. Because the comparison is strictly greater, a tie keeps
   * the first method seen, and Class.getMethods returns methods in no particular order. A quality
   * of 0 never wins, so when nothing matches, an UnsupportedMediaType error is thrown instead of
   * returning null.
   */
  static public Method getBestMatchingMethod(Object supplier, Class<? extends Annotation> annotationType, String mediaTypes) throws ControllerException {
    // Starting at 0 means an entry must score at least 1 to be chosen.
    int maxQuality = 0;
    Method bestMethod = null;

    // getMethods includes inherited public methods, so annotated methods declared on superclasses
    // or interfaces also compete.
    for (Method method : supplier.getClass().getMethods()) {
      if (method.isAnnotationPresent(annotationType)) {
        Annotation annotation = method.getAnnotation(annotationType);

        String[] value;

        // Only Produces and Consumes are handled, and an unsupported type throws only once some
        // method actually carries it; if no method carries it, the loop finds nothing and the
        // UnsupportedMediaType error below is thrown instead.
        if (annotationType.equals(Produces.class)) {
          Produces produces = (Produces) annotation;
          value = produces.value();
        } else if (annotationType.equals(Consumes.class)) {
          Consumes consumes = (Consumes) annotation;
          value = consumes.value();
        } else {
          throw new ControllerException("Unsupported annotation type: " + annotationType);
        }

        // Each entry may itself be a comma-separated list, and getMatchingQuality scores it as a
        // whole; the loop variable keeps its name for Consumes values too.
        for (String produces : value) {
          int matchingQuality = getMatchingQuality(produces, mediaTypes);

          if (matchingQuality > maxQuality) {
            bestMethod = method;
            maxQuality = matchingQuality;
          }
        }
      }
    }

    if (bestMethod == null) {
      throw new ControllerException("Supplier class " + supplier.getClass() + " does not supply any of the " +
              "media types: " + mediaTypes, HttpStatusCode.UnsupportedMediaType);
    }

    return bestMethod;
  }

  /**
   * Same ranking as getBestMatchingMethod, but it returns the winning annotation entry itself,
   * which may be a comma-separated list.
   */
  static public String getBestMatchingMediaType(Object supplier, Class<? extends Annotation> annotationType, String mediaTypes) throws ControllerException {
    int maxQuality = 0;
    String bestMediaType = null;

    for (Method method : supplier.getClass().getMethods()) {
      if (method.isAnnotationPresent(annotationType)) {
        Annotation annotation = method.getAnnotation(annotationType);

        String[] value;

        if (annotationType.equals(Produces.class)) {
          Produces produces = (Produces) annotation;
          value = produces.value();
        } else if (annotationType.equals(Consumes.class)) {
          Consumes consumes = (Consumes) annotation;
          value = consumes.value();
        } else {
          throw new ControllerException("Unsupported annotation type: " + annotationType);
        }

        for (String produces : value) {
          int matchingQuality = getMatchingQuality(produces, mediaTypes);

          if (matchingQuality > maxQuality) {
            // The stored string is the whole annotation entry, so an entry "text/plain, text/html"
            // that wins is returned with both types and its spacing unchanged.
            bestMediaType = produces;
            maxQuality = matchingQuality;
          }
        }
      }
    }

    if (bestMediaType == null) {
      throw new ControllerException("Supplier class " + supplier.getClass() + " does not supply any of the " +
              "media types: " + mediaTypes, HttpStatusCode.UnsupportedMediaType);
    }

    return bestMediaType;
  }

  /**
   * Scores every pair of an available type against an accepted type and returns the best pair's
   * score, from 0 for no match up to 6 for an exact type and subtype match. All comparisons use
   * equals, so they are case-sensitive: "Text/HTML" does not match "text/html".
   */
  static private int getMatchingQuality(String availableEnum, String acceptedEnum) throws ControllerException {
    int maxQuality = 0;

    for (String acceptedType : acceptedEnum.split(",")) {
      // Parameters such as q are dropped, so they have no effect on the ranking.
      acceptedType = acceptedType.split(";")[0]; // don't care about quality, yet
      acceptedType = acceptedType.trim();

      // Only indexes 0 and 1 are read afterwards, so any text after a second slash is ignored.
      String[] acceptedParts = acceptedType.split("/");

      if (acceptedParts.length == 1) {
        acceptedParts = new String[]{acceptedParts[0], "*"};
      }

      for (String availableType : availableEnum.split(",")) {
        availableType = availableType.trim();

        String[] availableParts = availableType.split("/");

        // The same padding is applied to the available side so both arrays always have two
        // elements.
        if (availableParts.length == 1) {
          availableParts = new String[]{availableParts[0], "*"};
        }

        int currentQuality = 0;

        if (availableParts[0].equals("*") && availableParts[1].equals("*")) {
          if (acceptedParts[0].equals("*") && acceptedParts[1].equals("*")) {
            currentQuality = 3;
          } else if (acceptedParts[1].equals("*")) {
            currentQuality = 2;
          } else {
            currentQuality = 1;
          }
        } else if (availableParts[0].equals(acceptedParts[0]) &&
                availableParts[1].equals("*")) {
          if (acceptedParts[1].equals("*")) {
            currentQuality = 5;
          } else {
            currentQuality = 4;
          }
        } else if (availableParts[0].equals(acceptedParts[0]) &&
                availableParts[1].equals(acceptedParts[1])) {
          currentQuality = 6;
        } else if (availableParts[0].equals(acceptedParts[0]) && acceptedParts[1].equals("*")) {
          currentQuality = 4;
        } else if (acceptedParts[0].equals("*") && acceptedParts[1].equals("*")) {
          currentQuality = 1;
        }

        // Taking the maximum means one good pair is enough; the other pairs in either list cannot
        // lower the score.
        maxQuality = Math.max(currentQuality, maxQuality);
      }
    }

    return maxQuality;
  }

  /**
   * Returns the class named by the Producer annotation that ClassManager finds on the method or
   * its type; null when neither carries one.
   */
  static public Class<?> getProducerFromMethodOrClass(Method method) {
    Producer annotation = ClassManager.getInstance(method).getMethodOrTypeLevelAnnotation(method, Producer.class);
    return annotation == null ? null : annotation.value();
  }

  static public Class<?> getConsumerFromMethodOrClass(Method method) {
    Consumer annotation = ClassManager.getInstance(method).getMethodOrTypeLevelAnnotation(method, Consumer.class);
    return annotation == null ? null : annotation.value();
  }

  /**
   * Only the presence of Public matters, whether ClassManager finds it on the method or on its
   * type.
   */
  static public boolean isPublic(Method method) {
    Public annotation = ClassManager.getInstance(method).getMethodOrTypeLevelAnnotation(method, Public.class);
    return annotation != null;
  }

  static public List<Field> getParamFieldsFromClass(Class<?> clazz) {
    return ClassManager.getInstance(clazz).getAllPropertiesAnnotatedWith(Param.class);
  }

  static public List<Field> getHeaderFieldsFromClass(Class<?> clazz) {
    return ClassManager.getInstance(clazz).getAllPropertiesAnnotatedWith(Header.class);
  }

  static public List<Field> getBodyFieldsFromClass(Class<?> clazz) {
    return ClassManager.getInstance(clazz).getAllPropertiesAnnotatedWith(Body.class);
  }

  static public List<Field> getPropertyFieldsFromClass(Class<?> clazz) {
    return ClassManager.getInstance(clazz).getAllPropertiesAnnotatedWith(Property.class);
  }

  /**
   * Order is param, body, header, property fields. A field with several of these annotations is
   * listed once for each.
   */
  static public List<Field> getAnnotatedFieldsFromClass(Class<?> clazz) {
    // The four lists are appended one after another, so the result keeps each list's own order
    // within its group.
    List<Field> annotatedFields = new LinkedList<Field>();

    annotatedFields.addAll(getParamFieldsFromClass(clazz));
    annotatedFields.addAll(getBodyFieldsFromClass(clazz));
    annotatedFields.addAll(getHeaderFieldsFromClass(clazz));
    annotatedFields.addAll(getPropertyFieldsFromClass(clazz));

    return annotatedFields;
  }

  /**
   * There is no removal of duplicates, so a method carrying two verb annotations appears twice.
   */
  static public List<Method> getResourceMethodsFromClass(Class<?> clazz) {
    // Methods are grouped by verb in the order GET, POST, PUT, DELETE, HEAD, TRACE, which differs
    // from nothing else here but matches getHttpMethod's order.
    List<Method> methods = new ArrayList<Method>();

    methods.addAll(ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Get.class));
    methods.addAll(ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Post.class));
    methods.addAll(ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Put.class));
    methods.addAll(ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Delete.class));
    methods.addAll(ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Head.class));
    methods.addAll(ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Trace.class));

    return methods;
  }

  /**
   * The set removes duplicate entries across methods, so the order of the returned list is
   * unspecified.
   */
  static public List<String> getSupportedProducerMediaTypes(Class<?> clazz) {
    Set<String> mediaTypes = new HashSet<String>();
    List<Method> methods = ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Produces.class);

    for (Method method : methods) {
      // ann.value() is read without a null check, so this relies on the method-level lookup
      // returning Produces for every method the annotated-method list holds.
      Produces ann = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Produces.class);
      mediaTypes.addAll(Arrays.asList(ann.value()));
    }

    return new ArrayList<String>(mediaTypes);
  }

  static public List<String> getSupportedConsumerMediaTypes(Class<?> clazz) {
    Set<String> mediaTypes = new HashSet<String>();
    List<Method> methods = ClassManager.getInstance(clazz).getAllMethodsAnnotatedWith(Consumes.class);

    for (Method method : methods) {
      Consumes ann = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Consumes.class);
      mediaTypes.addAll(Arrays.asList(ann.value()));
    }

    return new ArrayList<String>(mediaTypes);
  }

  /**
   * A new array is built on each call, so callers cannot change what later calls get.
   */
  static public Class[][] getValidConsumerParameterTypes() {
    // Consumers take either a class and a string, or a class, an InputStream and a string; the
    // InputStream form is what isStreamingSupported detects.
    return new Class[][]{{Class.class, String.class},
    {Class.class, InputStream.class, String.class}};
  }

  static public Class[][] getValidProducerParameterTypes() {
    // Producers have a single allowed signature: an object, an OutputStream and a string.
    return new Class[][]{{Object.class, OutputStream.class, String.class}};
  }

  static public boolean isValidProducerMethod(Method method) {
    return isValidMethod(method, getValidProducerParameterTypes());
  }

  static public boolean isValidConsumerMethod(Method method) {
    return isValidMethod(method, getValidConsumerParameterTypes());
  }

  /**
   * Parameter types must equal one allowed signature exactly, class for class and in order; a
   * subtype such as FileInputStream does not count.
   */
  static public boolean isValidMethod(Method method, Class[][] validParameterTypes) {
    Class<?>[] actualParameterTypes = method.getParameterTypes();

    for (Class[] possibleParameterTypes : validParameterTypes) {
      // Arrays.equals compares lengths and then each pair of classes with equals, so both the
      // parameter count and the order must agree.
      if (Arrays.equals(actualParameterTypes, possibleParameterTypes)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Index 1 exists because getConsumerMethod has already checked that the signature has two or
   * three parameters. Only the three-parameter form takes an InputStream.
   */
  static public boolean isStreamingSupported(net.obnotia.essential.supply.Consumer consumer, String mediaType) throws ControllerException {
    // Throws if no consumer method matches the media type or if the match has neither allowed
    // signature, so index 1 is read only for valid methods.
    Method method = getConsumerMethod(consumer, mediaType);

    return method.getParameterTypes()[1].equals(InputStream.class);
  }

  /**
   * The only allowed producer signature has OutputStream at index 1, so this is true whenever a
   * producer method is found.
   */
  static public boolean isStreamingSupported(net.obnotia.essential.supply.Producer producer, String mediaType) throws ControllerException {
    Method method = getProducerMethod(producer, mediaType);

    return method.getParameterTypes()[1].equals(OutputStream.class);
  }

  /**
   * Annotations are checked in a fixed order, GET, POST, PUT, DELETE, HEAD, TRACE, and the first
   * one present wins. Returns null when none is present.
   */
  static public String getHttpMethod(Method method) {
    // Each verb is looked up separately through ClassManager, and a method carrying several verb
    // annotations reports only the first in this order.
    Annotation annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Get.class);

    if (annotation != null) {
      return "GET";
    }

    annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Post.class);

    if (annotation != null) {
      return "POST";
    }

    annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Put.class);

    if (annotation != null) {
      return "PUT";
    }

    annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Delete.class);

    if (annotation != null) {
      return "DELETE";
    }

    annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Head.class);

    if (annotation != null) {
      return "HEAD";
    }

    annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Trace.class);

    if (annotation != null) {
      return "TRACE";
    }

    return null;
  }
}
