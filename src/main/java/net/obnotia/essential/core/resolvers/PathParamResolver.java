/*
 * ParamResolver subtype for path parameters, implemented by DefaultPathParamResolver.
 */
package net.obnotia.essential.core.resolvers;

public interface PathParamResolver extends ParamResolver {
    //marker interface
}
