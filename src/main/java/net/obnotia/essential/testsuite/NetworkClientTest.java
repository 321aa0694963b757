/*
 * Abstract base that runs the ClientTest suite against a NetworkClient built from a base URL,
 * TestValues.DEFAULT_BASE_URL by default.
 */
package net.obnotia.essential.testsuite;

import net.obnotia.essential.client.NetworkClient;

public abstract class NetworkClientTest extends ClientTest {

    public NetworkClientTest() {
        this(TestValues.DEFAULT_BASE_URL);
    }

    public NetworkClientTest(String baseUrl) {
        super(new NetworkClient(baseUrl));
    }
}
