package net.obnotia.essential.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import net.obnotia.essential.core.resolvers.HeaderMap;

import org.junit.Test;

/**
 * A body without a Content-Length header, as a chunked one, is read all the same.
 */
public class ClientResponseTest {

	@Test
	public void aBodyOfUnknownLengthIsReadUnlessItIsEmpty() throws Exception {
		HeaderMap headers = new HeaderMap();
		headers.put("Content-Type", new String[] { "text/plain" });
		assertEquals("chunked", new ClientResponse(200, headers, new ByteArrayInputStream("chunked".getBytes("UTF-8"))).getBodyObject(String.class));
		assertNull(new ClientResponse(200, headers, new ByteArrayInputStream(new byte[0])).getBodyObject(String.class));
	}
}
