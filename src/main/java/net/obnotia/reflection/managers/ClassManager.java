/*
 * Caches, for a single class, reflective lookups that would otherwise be repeated: its superclass
 * chain and interfaces, declared methods, bean-style getters and setters, annotated methods and
 * fields, and annotations resolved across the whole type hierarchy. Managers are shared through
 * the static getInstance factory, and every cache is built lazily on its first request inside a
 * block on the instance's monitor, then read without locking. The annotation lookups sit on top of
 * the lower-level lists: property lookups use the annotated-field list and the getter and setter
 * maps, and everything is searched in the order getCompleteClassHierarchy gives. Only positive
 * annotation results are cached, keyed by the annotation class's name.
 */
package net.obnotia.reflection.managers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.obnotia.reflection.utils.ClassUtils;
import net.obnotia.reflection.utils.ReflUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClassManager.class);

    public static ClassManager getInstance(Field field) {
        return getInstance(field.getDeclaringClass());
    }

    public static ClassManager getInstance(Method method) {
        return getInstance(method.getDeclaringClass());
    }

    public static ClassManager getInstance(Class<?> clazz) {
        // There is one manager per class, so classes of the same name from two class loaders get
        // their own. Two threads may both build a manager here, but putIfAbsent keeps only the
        // first, and the constructor only stores the class, so the extra one is discarded at no
        // cost.
        if (!instances.containsKey(clazz)) {
            LOGGER.debug("[Class manager initialization] {}", clazz.getName());
            instances.putIfAbsent(clazz, new ClassManager(clazz));
        }
        return instances.get(clazz);
    }

    /**
     * Keyed by the Class object itself, so the lookup in getInstance compares classes, not their
     * names.
     */
    private static ConcurrentMap<Class<?>, ClassManager> instances = new ConcurrentHashMap<Class<?>, ClassManager>();

    /**
     * Guards the lazy building of every cache in this instance. The builders call each other while
     * holding it (getPropertyLevelAnnotation reaches getAllPropertiesAnnotatedWith, which reaches
     * getAllGetterMethods and getCompleteClassHierarchy), which works because Java intrinsic locks
     * are reentrant.
     */
    private final Object monitor = new Object();

    private Class<?> clazz;
    /**
     * Filled lazily by getClassHierarchy from ClassUtils. Unlike the complete hierarchy, it holds
     * no interfaces.
     */
    private List<Class<?>> classHierarchy;
    private List<Class<?>> interfaceHierarchy;
    /**
     * Fields of the class chain whose type ReflUtils.isActualReference accepts; ReferenceManager
     * reads this list.
     */
    private List<Field> actualReferences;
    private List<Field> virtualPrimitives;
    /**
     * The class chain followed by the interfaces reported for each class in it. It fixes the
     * search order for every annotation lookup.
     */
    private List<Class<?>> completeClassHierarchy;
    /**
     * Declared methods of every type in the complete hierarchy, of any visibility.
     */
    private List<Method> allMethods;

    /**
     * Per field, maps an annotation class name to the annotation resolved for that property. A
     * search that finds nothing stores no entry, because ConcurrentHashMap rejects null values, so
     * a later call searches again.
     */
    private ConcurrentMap<Field, ConcurrentMap<String, Annotation>> propertyAnnotations = new ConcurrentHashMap<Field, ConcurrentMap<String, Annotation>>();
    private ConcurrentMap<Method, ConcurrentMap<String, Annotation>> methodAnnotations = new ConcurrentHashMap<Method, ConcurrentMap<String, Annotation>>();
    /**
     * Per method, maps an annotation class name to the full parameter-annotation matrix. Misses
     * are stored as an empty array, so these are not searched twice.
     */
    private ConcurrentMap<Method, ConcurrentMap<String, Annotation[][]>> methodParameterAnnotations = new ConcurrentHashMap<Method, ConcurrentMap<String, Annotation[][]>>();
    private ConcurrentMap<String, Annotation> allTypeAnnotations = new ConcurrentHashMap<String, Annotation>();
    /**
     * Lists stored here are wrapped unmodifiable on each read, so callers cannot change the cached
     * list.
     */
    private ConcurrentMap<String, List<Method>> allAnnotatedMethods = new ConcurrentHashMap<String, List<Method>>();
    private ConcurrentMap<String, List<Field>> allAnnotatedProperties = new ConcurrentHashMap<String, List<Field>>();
    /**
     * Volatile because the null check at the top of the getter runs without the lock. The map is
     * only assigned once it is completely filled.
     */
    private volatile ConcurrentMap<String, List<Method>> allGetterMethods;
    private volatile ConcurrentMap<String, List<Method>> allSetterMethods;

    private ClassManager(Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * Returns the annotation from the first type in getCompleteClassHierarchy order that carries
     * it, so a class's annotation wins over one on an interface. If no type carries it, the result
     * is null and nothing is cached.
     */
    @SuppressWarnings("unchecked")
    public <A extends Annotation> A getTypeLevelAnnotation(Class<A> annotationClass) {
        if (!allTypeAnnotations.containsKey(annotationClass.getName())) {
            synchronized (monitor) {
                for (Class<?> classInHierarchy : getCompleteClassHierarchy()) {
                    if (classInHierarchy.isAnnotationPresent(annotationClass)) {
                        // putIfAbsent keeps the first value stored if another path already filled
                        // this key.
                        allTypeAnnotations.putIfAbsent(annotationClass.getName(), classInHierarchy.getAnnotation(annotationClass));
                        break;
                    }
                }
            }
        }
        return (A) allTypeAnnotations.get(annotationClass.getName());
    }

    /**
     * Resolves an annotation for a property by its field name: first a field declaration with that
     * name in the hierarchy, then its public getters, then its public setters. Returns null when
     * none of them carries it.
     */
    @SuppressWarnings("unchecked")
    public <A extends Annotation> A getPropertyLevelAnnotation(Field field, Class<A> annotationClass) {
        // putIfAbsent returns the previous map, or null when this call inserted the new one. In
        // that case the map is read back from propertyAnnotations, so every caller works on the
        // single stored instance.
        ConcurrentMap<String, Annotation> annotationMap = propertyAnnotations.putIfAbsent(field, new ConcurrentHashMap<String, Annotation>());
        annotationMap = (annotationMap != null) ? annotationMap : propertyAnnotations.get(field);
        if (!annotationMap.containsKey(annotationClass.getName())) {
            synchronized (monitor) {
                // The candidate list also holds fields that qualified only through an annotated
                // accessor. That is why the candidate is checked for the annotation again before
                // it is used.
                for (Field candidateField : getAllPropertiesAnnotatedWith(annotationClass)) {
                    // Matching is by name alone, so a same-named field in a superclass can supply
                    // the annotation for a field of a subclass.
                    if (field.getName().equals(candidateField.getName()) && candidateField.isAnnotationPresent(annotationClass)) {
                        annotationMap.put(annotationClass.getName(), candidateField.getAnnotation(annotationClass));
                        break;
                    }
                }
                // Fall back to annotations on the getters, then on the setters
                if (!annotationMap.containsKey(annotationClass.getName())) {
                    // Getters are keyed by the property name taken from the method name, so a
                    // field named fooBar finds getFooBar and isFooBar.
                    List<Method> getters = getAllGetterMethods().get(field.getName());
                    if (getters != null) {
                        for (Method candidateMethod : getters) {
                            if (candidateMethod.isAnnotationPresent(annotationClass)) {
                                annotationMap.put(annotationClass.getName(), candidateMethod.getAnnotation(annotationClass));
                                break;
                            }
                        }
                    }
                    if (!annotationMap.containsKey(annotationClass.getName())) {
                        List<Method> setters = getAllSetterMethods().get(field.getName());
                        if (setters != null) {
                            for (Method candidateMethod : setters) {
                                if (candidateMethod.isAnnotationPresent(annotationClass)) {
                                    annotationMap.put(annotationClass.getName(), candidateMethod.getAnnotation(annotationClass));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reads through the shared map, so a value stored by another thread is returned too.
        return (A) propertyAnnotations.get(field).get(annotationClass.getName());
    }

    /**
     * Returns the annotation from the first public annotated method in hierarchy order that
     * ClassUtils.isMethodExchangeableBy accepts for the given method. This lets an annotation
     * declared on a superclass or interface method be found from an override.
     */
    @SuppressWarnings("unchecked")
    public <A extends Annotation> A getMethodLevelAnnotation(Method method, Class<A> annotationClass) {
        ConcurrentMap<String, Annotation> annotationMap = methodAnnotations.putIfAbsent(method, new ConcurrentHashMap<String, Annotation>());
        annotationMap = (annotationMap != null) ? annotationMap : methodAnnotations.get(method);
        if (!annotationMap.containsKey(annotationClass.getName())) {
            synchronized (monitor) {
                for (Method candidateMethod : getAllMethodsAnnotatedWith(annotationClass)) {
                    if (ClassUtils.isMethodExchangeableBy(method, candidateMethod)) {
                        annotationMap.put(annotationClass.getName(), candidateMethod.getAnnotation(annotationClass));
                        break;
                    }
                }
            }
        }
        return (A) methodAnnotations.get(method).get(annotationClass.getName());
    }

    /**
     * Returns the whole parameter-annotation matrix of a hierarchy method that matches the given
     * one and has the annotation on at least one parameter. When no method matches, it returns an
     * empty array.
     */
    public Annotation[][] getMethodParameterAnnotations(Method method, Class<? extends Annotation> annotationClass) {
        ConcurrentMap<String, Annotation[][]> annotationMap = methodParameterAnnotations.putIfAbsent(method,
                new ConcurrentHashMap<String, Annotation[][]>());
        annotationMap = (annotationMap != null) ? annotationMap : methodParameterAnnotations.get(method);
        if (!annotationMap.containsKey(annotationClass.getName())) {
            synchronized (monitor) {
                // A method without the annotation on any parameter gets a cached empty array rather
                // than null. It is stored only when the search is done.
                Annotation[][] foundAnnotations = new Annotation[0][];
                // This loop variable shadows the field clazz; inside the loop, clazz is the type
                // being scanned. Methods of any visibility are considered.
                for (Class<?> clazz : getCompleteClassHierarchy()) {
                    for (Method candidateMethod : clazz.getDeclaredMethods()) {
                        if (ClassUtils.isMethodExchangeableBy(method, candidateMethod)) {
                            Annotation[][] annotations = candidateMethod.getParameterAnnotations();
                            // The labelled break only leaves the parameter loops. The scan over
                            // types and methods goes on, so a later matching method in hierarchy
                            // order replaces an earlier match.
                            search: for (Annotation[] paramAnnotations : annotations) {
                                for (Annotation paramAnnotation : paramAnnotations) {
                                    if (annotationClass.equals(paramAnnotation.annotationType())) {
                                        foundAnnotations = annotations;
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                }
                annotationMap.put(annotationClass.getName(), foundAnnotations);
            }
        }
        return methodParameterAnnotations.get(method).get(annotationClass.getName());
    }

    /**
     * The method's own annotation, found through the hierarchy, takes precedence. Only when it is
     * null does the class-level one apply.
     */
    public <A extends Annotation> A getMethodOrTypeLevelAnnotation(Method method, Class<A> annotationClass) {
        A methodLevelAnnotation = getMethodLevelAnnotation(method, annotationClass);
        return (methodLevelAnnotation != null) ? methodLevelAnnotation : getTypeLevelAnnotation(annotationClass);
    }

    /**
     * Collects every public declared method carrying the annotation in each type of the hierarchy.
     * An override and the method it overrides are listed separately, in hierarchy order.
     */
    public List<Method> getAllMethodsAnnotatedWith(Class<? extends Annotation> annotationClass) {
        if (!allAnnotatedMethods.containsKey(annotationClass.getName())) {
            synchronized (monitor) {
                List<Method> methods = new ArrayList<Method>();
                for (Class<?> classInHierarchy : getCompleteClassHierarchy()) {
                    for (Method methodInHierarchy : classInHierarchy.getDeclaredMethods()) {
                        if (Modifier.isPublic(methodInHierarchy.getModifiers()) && methodInHierarchy.isAnnotationPresent(annotationClass)) {
                            methods.add(methodInHierarchy);
                        }
                    }
                }
                allAnnotatedMethods.put(annotationClass.getName(), methods);
            }
        }
        return Collections.unmodifiableList(allAnnotatedMethods.get(annotationClass.getName()));
    }

    /**
     * A field counts as annotated when it carries the annotation itself or when any public getter
     * or setter for its name does. For example, an unannotated field name with an annotated
     * getName() is included.
     */
    public List<Field> getAllPropertiesAnnotatedWith(Class<? extends Annotation> annotationClass) {
        if (!allAnnotatedProperties.containsKey(annotationClass.getName())) {
            synchronized (monitor) {
                List<Field> annotatedFields = new ArrayList<Field>();
                for (Class<?> classInHierarchy : getCompleteClassHierarchy()) {
                    for (Field fieldInHierarchy : classInHierarchy.getDeclaredFields()) {
                        if (fieldInHierarchy.isAnnotationPresent(annotationClass)) {
                            annotatedFields.add(fieldInHierarchy);
                        } else {
                            List<Method> getters = getAllGetterMethods().get(fieldInHierarchy.getName());
                            if (getters != null) {
                                for (Method getter : getters) {
                                    // The contains check stops a field from being added twice when
                                    // several of its accessors are annotated.
                                    if (getter.isAnnotationPresent(annotationClass) && !annotatedFields.contains(fieldInHierarchy)) {
                                        annotatedFields.add(fieldInHierarchy);
                                    }
                                }
                            }
                            List<Method> setters = getAllSetterMethods().get(fieldInHierarchy.getName());
                            if (setters != null) {
                                for (Method setter : setters) {
                                    if (setter.isAnnotationPresent(annotationClass) && !annotatedFields.contains(fieldInHierarchy)) {
                                        annotatedFields.add(fieldInHierarchy);
                                    }
                                }
                            }
                        }
                    }
                }
                allAnnotatedProperties.put(annotationClass.getName(), annotatedFields);
            }
        }
        return Collections.unmodifiableList(allAnnotatedProperties.get(annotationClass.getName()));
    }

    /**
     * Built without taking the monitor. The wrapper is unmodifiable, so callers cannot change the
     * cached list.
     */
    public List<Class<?>> getClassHierarchy() {
        if (classHierarchy == null) {
            classHierarchy = Collections.unmodifiableList(ClassUtils.getClassHierarchy(clazz));
        }
        return classHierarchy;
    }

    public List<Class<?>> getInterfaceHierarchy() {
        if (interfaceHierarchy == null) {
            interfaceHierarchy = Collections.unmodifiableList(ClassUtils.getInterfaceHierarchy(clazz));
        }
        return interfaceHierarchy;
    }

    /**
     * Interfaces come from each class's own manager via getInstance, which takes that manager's
     * monitor while this one is held. Nothing removes duplicates here, so an interface reported
     * for two classes in the chain appears twice.
     */
    public List<Class<?>> getCompleteClassHierarchy() {
        if (completeClassHierarchy == null) {
            synchronized (monitor) {
                List<Class<?>> completeClassHierarchyAssemble = new ArrayList<Class<?>>();
                // Classes come first, so getTypeLevelAnnotation finds an annotation on a class
                // before one on an interface.
                List<Class<?>> cHierarchy = getClassHierarchy();
                List<Class<?>> iHierarchy = new ArrayList<Class<?>>();
                for (Class<?> classInHierarchy : cHierarchy) {
                    for (Class<?> i : ClassManager.getInstance(classInHierarchy).getInterfaceHierarchy()) {
                        iHierarchy.add(i);
                    }
                }
                completeClassHierarchyAssemble.addAll(cHierarchy);
                completeClassHierarchyAssemble.addAll(iHierarchy);
                this.completeClassHierarchy = Collections.unmodifiableList(completeClassHierarchyAssemble);
            }
        }
        return completeClassHierarchy;
    }

    public List<Method> getCompleteClassHierarchyMethods() {
        if (this.allMethods == null) {
            synchronized (monitor) {
                List<Method> allMethodsAssemble = new ArrayList<Method>();
                for (Class<?> classInHierarchy : this.getCompleteClassHierarchy()) {
                    allMethodsAssemble.addAll(Arrays.asList(classInHierarchy.getDeclaredMethods()));
                }
                this.allMethods = Collections.unmodifiableList(allMethodsAssemble);
            }
        }
        return this.allMethods;
    }

    /**
     * Maps a property name to the public methods in the hierarchy whose names start with get or is
     * followed by at least one more character. Neither the parameters nor the return type are
     * checked. Several methods can share a key: overrides in different types, overloads, or both
     * getX and isX.
     */
    public ConcurrentMap<String, List<Method>> getAllGetterMethods() {
        if (allGetterMethods == null) {
            synchronized (monitor) {
                // Filled before it is published, so no caller sees a partial map.
                ConcurrentMap<String, List<Method>> getterMethodsAssemble = new ConcurrentHashMap<String, List<Method>>();
                for (Class<?> classInHierarchy : getCompleteClassHierarchy()) {
                    for (Method methodInHierarchy : classInHierarchy.getDeclaredMethods()) {
                        if (Modifier.isPublic(methodInHierarchy.getModifiers())) {
                            String methodName = methodInHierarchy.getName();
                            String fieldName = null;
                            if (methodName.startsWith("get") && methodName.length() > 3) {
                                fieldName = methodName.substring(3);
                            } else if (methodName.startsWith("is") && methodName.length() > 2) {
                                // isFooBar maps to "fooBar" as well.
                                fieldName = methodName.substring(2);
                            }
                            if (fieldName != null) {
                                // Only the first character is lowercased. For example, getFooBar
                                // gives fooBar and getURL gives uRL.
                                fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
                                List<Method> fieldGetters = getterMethodsAssemble.get(fieldName);
                                if (fieldGetters == null) {
                                    fieldGetters = new ArrayList<Method>();
                                    getterMethodsAssemble.put(fieldName, fieldGetters);
                                }
                                getterMethodsAssemble.get(fieldName).add(methodInHierarchy);
                            }
                        }
                    }
                }
                allGetterMethods = getterMethodsAssemble;
            }
        }
        return allGetterMethods;
    }

    /**
     * Same scheme as the getters, for public methods named set followed by at least one character;
     * parameters are not checked, so setFoo() and setFoo(int) both map to foo.
     */
    public ConcurrentMap<String, List<Method>> getAllSetterMethods() {
        if (allSetterMethods == null) {
            synchronized (monitor) {
                ConcurrentMap<String, List<Method>> setterMethodsAssemble = new ConcurrentHashMap<String, List<Method>>();
                for (Class<?> classInHierarchy : getCompleteClassHierarchy()) {
                    for (Method methodInHierarchy : classInHierarchy.getDeclaredMethods()) {
                        if (Modifier.isPublic(methodInHierarchy.getModifiers())) {
                            String methodName = methodInHierarchy.getName();
                            if (methodName.startsWith("set") && methodName.length() > 3) {
                                String fieldName = methodName.substring(3);
                                fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
                                List<Method> fieldSetters = setterMethodsAssemble.get(fieldName);
                                if (fieldSetters == null) {
                                    fieldSetters = new ArrayList<Method>();
                                    setterMethodsAssemble.put(fieldName, fieldSetters);
                                }
                                setterMethodsAssemble.get(fieldName).add(methodInHierarchy);
                            }
                        }
                    }
                }
                allSetterMethods = setterMethodsAssemble;
            }
        }
        return allSetterMethods;
    }

    /**
     * Scans declared fields of any visibility, including static ones, across the class chain only.
     * Interfaces are left out, unlike in the annotation lookups.
     */
    public List<Field> getActualReferences() {
        if (actualReferences == null) {
            synchronized (monitor) {
                List<Field> actualReferencesAssemble = new LinkedList<Field>();
                for (Class<?> clazz : getClassHierarchy()) {
                    for (Field field : clazz.getDeclaredFields()) {
                        if (ReflUtils.isActualReference(field.getType())) {
                            actualReferencesAssemble.add(field);
                        }
                    }
                }
                actualReferences = Collections.unmodifiableList(actualReferencesAssemble);
            }
        }
        return actualReferences;
    }

    /**
     * Mirrors getActualReferences, but keeps the fields whose type ReflUtils.isVirtualPrimitive
     * accepts.
     */
    public List<Field> getVirtualPrimitives() {
        if (virtualPrimitives == null) {
            synchronized (monitor) {
                List<Field> virtualPrimitivesAssemble = new LinkedList<Field>();
                for (Class<?> clazz : getClassHierarchy()) {
                    for (Field field : clazz.getDeclaredFields()) {
                        if (ReflUtils.isVirtualPrimitive(field.getType())) {
                            virtualPrimitivesAssemble.add(field);
                        }
                    }
                }
                virtualPrimitives = Collections.unmodifiableList(virtualPrimitivesAssemble);
            }
        }
        return virtualPrimitives;
    }
}
