package net.obnotia.essential.testsuite;

/**
 * ClientTest's requests, to EssentialHttpServer.
 */
public class HttpServerHostTest extends HttpServerTest {
}
