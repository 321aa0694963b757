package net.obnotia.essential.controller.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.obnotia.essential.controller.annotations.Body;
import net.obnotia.essential.controller.annotations.Consumers;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Delete;
import net.obnotia.essential.controller.annotations.Get;
import net.obnotia.essential.controller.annotations.Head;
import net.obnotia.essential.controller.annotations.Header;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.controller.annotations.Post;
import net.obnotia.essential.controller.annotations.Producers;
import net.obnotia.essential.controller.annotations.Property;
import net.obnotia.essential.controller.annotations.Public;
import net.obnotia.essential.controller.annotations.Put;
import net.obnotia.essential.controller.annotations.Trace;
import net.obnotia.essential.core.utils.UriUtils;
import net.obnotia.reflection.managers.ClassManager;

public class ControllerReflUtils {
    public static String getPathFromClass(Class<?> type) {
        Path annotation = ClassManager.getInstance(type).getTypeLevelAnnotation(Path.class);

        return annotation == null ? null : UriUtils.standardPath(annotation.value());
    }

    public static String getPathFromMethod(Method method) {
        Path annotation = ClassManager.getInstance(method).getMethodLevelAnnotation(method, Path.class);

        return annotation == null ? null : UriUtils.standardPath(annotation.value());
    }

    /**
     * This and the other single-property lookups return null, not an empty value, when the field
     * lacks the annotation, so callers must check for null.
     */
    public static String getParamFromProperty(Field field) {
        Param annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Param.class);

        return annotation == null ? null : annotation.value();
    }

    public static String getHeaderFromProperty(Field field) {
        Header annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Header.class);

        return annotation == null ? null : annotation.value();
    }

    public static String getPropertyFromProperty(Field field) {
        Property annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Property.class);

        return annotation == null ? null : annotation.value();
    }

    public static boolean isBodyOnProperty(Field field) {
        Body annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, Body.class);

        return annotation != null;
    }

    public static String[] getDefaultValuesFromProperty(Field field) {
        DefaultValue annotation = ClassManager.getInstance(field).getPropertyLevelAnnotation(field, DefaultValue.class);

        return annotation == null ? null : annotation.value();
    }

    /**
     * This function will first try to get the producers from the method. If not found the producers will be returned
     * from the class that holds the method.
     */
    public static List<Class<?>> getProducersFromMethodOrClass(Method method) {
        Producers annotation = ClassManager.getInstance(method)
                .getMethodOrTypeLevelAnnotation(method, Producers.class);

        // The method-level annotation takes precedence over the type-level one. Arrays.asList
        // returns a fixed-size view, so adding to or removing from the list throws
        // UnsupportedOperationException.
        return annotation == null ? null : Arrays.asList(annotation.value());
    }

    /**
     * This function will first try to get the consumers from the method. If not found the consumers will be returned
     * from the class that holds the method.
     */
    public static List<Class<?>> getConsumersFromMethodOrClass(Method method) {
        Consumers annotation = ClassManager.getInstance(method)
                .getMethodOrTypeLevelAnnotation(method, Consumers.class);

        // As with producers, null means neither the method nor its class declares @Consumers, and
        // the returned list is fixed-size.
        return annotation == null ? null : Arrays.asList(annotation.value());
    }

    /**
     * Returns true if the method or the class that holds it is annotated with @Public.
     */
    public static boolean isPublic(Method method) {
        // A type-level @Public marks every method of the class, since either level is enough for
        // this check to return true.
        Public annotation = ClassManager.getInstance(method).getMethodOrTypeLevelAnnotation(method, Public.class);

        return annotation != null;
    }

    /**
     * Find all the @Param fields in the given class.
     *
     * @param type The class to find the fields in.
     */
    public static List<Field> getParamFieldsFromClass(Class<?> type) {
        return ClassManager.getInstance(type).getAllPropertiesAnnotatedWith(Param.class);
    }

    /**
     * Find all the @Header fields in the given class.
     *
     * @param type The class to find the fields in.
     */
    public static List<Field> getHeaderFieldsFromClass(Class<?> type) {
        return ClassManager.getInstance(type).getAllPropertiesAnnotatedWith(Header.class);
    }

    /**
     * Finds all the @Body fields.
     *
     * @param type The class to find the fields in.
     */
    public static List<Field> getBodyFieldsFromClass(Class<?> type) {
        return ClassManager.getInstance(type).getAllPropertiesAnnotatedWith(Body.class);
    }

    /**
     * Find all the @Property fields in the given class.
     */
    public static List<Field> getPropertyFieldsFromClass(Class<?> type) {
        return ClassManager.getInstance(type).getAllPropertiesAnnotatedWith(Property.class);
    }

    /**
     * Finds all the fields that has one of the following annotations:
     * <ul>
     * <li>@Param</li>
     * <li>@Body</li>
     * <li>@Header</li>
     * <li>@Property</li>
     * </ul>
     *
     * @param type The type to find the fields in.
     * @return A list of all the fields annotated with one of the annotations above.
     */
    public static List<Field> getAnnotatedFieldsFromClass(Class<?> type) {
        // Fields are grouped by annotation in the order Param, Body, Header, Property. A field
        // carrying two of these annotations is added once per annotation, so the list can hold
        // duplicates.
        List<Field> annotatedFields = new LinkedList<Field>();

        annotatedFields.addAll(getParamFieldsFromClass(type));
        annotatedFields.addAll(getBodyFieldsFromClass(type));
        annotatedFields.addAll(getHeaderFieldsFromClass(type));
        annotatedFields.addAll(getPropertyFieldsFromClass(type));

        return annotatedFields;
    }

    /**
     * Finds all the methods that has one of the following annotations:
     * <ul>
     * <li>@Get</li>
     * <li>@Post</li>
     * <li>@Put</li>
     * <li>@Delete</li>
     * <li>@Head</li>
     * <li>@Trace</li>
     * </ul>
     *
     * @param type The type to find the methods in.
     * @return A list of the methods that are annotated with at least one of the annotations above.
     */
    public static List<Method> getResourceMethodsFromClass(Class<?> type) {
        // Methods are grouped by verb in the order below rather than by declaration order, and a
        // method annotated with more than one verb is added once per verb.
        List<Method> methods = new ArrayList<Method>();

        methods.addAll(ClassManager.getInstance(type).getAllMethodsAnnotatedWith(Get.class));
        methods.addAll(ClassManager.getInstance(type).getAllMethodsAnnotatedWith(Post.class));
        methods.addAll(ClassManager.getInstance(type).getAllMethodsAnnotatedWith(Put.class));
        methods.addAll(ClassManager.getInstance(type).getAllMethodsAnnotatedWith(Delete.class));
        methods.addAll(ClassManager.getInstance(type).getAllMethodsAnnotatedWith(Head.class));
        methods.addAll(ClassManager.getInstance(type).getAllMethodsAnnotatedWith(Trace.class));

        return methods;
    }

    /**
     * Checks run in the fixed order GET, POST, PUT, DELETE, HEAD, TRACE, so a method carrying
     * several verb annotations reports only the first match. Only annotations on the method itself
     * count; none of them gives null.
     */
    public static String getHttpMethod(Method method) {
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
