/*
 * Injection provider that hands out one ResourceTree per resource package, named by the context's
 * "resourcePackage" init parameter. Trees are held in a static map shared by all provider
 * instances, so each package's tree is built once and then reused.
 */
package net.obnotia.essential.controller.injection;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;
import javax.inject.Provider;

import net.obnotia.essential.context.Context;
import net.obnotia.essential.controller.allocation.ResourceTree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceTreeProvider implements Provider<ResourceTree> {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceTreeProvider.class);
    
    private static ConcurrentMap<String, ResourceTree> instances = new ConcurrentHashMap<String, ResourceTree>();
    private String resourcePackage;
    
    @Inject
    public ResourceTreeProvider(final Context context) {
        this.resourcePackage = context.getInitParameters().get("resourcePackage");
    }
    
    @Override
    public ResourceTree get() {
        // Two threads can both miss this check and each build a tree; putIfAbsent keeps only the
        // first, and the following get returns that stored tree to both.
        if (!instances.containsKey(this.resourcePackage)) {
            LOGGER.info("[Resource tree initialization] {} ", this.resourcePackage);
            instances.putIfAbsent(this.resourcePackage, new ResourceTree(this.resourcePackage));
        }
        return instances.get(this.resourcePackage);
    }
}
