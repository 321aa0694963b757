/*
 * Reads controller settings from a classpath properties file through the inherited
 * PropertiesHolder getters, each of which takes a property key and a default. Without the
 * properties, consumers and producers fall back to three built-in classes each, in Basic, Jaxb,
 * Jackson order. The phase flow falls back to DefaultPhaseFlow, and the authentication handler has
 * no fallback.
 */
package net.obnotia.essential.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import net.obnotia.commons.configuration.PropertiesHolder;
import net.obnotia.essential.controller.phases.flow.DefaultPhaseFlow;
import net.obnotia.essential.supply.suppliers.basic.BasicConsumer;
import net.obnotia.essential.supply.suppliers.basic.BasicProducer;
import net.obnotia.essential.supply.suppliers.jackson.JacksonConsumer;
import net.obnotia.essential.supply.suppliers.jackson.JacksonProducer;
import net.obnotia.essential.supply.suppliers.jaxb.JaxbConsumer;
import net.obnotia.essential.supply.suppliers.jaxb.JaxbProducer;

@Singleton
public class ControllerConfiguration extends PropertiesHolder {

    public static final String DEFAULT_CONFIG_FILE = "essential-controller.properties";

    /**
     * The consumer and producer keys are read as lists of classes. The phase flow and
     * authentication handler keys are read as single classes.
     */
    public static final String PROPERTY_DEFAULT_CONSUMER = "controller.supply.consumers";
    public static final String PROPERTY_DEFAULT_PRODUCER = "controller.supply.producers";

    public static final String PROPERTY_PHASE_FLOW = "controller.phases.flow";

    public static final String PROPERTY_AUTHENTICATION_HANDLER = "controller.handlers.authentication";

    public static final Class<?> DEFAULT_PHASE_FLOW = DefaultPhaseFlow.class;

    public static final List<Class<?>> DEFAULT_CONSUMERS;
    public static final List<Class<?>> DEFAULT_PRODUCERS;

    static {

        // default consumers

        List<Class<?>> defaultConsumers = new ArrayList<>(3);
        // The unmodifiable lists keep insertion order, so anyone iterating the defaults sees Basic
        // first, then Jaxb, then Jackson.
        defaultConsumers.add(BasicConsumer.class);
        defaultConsumers.add(JaxbConsumer.class);
        defaultConsumers.add(JacksonConsumer.class);

        DEFAULT_CONSUMERS = Collections.unmodifiableList(defaultConsumers);

        // default producers

        List<Class<?>> defaultProducers = new ArrayList<>(3);
        defaultProducers.add(BasicProducer.class);
        defaultProducers.add(JaxbProducer.class);
        defaultProducers.add(JacksonProducer.class);

        DEFAULT_PRODUCERS = Collections.unmodifiableList(defaultProducers);
    }

    public ControllerConfiguration() {
        this(DEFAULT_CONFIG_FILE);
    }

    public ControllerConfiguration(String configFile) {
        // The file name gets a "/" in front before it is passed to PropertiesHolder, so the
        // default becomes "/essential-controller.properties". A name that already starts with "/"
        // ends up with two leading slashes.
        super("/" + configFile);
    }

    public List<Class<?>> getDefaultConsumerClasses() {
        return getClasses(PROPERTY_DEFAULT_CONSUMER, DEFAULT_CONSUMERS);
    }

    public List<Class<?>> getDefaultProducerClasses() {
        return getClasses(PROPERTY_DEFAULT_PRODUCER, DEFAULT_PRODUCERS);
    }

    public Class<?> getPhaseFlowClass() {
        return getClass(PROPERTY_PHASE_FLOW, DEFAULT_PHASE_FLOW);
    }

    public Class<?> getAuthenticationHandler() {
        // Null is passed as the default, so when the property is unset there is no fallback class.
        return getClass(PROPERTY_AUTHENTICATION_HANDLER, null);
    }

    public void setAuthenticationHandler(Class<?> authenticationHandler) {
        // Only the class name is stored, under the same key that getAuthenticationHandler reads. A
        // null argument throws NullPointerException here.
        setProperty(PROPERTY_AUTHENTICATION_HANDLER, authenticationHandler.getName());
    }

}
