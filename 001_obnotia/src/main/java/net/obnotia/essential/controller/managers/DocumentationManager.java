/*
 * Builds a WADL description of one request path from the resource tree of a package scope.
 * getDocumentation finds the path's resource node. getResource then fills in resource-level params
 * taken from the class fields and the first resource method, one WADL method per resource method
 * with its request and response, and a list of sub-resource paths. Names in curly brackets become
 * template params; other names become query params, which are required unless a default value
 * exists. Media types come from the producer or consumer class of a method or its class, falling
 * back on the configuration defaults.
 */
package net.obnotia.essential.controller.managers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.obnotia.essential.controller.Configuration;
import net.obnotia.essential.controller.allocation.ResourceNode;
import net.obnotia.essential.controller.allocation.ResourceTree;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.constants.HttpStatusCode;
import net.obnotia.essential.controller.documentation.jaxb.WadlApplication;
import net.obnotia.essential.controller.documentation.jaxb.WadlMethod;
import net.obnotia.essential.controller.documentation.jaxb.WadlParam;
import net.obnotia.essential.controller.documentation.jaxb.WadlParamStyle;
import net.obnotia.essential.controller.documentation.jaxb.WadlRepresentation;
import net.obnotia.essential.controller.documentation.jaxb.WadlRequest;
import net.obnotia.essential.controller.documentation.jaxb.WadlResource;
import net.obnotia.essential.controller.documentation.jaxb.WadlResponse;
import net.obnotia.essential.controller.utils.AnnotationUtils;
import net.obnotia.essential.controller.utils.RegExUtils;
import net.obnotia.reflection.managers.ClassManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This manager creates the WADL documentation for a given request path.
 */
