package net.obnotia.essential.testsuite;

/**
 * Where the client tests find their resources by default.
 */
public class TestValues {

	public static final String DEFAULT_PACKAGE_PATH = "net.obnotia.essential.testsuite.environment.services";

	public static final String DEFAULT_BASE_URL = "http://localhost:8080/";
}
