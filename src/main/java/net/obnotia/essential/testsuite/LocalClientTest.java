/*
 * Abstract base that runs the ClientTest suite against a LocalClient built from a package path,
 * TestValues.DEFAULT_PACKAGE_PATH by default.
 */
package net.obnotia.essential.testsuite;

import net.obnotia.essential.client.LocalClient;

public abstract class LocalClientTest extends ClientTest {

    public LocalClientTest() {
        this(TestValues.DEFAULT_PACKAGE_PATH);
    }
    
    public LocalClientTest(String packagePath) {
        super(new LocalClient(packagePath));
    }
}
