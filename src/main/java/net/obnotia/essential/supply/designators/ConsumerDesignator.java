package net.obnotia.essential.supply.designators;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.obnotia.commons.collections.CollectionsUtils;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.Consumes;
import net.obnotia.essential.supply.SupplyReflUtils;
import net.obnotia.essential.supply.exceptions.SupplyException;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;
import net.obnotia.reflection.utils.PackageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches one designator per package or class list. designate() still creates a new consumer on
 * every call.
 */
public class ConsumerDesignator {

	/**
	 * Producers and consumers share this default package. Scanning filters its classes by
	 * annotation.
	 */
	public static final String DEFAULT_PACKAGE = "net.obnotia.essential.supply.suppliers";

	private static final Logger LOGGER = LoggerFactory.getLogger(ConsumerDesignator.class);

	/**
	 * Concurrent hash map caching package-keyed consumer designator for consumes classes of that package.
	 * <br>It should make consumer designation faster.
	 */
	private static ConcurrentHashMap<String, ConsumerDesignator> packageInstances = new ConcurrentHashMap<>();
	
	/**
	 * Concurrent map caching class list-keyed consumer designator for the consumes classes of that list.
	 * <br>It should make consumer designation faster.
	 */
	private static ConcurrentHashMap<String, ConsumerDesignator> classListInstances = new ConcurrentHashMap<>();

	/**
	 * Held by reference, so changes to the list passed in show through the cached designator.
	 */
	private List<Class<?>> consumerClasses;

	/**
	 * Create and cache a consumer designator for the default consumers package.
	 * 
	 * @return The consumer designator for the default consumers package.
	 */
	public static ConsumerDesignator getInstance() {
		return ConsumerDesignator.getInstance(DEFAULT_PACKAGE);
	}

	/**
	 * Get the cached consumer designator for a provided consumers package or cache a new one for it.
	 * @param packageName
	 *          The package for consumes (consumer) classes.
	 * @return The consumer designator.
	 */
	public static ConsumerDesignator getInstance(String packageName) {
		// Two threads may both scan the package. putIfAbsent keeps the first designator, and get()
		// returns that one, so every caller shares a single instance.
		if (!packageInstances.containsKey(packageName)) {
			LOGGER.info("[Consumer designator initialization from package] {} ", packageName);
			List<Class<?>> consumerClasses = PackageUtils.findClasses(packageName, Consumes.class);
			packageInstances.putIfAbsent(packageName, new ConsumerDesignator(consumerClasses));
		}
		return packageInstances.get(packageName);
	}
	
	/**
	 * Get the cached consumer designator for a provided consumes class list or cache a new one for it.
	 * @param consumerClasses The consumes classes as list
	 * @return The consumer designator for that consumes classes list.
	 */
	public static ConsumerDesignator getInstance(List<Class<?>> consumerClasses) {
		// Lists that give the same key share one designator, which holds the list registered
		// first.
		String key = CollectionsUtils.buildKeyFromClassList(consumerClasses);
		if (!classListInstances.containsKey(key)) {
			LOGGER.info("[Consumer designator initialization from class list] {} ", key);
			classListInstances.putIfAbsent(key, new ConsumerDesignator(consumerClasses));
		}
		return classListInstances.get(key);
	}

	private ConsumerDesignator(List<Class<?>> consumerClasses) {
		this.consumerClasses = consumerClasses;
	}

	/**
	 * 
	 * @param mediaTypes
	 *          The given list of media types
	 * @return The consumer that support that media type. The chosen one is the consumer that has the best matching meeting the
	 *         requirements. If two or more consumers could be designated, then the first one is used.
	 * @throws UnsupportedMediaTypeException
	 *           If the given media types are not supported by any known consumer.
	 */
	public Consumer designate(String[] mediaTypes) throws UnsupportedMediaTypeException {
		Class<?> consumerClass = SupplyReflUtils.designateConsumer(this.consumerClasses, mediaTypes);
		try {
			// Class.newInstance needs an accessible no-arg constructor. A class annotated
			// @Consumes that does not implement Consumer fails here with ClassCastException.
			return (Consumer) consumerClass.newInstance();
		} catch (InstantiationException e) {
			throw new SupplyException("Unable to instantiate consumer " + consumerClass.getName(), e);
		} catch (IllegalAccessException e) {
			throw new SupplyException("Unable to instantiate consumer " + consumerClass.getName(), e);
		}
	}
}
