/*
 * Checks that the Jackson producer and consumer both honour the JAXB @XmlElement name on a getter.
 */
package net.obnotia.essential.supply.suppliers.jackson;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.annotation.XmlElement;

import org.junit.Test;

/**
 * JSON follows the JAXB annotations of the types, as XML does.
 */
public class JacksonSupplierTest {

	public static class Label {
		/**
		 * The preset "x" makes the produced JSON known without any setter call.
		 */
		private String name = "x";

		@XmlElement(name = "label")
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@Test
	public void jaxbNamesApplyBothWays() {
		StringWriter json = new StringWriter();
		new JacksonProducer().produce(new Label(), json);
		assertEquals("{\"label\":\"x\"}", json.toString());
		// consume returns Object, hence the cast; the "label" key reaches setName.
		assertEquals("y", ((Label) new JacksonConsumer().consume(Label.class, new StringReader("{\"label\":\"y\"}"))).getName());
	}
}
