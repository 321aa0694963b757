/*
 * ParamResolver subtype for query parameters, implemented by DefaultQueryParamResolver.
 */
package net.obnotia.essential.core.resolvers;

public interface QueryParamResolver extends ParamResolver {
    //marker interface
}