public class DocumentationManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentationManager.class);
    /**
     * Cache of managers keyed by package name, shared by all callers of getInstance, so each
     * package scope reuses one manager and its resource tree.
     */
    private static ConcurrentMap<String, DocumentationManager> instances = new ConcurrentHashMap<String, DocumentationManager>();

    /**
     * Gets the singleton documentation manager instance given a package scope
     * that is the context of the resource search.
     * 
     * @param packageName package that is the context for 
     * finding matching resource methods for a URI
     * 
     * @return the singleton documentation manager instance
     */
    public static DocumentationManager getInstance(String packageName) {

        // Creates an instance of the manager if there is not one for
        // the specified package name
        if (!instances.containsKey(packageName)) {
            // The check and the put are separate steps, so two threads may both build a manager
            // and both log this line. putIfAbsent keeps only the first, so the get below returns
            // the same instance to every caller.
            LOGGER.info("[Documentation manager initialization] {}", packageName);
            instances.putIfAbsent(packageName, new DocumentationManager(packageName));
        }
        return instances.get(packageName);
    }

    /**
     * Resource tree for this manager's package, looked up once at construction and used for every
     * path lookup.
     */
    private ResourceTree resourceTree;

    /**
     * Creates a documentation manager for specified package scope that is the context of the 
     * resource search.
     * 
     * @param packageName package that is the context for 
     * finding matching resource methods for a URI
     */
    private DocumentationManager(String packageName) {
        this.resourceTree = ResourceTree.getInstance(packageName);
    }

    /**
     * Creates the documentation of the resource at the specified path.
     * 
     * @param path	path to documentation
     * @param configuration the mandatory configuration
     * 
     * @return the WADL application describing the resource
     */
    public WadlApplication getDocumentation(String path, Configuration configuration) {
        // The list always holds exactly one entry, the result of getResource as it comes back,
        // which is null when no node matches the path.
        WadlApplication application = new WadlApplication();
        List<WadlResource> resources = new ArrayList<WadlResource>(1);
        resources.add(getResource(path, configuration));
        application.setResources(resources);
        return application;
    }

    protected WadlResource getResource(String path, Configuration configuration) {
        // A null node means nothing in the tree matches the path, and the caller receives null
        // instead of a resource.
        ResourceNode resourceNode = resourceTree.findResourceNode(path);
        if (resourceNode == null) {
            return null;
        }
        Class<?> resourceClass = resourceNode.getResourceClass();
        List<Method> resourceMethods = resourceNode.getResourceMethods();
        WadlResource resource = new WadlResource();
        resource.setPath(resourceNode.getPath());
        // Params, methods and sub-resources are only filled in when the node has a class and at
        // least one method; otherwise the resource carries just its path. Resource-level params
        // are read from the first method only.
        if (resourceClass != null && resourceMethods != null && resourceMethods.size() > 0) {
            resource.setParams(getResourceParams(resourceClass, resourceMethods.get(0)));
            resource.setMethods(getMethods(resourceMethods, configuration));
            resource.setResources(getSubResources(path));
        }
        return resource;
    }

    protected List<WadlResource> getSubResources(String path) {
        List<WadlResource> resources = new LinkedList<WadlResource>();
        // Each sub-resource is listed by its path alone, without params, methods or nested
        // resources.
        for (ResourceNode resourceNode : resourceTree.findResourceNodesInPathSkippingRoot(path)) {
            WadlResource resource = new WadlResource();
            resource.setPath(resourceNode.getPath());
            resources.add(resource);
        }
        return resources;
    }

    protected List<WadlMethod> getMethods(List<Method> resourceMethods, Configuration configuration) {
        List<WadlMethod> methods = new LinkedList<WadlMethod>();
        for (Method resourceMethod : resourceMethods) {
            WadlMethod method = new WadlMethod();
            // The WADL method name is the HTTP method read from the Java method's annotation, for
            // example GET or POST.
            method.setName(AnnotationUtils.getHttpMethod(resourceMethod));
            method.setRequest(getRequest(resourceMethod, configuration));
            method.setResponses(getResponses(resourceMethod, configuration));
            methods.add(method);
        }
        return methods;
    }

    protected List<WadlResponse> getResponses(Method resourceMethod, Configuration configuration) {
        List<WadlResponse> responses = new ArrayList<WadlResponse>(1);
        WadlResponse response = new WadlResponse();
        // Exactly one response is produced. A non-void return type gives status 200 with the
        // producer's media types, and a void method gives status 204 with no representations.
        if (!resourceMethod.getReturnType().equals(void.class)) {
            response.setStatus(HttpStatusCode.OK.getCode());
            response.setRepresentations(getResponseRepresentations(resourceMethod, configuration));
        } else {
            response.setStatus(HttpStatusCode.NoContent.getCode());
            response.setRepresentations(Collections.<WadlRepresentation>emptyList());
        }
        responses.add(response);
        return responses;
    }

    protected WadlRequest getRequest(Method resourceMethod, Configuration configuration) {
        WadlRequest request = new WadlRequest();
        request.setParams(getRequestParams(resourceMethod));
        request.setRepresentations(getRequestRepresentations(resourceMethod, configuration));
        return request;
    }

    /**
     * Removes all parameters that are from type template from the list of params
     * 
     * @param params the input list of parameters
     * @return the filtered list of parameters
     */
    protected List<WadlParam> filterNoneTemplateParams(List<WadlParam> params) {
        List<WadlParam> noneTemplateParams = new LinkedList<WadlParam>();
        for (WadlParam param : params) {
            // Params are split by their style alone, so every param lands in exactly one of the
            // two filter results.
            if (!param.getStyle().equals(WadlParamStyle.TEMPLATE)) {
                noneTemplateParams.add(param);
            }
        }
        return noneTemplateParams;
    }

    /**
     * Removes all parameters that are not from type template from the list of params
     * 
     * @param params the input list of parameters
     * @return the filtered list of parameters
     */
    protected List<WadlParam> filterTemplateParams(List<WadlParam> params) {
        List<WadlParam> templateParams = new LinkedList<WadlParam>();
        for (WadlParam param : params) {
            if (param.getStyle().equals(WadlParamStyle.TEMPLATE)) {
                templateParams.add(param);
            }
        }
        return templateParams;
    }

    /**
     * Resource params are the template params of both the class and the method, plus the class's
     * query params. The method's query params are left to getRequestParams instead.
     */
    protected List<WadlParam> getResourceParams(Class<?> resourceClass, Method resourceMethod) {
        List<WadlParam> classParams = getClassParams(resourceClass);
        List<WadlParam> methodParams = getMethodParams(resourceMethod);
        ArrayList<WadlParam> allParams = new ArrayList<WadlParam>(classParams.size() + methodParams.size());
        allParams.addAll(classParams);
        allParams.addAll(methodParams);

        // The set merges params that WadlParam's equals and hashCode treat as equal, for example a
        // {id} template declared on both a field and a method parameter. Iteration order is not
        // kept.
        Set<WadlParam> resourceParams = new HashSet<WadlParam>();
        resourceParams.addAll(filterTemplateParams(allParams));
        resourceParams.addAll(filterNoneTemplateParams(classParams));
        return new ArrayList<WadlParam>(resourceParams);
    }

    protected List<WadlParam> getRequestParams(Method resourceMethod) {
        List<WadlParam> methodParams = getMethodParams(resourceMethod);
        // Template params are already part of the resource, so the request only lists the method's
        // query params.
        return filterNoneTemplateParams(methodParams);
    }

    protected List<WadlParam> getMethodParams(Method resourceMethod) {
        List<WadlParam> params = new LinkedList<WadlParam>();
        // For each parameter, the DefaultValue annotation is searched first, so it applies whether
        // it is written before or after @Param. If a parameter has several DefaultValue
        // annotations, only the first one found is used.
        for (Annotation[] annotations : ClassManager.getInstance(resourceMethod).getMethodParameterAnnotations(resourceMethod, Param.class)) {
            String defaultValue = null;
            for (Annotation ann : annotations) {
                if (ann.annotationType().equals(DefaultValue.class)) {
                    defaultValue = defaultValuesAsString(((DefaultValue) ann).value());
                    break;
                }
            }
            for (Annotation ann : annotations) {
                // Each @Param annotation on a parameter adds one param, and every one of them
                // shares the default found above.
                if (ann.annotationType().equals(Param.class)) {
                    String paramName = ((Param) ann).value();
                    WadlParam param = getParam(paramName, defaultValue);
                    params.add(param);
                }
            }
        }
        return params;
    }

    protected List<WadlParam> getClassParams(Class<?> resourceClass) {
        List<WadlParam> params = new LinkedList<WadlParam>();
        for (Field field : AnnotationUtils.getParamFieldsFromClass(resourceClass)) {
            String paramName = AnnotationUtils.getParamFromProperty(field);
            String defaultValue = defaultValuesAsString(AnnotationUtils.getDefaultValuesFromProperty(field));
            // An empty @Param value falls back to the field name, so a field named limit with
            // @Param("") becomes the query param limit.
            if (paramName.isEmpty()) {
                paramName = field.getName();
            }
            WadlParam param = getParam(paramName, defaultValue);
            params.add(param);
        }
        return params;
    }

    protected WadlParam getParam(String paramName, String defaultValue) {
        WadlParam param = new WadlParam();
        // A name wholly enclosed in curly brackets, such as {id}, becomes a template param named
        // from the inside of the brackets; a name such as limit becomes a query param. Template
        // params never get a required flag or a default value.
        if (RegExUtils.FIND_ENCLOSED_BY_CURLY_BRACKETS.matcher(paramName).matches()) {
            param.setName(RegExUtils.getParamNameFromPathPart(paramName, false));
            param.setStyle(WadlParamStyle.TEMPLATE);
        } else {
            param.setName(paramName);
            param.setStyle(WadlParamStyle.QUERY);
            // A query param is required exactly when it has no default value;
            // defaultValuesAsString returns null only when there is no DefaultValue annotation.
            if (defaultValue == null) {
                param.setRequired(true);
            } else {
                param.setRequired(false);
                param.setDefaultValue(defaultValue);
            }
        }
        return param;
    }

    protected List<WadlRepresentation> getRequestRepresentations(Method method, Configuration configuration) {
        String httpMethod = AnnotationUtils.getHttpMethod(method);
        // Only POST and PUT get request representations. Every other method, such as GET or
        // DELETE, gets an empty list and skips the consumer lookup.
        if (!httpMethod.equals("POST") && !httpMethod.equals("PUT")) {
            return Collections.<WadlRepresentation>emptyList();
        }
        // An annotation on the method or its class wins over the configuration's default consumer.
        Class<?> consumerClass = AnnotationUtils.getConsumerFromMethodOrClass(method);
        if (consumerClass == null) {
            consumerClass = configuration.getDefaultConsumer();
        }
        List<String> supportedMediaTypes = AnnotationUtils.getSupportedConsumerMediaTypes(consumerClass);
        return getRepresentations(supportedMediaTypes);
    }

    protected List<WadlRepresentation> getResponseRepresentations(Method method, Configuration configuration) {
        // An annotation on the method or its class wins over the configuration's default producer.
        Class<?> producerClass = AnnotationUtils.getProducerFromMethodOrClass(method);
        if (producerClass == null) {
            producerClass = configuration.getDefaultProducer();
        }
        List<String> supportedMediaTypes = AnnotationUtils.getSupportedProducerMediaTypes(producerClass);
        return getRepresentations(supportedMediaTypes);
    }

    protected List<WadlRepresentation> getRepresentations(List<String> supportedMediaTypes) {
        // The list passed in is sorted in place, so representations come out in alphabetical
        // order, for example application/json before text/xml.
        Collections.sort(supportedMediaTypes);
        List<WadlRepresentation> representations = new ArrayList<WadlRepresentation>(supportedMediaTypes.size());
        for (String media : supportedMediaTypes) {
            WadlRepresentation representation = new WadlRepresentation();
            representation.setMediaType(media);
            representations.add(representation);
        }
        return representations;
    }

    protected String defaultValuesAsString(String[] defaultValues) {
        String defaultValue = "";
        // Null means no DefaultValue annotation was found, and it is passed through as null so the
        // param stays required.
        if (defaultValues == null) {
            return null;
        }
        // A single value is returned as written, without braces.
        if (defaultValues.length == 1) {
            return defaultValues[0];
        }
        // Several values are joined inside braces: for {"1","2"} the loop builds "{1, 2, ", the
        // trim leaves "{1, 2" and the closing brace gives "{1, 2}".
        defaultValue += "{";
        for (String value : defaultValues) {
            defaultValue += value + ", ";
        }
        // Drops the trailing ", " left by the loop; no values give "{}".
        defaultValue = defaultValue.substring(0, Math.max(1, defaultValue.length() - 2));
        defaultValue += "}";
        return defaultValue;
    }
}
