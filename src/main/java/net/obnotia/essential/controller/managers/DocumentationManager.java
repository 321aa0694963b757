/*
 * Builds a WADL application object describing the one resource found at a given path in the
 * resource tree. getDocumentation wraps getResource, which turns the matching node into a
 * WadlResource carrying its path, resource-level params, one method entry per Java resource method
 * and a bare list of child paths. Each method entry pairs request params and media types with a
 * single response whose status depends on the Java return type. Params come from @Param on method
 * arguments and from param fields of the resource class, and getParam splits them into template
 * and query styles by the shape of their names.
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

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.allocation.ResourceNode;
import net.obnotia.essential.controller.allocation.ResourceTree;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.documentation.jaxb.WadlApplication;
import net.obnotia.essential.controller.documentation.jaxb.WadlMethod;
import net.obnotia.essential.controller.documentation.jaxb.WadlParam;
import net.obnotia.essential.controller.documentation.jaxb.WadlParamStyle;
import net.obnotia.essential.controller.documentation.jaxb.WadlRepresentation;
import net.obnotia.essential.controller.documentation.jaxb.WadlRequest;
import net.obnotia.essential.controller.documentation.jaxb.WadlResource;
import net.obnotia.essential.controller.documentation.jaxb.WadlResponse;
import net.obnotia.essential.controller.utils.ControllerReflUtils;
import net.obnotia.essential.controller.utils.ControllerRegExUtils;
import net.obnotia.essential.core.constants.HttpStatusCode;
import net.obnotia.essential.core.utils.UriUtils;
import net.obnotia.essential.supply.SupplyReflUtils;
import net.obnotia.reflection.managers.ClassManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gathers resource documentation from a resource tree using resource path.
 * 
 */
