package net.obnotia.essential.supply.designators;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.obnotia.commons.collections.CollectionsUtils;
import net.obnotia.essential.supply.Producer;
import net.obnotia.essential.supply.Produces;
import net.obnotia.essential.supply.SupplyReflUtils;
import net.obnotia.essential.supply.exceptions.SupplyException;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;
import net.obnotia.reflection.utils.PackageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerDesignator {

  public static final String DEFAULT_PACKAGE = "net.obnotia.essential.supply.suppliers";
  
	private static final Logger LOGGER = LoggerFactory.getLogger(ProducerDesignator.class);

  /**
   * Designator caches keyed by package name and by class-list key. Entries are never removed.
   */
  private static ConcurrentHashMap<String, ProducerDesignator> packageInstances = new ConcurrentHashMap<>();
  private static ConcurrentHashMap<String, ProducerDesignator> classListInstances = new ConcurrentHashMap<>();

  /**
   * Held by reference, so changes to the list passed in show through the cached designator.
   */
  private final List<Class<?>> producerClasses;

  /**
   * Create and cache a producer designator for the default producers package.
   * 
   * @return The producer designator for the default producers package.
   */
  public static ProducerDesignator getInstance() {
    return ProducerDesignator.getInstance(DEFAULT_PACKAGE);
  }

  /**
   * Get the cached producer designator for a provided producers package or cache a new one for it.
   * @param packageName
   *          The package for produces (producer) classes.
   * @return The producer designator.
   */
  public static ProducerDesignator getInstance(String packageName) {
    // Two threads may both scan the package. putIfAbsent keeps the first designator, and get()
    // returns that one, so every caller shares a single instance.
    if (!packageInstances.containsKey(packageName)) {
      LOGGER.info("[Producer designator initialization from package] {} ", packageName);
      List<Class<?>> producerClasses = PackageUtils.findClasses(packageName, Produces.class);
      packageInstances.putIfAbsent(packageName, new ProducerDesignator(producerClasses));
    }
    return packageInstances.get(packageName);
  }

  /**
   * Get the cached producer designator for a provided produces class list or cache a new one for it.
   * @param producerClasses The produces classes as list
   * @return The producer designator for that produces classes list.
   */
  public static ProducerDesignator getInstance(List<Class<?>> producerClasses) {
    // Lists that give the same key share one designator, which holds the list registered first.
    String key = CollectionsUtils.buildKeyFromClassList(producerClasses);
    if (!classListInstances.containsKey(key)) {
      LOGGER.info("[Producer designator initialization from class list] {} ", key);
      classListInstances.putIfAbsent(key, new ProducerDesignator(producerClasses));
    }
    return classListInstances.get(key);
  }

  private ProducerDesignator(List<Class<?>> producerClasses) {
    this.producerClasses = producerClasses;
  }

  /**
   * 
   * @param mediaTypes
   *          The given list of media types, typically corresponding to an Accept header value
   * @return The producer that produces that media type. The chosen one is the producer that has the best matching meeting the
   *         requirements. If two or more producers could be designated, then the first one is used.
   * @throws UnsupportedMediaTypeException
   *           If the given media types are not supported by any known producer.
   */
  public Producer designate(String[] mediaTypes) throws UnsupportedMediaTypeException {
    Class<?> producerClass = SupplyReflUtils.designateProducer(this.producerClasses, mediaTypes);
    try {
      // Class.newInstance needs an accessible no-arg constructor. A class annotated @Produces that
      // does not implement Producer fails here with ClassCastException.
      return (Producer) producerClass.newInstance();
    } catch (InstantiationException e) {
      throw new SupplyException("Unable to instantiate producer " + producerClass.getName(), e);
    } catch (IllegalAccessException e) {
      throw new SupplyException("Unable to instantiate producer " + producerClass.getName(), e);
    }
  }
  
  /**
   * 
   * @param mediaTypes
   *          The given list of media types, typically corresponding to an Accept header value
   * @return The best matching media type supported by producers.
   * @throws UnsupportedMediaTypeException
   *           If the given media types are not supported by any known producer.
   */
  public String designateMediaType(String[] mediaTypes) throws UnsupportedMediaTypeException {
    return SupplyReflUtils.designateBestMatchingMediaType(this.producerClasses, Produces.class, mediaTypes);
  }
}
