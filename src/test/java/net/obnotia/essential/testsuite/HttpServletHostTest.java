package net.obnotia.essential.testsuite;

/**
 * ClientTest's requests, to EssentialHttpServlet in Jetty.
 */
public class HttpServletHostTest extends HttpServletTest {
}
