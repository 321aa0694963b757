/*
 * Exercises the example store over HTTP against the Guice web application, and also directly
 * through its persistence layer. deploy starts Jetty once for the whole class and builds one
 * NetworkClient that every test shares; undeploy stops the server after the last test. Each
 * request is built through request(), so every call carries admin credentials. The tests check the
 * create, read, update and delete status codes, the 400 answer for malformed bodies, and that
 * entity managers for different database names don't see each other's rows.
 */
package net.obnotia.essential.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.obnotia.essential.client.ClientRequest;
import net.obnotia.essential.client.NetworkClient;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.core.constants.HttpStatusCode;
import net.obnotia.essential.example.model.Product;
import net.obnotia.essential.example.persistence.CrudDao;
import net.obnotia.essential.example.persistence.EntityManagerProvider;
import net.obnotia.essential.jobs.WebApps;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example store deployed in Jetty as its web.xml says.
 */
public class WineStoreTest {

	private static Server server;
	private static NetworkClient client;

	@BeforeClass
	public static void deploy() throws Exception {
		// false keeps the resource package named in the application's own web.xml, rather than the
		// tests' resources.
		server = WebApps.start(WebApps.GUICE, false);
		// start asks for port 0, so baseUrl reads the port the connector actually bound.
		client = new NetworkClient(WebApps.baseUrl(server));
	}

	@AfterClass
	public static void undeploy() throws Exception {
		server.stop();
	}

	private ClientRequest request(String method, String path) {
		ClientRequest request = new ClientRequest(method, path);
		// The tests configure the mock authentication handler for every non-public method.
		request.setAuthorization("admin", "admin");
		return request;
	}

	@Test
	public void productsAreCreatedReadUpdatedAndDeleted() throws Exception {
		ClientRequest create = request("POST", "/product");
		create.setBody("<product><name>Rioja</name><price>12.5</price></product>", "text/xml");
		create.setHeader("Accept", "application/json");
		// The body goes in as XML while Accept asks for JSON, so the answer is parsed from JSON;
		// its generated id builds the path for the remaining steps.
		Product product = client.performRequest(create, 200).getBodyObject(Product.class);
		String path = "/product/" + product.getId();

		ClientRequest update = request("PUT", path);
		// The update is sent as JSON and read back as XML, so both media types are crossed in both
		// directions.
		update.setBody("{\"name\":\"Rioja Reserva\",\"price\":19.0}", "application/json");
		client.performRequest(update, 200);
		ClientRequest read = request("GET", path);
		read.setHeader("Accept", "text/xml");
		assertEquals("Rioja Reserva", client.performRequest(read, 200).getBodyObject(Product.class).getName());

		// After the delete answers 204, a read and a second delete both answer 404.
		client.performRequest(request("DELETE", path), 204);
		client.performRequest(request("GET", path), 404);
		client.performRequest(request("DELETE", path), 404);
	}

	@Test
	public void bodiesThatAreNotValidXmlOrJsonAnswer400() throws Exception {
		ClientRequest xml = request("POST", "/customer");
		xml.setBody("<customer><name>Ann</customer>", "text/xml");
		client.performRequest(xml, 400);
		ClientRequest json = request("POST", "/customer");
		json.setBody("{\"name\": ", "application/json");
		client.performRequest(json, 400);
	}

	@Test
	public void eachDatabaseNameHoldsItsOwnData() throws Exception {
		Product product = new Product();
		product.setName("Tokaji");
		// Each CrudDao gets its own entity manager, so the second "storeA" read shows that the row
		// outlived the manager that wrote it.
		new CrudDao<Product>(EntityManagerProvider.createEntityManager("storeA")).createEntity(product);
		assertEquals("Tokaji", new CrudDao<Product>(EntityManagerProvider.createEntityManager("storeA"))
				.readEntity(Product.class, product.getId()).getName());
		try {
			// readEntity reports a missing row by throwing ControllerException with NotFound, not
			// by returning null.
			new CrudDao<Product>(EntityManagerProvider.createEntityManager("storeB")).readEntity(Product.class, product.getId());
			fail("storeB holds no product");
		} catch (ControllerException e) {
			assertEquals(HttpStatusCode.NotFound, e.getHttpStatusCode());
		}
	}
}
