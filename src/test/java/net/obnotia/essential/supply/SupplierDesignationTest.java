/*
 * Checks that ProducerDesignator, built from the default producer list, picks a producer and media
 * type by how well each matches the requested types. It also checks that ConsumerDesignator finds
 * its consumers by scanning, and that an unmatched type throws UnsupportedMediaTypeException.
 */
package net.obnotia.essential.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.supply.designators.ConsumerDesignator;
import net.obnotia.essential.supply.designators.ProducerDesignator;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;
import net.obnotia.essential.supply.suppliers.basic.BasicProducer;
import net.obnotia.essential.supply.suppliers.jackson.JacksonConsumer;
import net.obnotia.essential.supply.suppliers.jackson.JacksonProducer;
import net.obnotia.essential.supply.suppliers.jaxb.JaxbProducer;

import org.junit.Test;

/**
 * Suppliers are chosen by how well their media types match the requested ones.
 */
public class SupplierDesignationTest {

	private ProducerDesignator producers = ProducerDesignator.getInstance(ControllerConfiguration.DEFAULT_PRODUCERS);

	@Test
	public void theBestMatchWinsAndWildcardsFallBackToTheFirst() {
		assertTrue(producers.designate(new String[] { "text/*", "application/json" }) instanceof JacksonProducer);
		assertEquals("application/json", producers.designateMediaType(new String[] { "application/json" }));
		assertTrue(producers.designate(new String[] { "application/*" }) instanceof JaxbProducer);
		assertTrue(producers.designate(new String[] { "*/*" }) instanceof BasicProducer);
		assertEquals("text/plain", producers.designateMediaType(new String[] { "*/*" }));
		// Parameters after ";" are ignored when matching.
		assertTrue(producers.designate(new String[] { "application/json; charset=UTF-8" }) instanceof JacksonProducer);
	}

	@Test(expected = UnsupportedMediaTypeException.class)
	public void anUnknownMediaTypeIsUnsupported() {
		producers.designate(new String[] { "image/png" });
	}

	@Test
	public void theSuppliersPackageIsScannedForConsumers() {
		assertTrue(ConsumerDesignator.getInstance().designate(new String[] { "text/json" }) instanceof JacksonConsumer);
	}
}
