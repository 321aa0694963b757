package net.obnotia.essential.testsuite;

/**
 * ClientTest's requests, in this process.
 */
public class LocalClientHostTest extends LocalClientTest {
}