public class DocumentationManager {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentationManager.class);
    private ResourceTree resourceTree;
    
    @Inject
    public DocumentationManager(final ResourceTree resourceTree) {
        this.resourceTree = resourceTree;
    }
    
    /**
     * An unknown path raises a ControllerException carrying NotFound instead of returning null, so
     * a normal return always holds exactly one resource.
     */
    public WadlApplication getDocumentation(final String path, final ControllerConfiguration config) throws ControllerException {
        WadlApplication application = new WadlApplication();
        List<WadlResource> resources = new ArrayList<WadlResource>(1);
        WadlResource resource = getResource(path, config);
        if (resource == null) {
            throw new ControllerException("No resource found for path " + path, HttpStatusCode.NotFound);
        }
        resources.add(resource);
        application.setResources(resources);
        return application;
    }
    
    /**
     * Returns null only when the tree has no node for path. A node lacking a class or methods is
     * still returned, but with its path alone.
     */
    protected WadlResource getResource(final String path, final ControllerConfiguration configuration) {
        ResourceNode resourceNode = this.resourceTree.findResourceNode(path);
        if (resourceNode == null) {
            return null;
        }
        
        Class<?> resourceClass = resourceNode.getResourceClass();
        List<Method> resourceMethods = resourceNode.getResourceMethods();
        
        WadlResource resource = new WadlResource();
        resource.setPath(UriUtils.standardPath(resourceNode.getPath()));
        if (resourceClass != null && resourceMethods != null && resourceMethods.size() > 0) {
            // Resource-level params use the class and only the first method; each method's own
            // query params are added later through getRequest.
            resource.setParams(getResourceParams(resourceClass, resourceMethods.get(0)));
            resource.setMethods(getMethods(resourceMethods, configuration));
            resource.setResources(getSubResources(path));
        }
        return resource;
    }
    
    /**
     * Each node the tree returns for path, root skipped, becomes a resource holding only its raw
     * path; unlike getResource, the path is not passed through UriUtils.standardPath.
     */
    protected List<WadlResource> getSubResources(final String path) {
        List<WadlResource> resources = new LinkedList<WadlResource>();
        for (ResourceNode resourceNode : this.resourceTree.findResourceNodesInPathSkippingRoot(path)) {
            WadlResource resource = new WadlResource();
            resource.setPath(resourceNode.getPath());
            resources.add(resource);
        }
        return resources;
    }
    
    /**
     * One entry per Java method in list order; the verb string from
     * ControllerReflUtils.getHttpMethod is the same one getRequestRepresentations compares with
     * POST and PUT.
     */
    protected List<WadlMethod> getMethods(final List<Method> resourceMethods,
        final ControllerConfiguration configuration) {
        List<WadlMethod> methods = new LinkedList<WadlMethod>();
        for (Method resourceMethod : resourceMethods) {
            WadlMethod method = new WadlMethod();
            method.setName(ControllerReflUtils.getHttpMethod(resourceMethod));
            method.setRequest(getRequest(resourceMethod, configuration));
            method.setResponses(getResponses(resourceMethod, configuration));
            methods.add(method);
        }
        return methods;
    }
    
    /**
     * Always exactly one response: status OK with the producer media types for a method returning
     * a value, or NoContent with no representations for a void method.
     */
    protected List<WadlResponse> getResponses(final Method resourceMethod,
        final ControllerConfiguration configuration) {
        List<WadlResponse> responses = new ArrayList<WadlResponse>(1);
        WadlResponse response = new WadlResponse();
        // Only primitive void matches here, so a method declared to return java.lang.Void is
        // documented as returning content.
        if (!resourceMethod.getReturnType().equals(void.class)) {
            response.setStatus(HttpStatusCode.OK.getCode());
            response.setRepresentations(getResponseRepresentations(resourceMethod, configuration));
        } else {
            response.setStatus(HttpStatusCode.NoContent.getCode());
            response.setRepresentations(Collections.<WadlRepresentation> emptyList());
        }
        responses.add(response);
        return responses;
    }
    
    protected WadlRequest getRequest(final Method resourceMethod, final ControllerConfiguration configuration) {
        WadlRequest request = new WadlRequest();
        request.setParams(getRequestParams(resourceMethod));
        request.setRepresentations(getRequestRepresentations(resourceMethod, configuration));
        return request;
    }
    
    /**
     * Keeps params whose style is not TEMPLATE, in input order; getParam always sets a style, so
     * getStyle is never null for params built in this class.
     */
    protected List<WadlParam> filterNoneTemplateParams(final List<WadlParam> params) {
        List<WadlParam> noneTemplateParams = new LinkedList<WadlParam>();
        for (WadlParam param : params) {
            if (!param.getStyle().equals(WadlParamStyle.TEMPLATE)) {
                noneTemplateParams.add(param);
            }
        }
        return noneTemplateParams;
    }
    
    protected List<WadlParam> filterTemplateParams(final List<WadlParam> params) {
        List<WadlParam> templateParams = new LinkedList<WadlParam>();
        for (WadlParam param : params) {
            if (param.getStyle().equals(WadlParamStyle.TEMPLATE)) {
                templateParams.add(param);
            }
        }
        return templateParams;
    }
    
    /**
     * Template params from both class fields and the method are merged with the class's query
     * params; method query params are left to the request. The HashSet lists equal params once,
     * and its iteration order, not declaration order, fixes the result's order.
     */
    protected List<WadlParam> getResourceParams(Class<?> resourceClass, Method resourceMethod) {
        List<WadlParam> classParams = getClassParams(resourceClass);
        List<WadlParam> methodParams = getMethodParams(resourceMethod);
        
        ArrayList<WadlParam> allParams = new ArrayList<WadlParam>(classParams.size() + methodParams.size());
        allParams.addAll(classParams);
        allParams.addAll(methodParams);
        
        Set<WadlParam> resourceParams = new HashSet<WadlParam>();
        resourceParams.addAll(filterTemplateParams(allParams));
        resourceParams.addAll(filterNoneTemplateParams(classParams));
        return new ArrayList<WadlParam>(resourceParams);
    }
    
    protected List<WadlParam> getRequestParams(final Method resourceMethod) {
        List<WadlParam> methodParams = getMethodParams(resourceMethod);
        return filterNoneTemplateParams(methodParams);
    }
    
    protected List<WadlParam> getMethodParams(final Method resourceMethod) {
        List<WadlParam> params = new LinkedList<WadlParam>();
        for (Annotation[] annotations : ClassManager.getInstance(resourceMethod).getMethodParameterAnnotations(
            resourceMethod, Param.class)) {
            String defaultValue = null;
            // The default is found in its own pass first so it applies whether @DefaultValue is
            // written before or after @Param.
            for (Annotation ann : annotations) {
                if (ann.annotationType().equals(DefaultValue.class)) {
                    defaultValue = defaultValuesAsString(((DefaultValue) ann).value());
                    break;
                }
            }
            
            for (Annotation ann : annotations) {
                if (ann.annotationType().equals(Param.class)) {
                    // Param's value defaults to the empty string and is used as is here, whereas
                    // getClassParams falls back to the field name.
                    String paramName = ((Param) ann).value();
                    WadlParam param = getParam(paramName, defaultValue);
                    params.add(param);
                }
            }
        }
        return params;
    }
    
    /**
     * One param per field ControllerReflUtils reports for the class; when the reported name is
     * empty the field name is used, so a field named limit becomes param limit.
     */
    protected List<WadlParam> getClassParams(final Class<?> resourceClass) {
        List<WadlParam> params = new LinkedList<WadlParam>();
        for (Field field : ControllerReflUtils.getParamFieldsFromClass(resourceClass)) {
            String paramName = ControllerReflUtils.getParamFromProperty(field);
            String defaultValue = defaultValuesAsString(ControllerReflUtils.getDefaultValuesFromProperty(field));
            if (paramName.isEmpty()) {
                paramName = field.getName();
            }
            WadlParam param = getParam(paramName, defaultValue);
            params.add(param);
        }
        return params;
    }
    
    /**
     * A name that fully matches FIND_ENCLOSED_BY_CURLY_BRACKETS becomes a TEMPLATE param named by
     * getParamNameFromPathPart, with the default ignored and no required flag set; any other name
     * is a QUERY param, required exactly when defaultValue is null. For example an empty
     * DefaultValue array arrives as "{}", which is not null, so that param is optional.
     */
    protected WadlParam getParam(final String paramName, final String defaultValue) {
        WadlParam param = new WadlParam();
        if (ControllerRegExUtils.FIND_ENCLOSED_BY_CURLY_BRACKETS.matcher(paramName).matches()) {
            param.setName(ControllerRegExUtils.getParamNameFromPathPart(paramName, false));
            param.setStyle(WadlParamStyle.TEMPLATE);
        } else {
            param.setName(paramName);
            param.setStyle(WadlParamStyle.QUERY);
            if (defaultValue == null) {
                param.setRequired(true);
            } else {
                param.setRequired(false);
                param.setDefaultValue(defaultValue);
            }
        }
        return param;
    }
    
    /**
     * Only POST and PUT, compared case-sensitively, get request media types; other verbs return an
     * empty list. When ControllerReflUtils returns null consumers for the method or its class, the
     * configuration's default consumers are used.
     */
    protected List<WadlRepresentation> getRequestRepresentations(final Method method,
        final ControllerConfiguration configuration) {
        String httpMethod = ControllerReflUtils.getHttpMethod(method);
        if (!httpMethod.equals("POST") && !httpMethod.equals("PUT")) {
            return Collections.emptyList();
        }
        
        List<Class<?>> consumerClasses = ControllerReflUtils.getConsumersFromMethodOrClass(method);
        if (consumerClasses == null) {
            consumerClasses = configuration.getDefaultConsumerClasses();
        }
        
        List<String> supportedMediaTypes = SupplyReflUtils.getSupportedConsumerMediaTypes(consumerClasses);
        return getRepresentations(supportedMediaTypes);
    }
    
    /**
     * Same null fallback as for requests but with producers, and applied for every verb, since
     * getResponses calls it for any non-void method.
     */
    protected List<WadlRepresentation> getResponseRepresentations(final Method method,
        final ControllerConfiguration configuration) {
        List<Class<?>> producerClasses = ControllerReflUtils.getProducersFromMethodOrClass(method);
        if (producerClasses == null) {
            producerClasses = configuration.getDefaultProducerClasses();
        }
        
        List<String> supportedMediaTypes = SupplyReflUtils.getSupportedProducerMediaTypes(producerClasses);
        return getRepresentations(supportedMediaTypes);
    }
    
    /**
     * Sorts the caller's list in place, so it must be modifiable and is left reordered; media
     * types come out in String order, e.g. text/xml after application/json.
     */
    protected List<WadlRepresentation> getRepresentations(final List<String> supportedMediaTypes) {
        Collections.sort(supportedMediaTypes);
        List<WadlRepresentation> representations = new ArrayList<WadlRepresentation>(supportedMediaTypes.size());
        for (String media : supportedMediaTypes) {
            WadlRepresentation representation = new WadlRepresentation();
            representation.setMediaType(media);
            representations.add(representation);
        }
        return representations;
    }
    
    /**
     * Null means no default and stays null; one value is returned bare; several are joined in
     * braces, e.g. values a and b give "{a, b}".
     */
    protected String defaultValuesAsString(final String[] defaultValues) {
        String defaultValue = "";
        if (defaultValues == null) {
            return null;
        }
        if (defaultValues.length == 1) {
            return defaultValues[0];
        }
        
        defaultValue += "{";
        for (String value : defaultValues) {
            defaultValue += value + ", ";
        }
        // Removes the trailing ", " the loop leaves, so "{a, b, " becomes "{a, b". No values
        // give "{}".
        defaultValue = defaultValue.substring(0, Math.max(1, defaultValue.length() - 2));
        defaultValue += "}";
        return defaultValue;
    }
    
}
