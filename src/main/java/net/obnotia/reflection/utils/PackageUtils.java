/*
 * Scans the context class loader's resources for the package's path. Jar entries are matched by a
 * name prefix, while directories are walked recursively and their dotted names built on the way
 * down. All names are collected first and then loaded with Class.forName without initialization,
 * so static blocks do not run. The annotation overload filters that list with isAnnotationPresent.
 */
package net.obnotia.reflection.utils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package and of its subpackages on the classpath, in folders and in jars.
 */
public class PackageUtils {

    public static List<Class<?>> findClasses(String packageName) {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // Resource lookup takes slash-separated paths: "a.b" becomes "a/b".
        String path = packageName.replace('.', '/');
        List<String> classNames = new ArrayList<>();
        try {
            // Several classpath entries may hold the same package, so every URL found is scanned
            // and their names combined; a class found in two places is listed twice.
            Enumeration<URL> resources = classLoader.getResources(path);
            for (URL resource : Collections.list(resources)) {
                if (resource.getProtocol().equals("jar")) {
                    JarFile jarFile = ((JarURLConnection) resource.openConnection()).getJarFile();
                    for (JarEntry entry : Collections.list(jarFile.entries())) {
                        String name = entry.getName();
                        // The trailing slash keeps a sibling such as "a/bc" from matching "a/b";
                        // entries of subpackages still match.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            // Drops the 6 characters of ".class" and turns the slashes into dots.
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                } else {
                    // The URL's file part is percent-encoded, for example a space as %20, so it is
                    // decoded before it becomes a File.
                    findClassNames(new File(URLDecoder.decode(resource.getFile(), "UTF-8")), packageName, classNames);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to scan package " + packageName, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String className : classNames) {
            try {
                // false loads the class without initializing it.
                classes.add(Class.forName(className, false, classLoader));
            } catch (ClassNotFoundException e) {
                // One name that cannot be loaded fails the whole scan.
                throw new RuntimeException("Unable to load class " + className, e);
            }
        }
        return classes;
    }

    public static List<Class<?>> findClasses(String packageName, Class<? extends Annotation> annotationClass) {
        List<Class<?>> annotatedClasses = new ArrayList<>();
        for (Class<?> clazz : findClasses(packageName)) {
            if (clazz.isAnnotationPresent(annotationClass)) {
                annotatedClasses.add(clazz);
            }
        }
        return annotatedClasses;
    }

    private static void findClassNames(File directory, String packageName, List<String> classNames) {
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory, and this branch then
        // ends without adding anything.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Appending the directory name keeps the dotted package name in step with the
                // depth.
                findClassNames(file, packageName + "." + file.getName(), classNames);
            } else if (file.getName().endsWith(".class")) {
                // Nested classes are listed too, as Outer$Inner.
                classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
