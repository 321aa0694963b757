/*
 * Builds a resource tree from the test resource package. It checks path lookup, parsing of
 * template regexes, choice of method by HTTP verb and extraction of path parameters through the
 * resource manager.
 */
package net.obnotia.essential.controller.allocation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.util.Map;

import net.obnotia.essential.controller.managers.ResourceManager;
import net.obnotia.essential.controller.utils.ControllerRegExUtils;
import net.obnotia.essential.jobs.resources.EchoResource;
import net.obnotia.essential.jobs.resources.NoteResource;

import org.junit.Test;

/**
 * Path matching over the tests' resource package.
 */
public class ResourceTreeTest {

	private ResourceTree tree = ResourceTree.getInstance("net.obnotia.essential.jobs.resources");
	private ResourceManager manager = new ResourceManager(tree);

	@Test
	public void literalSegmentsWinOverTemplatesAndRegexTemplatesMustMatch() {
		assertEquals("/echo/property", tree.findResourceNode("/echo/property").getPath());
		// The path is normalized first, so doubled and trailing slashes still reach the {name}
		// template.
		assertEquals("/echo/{name}", tree.findResourceNode("echo//Ann/").getPath());
		assertEquals("/echo/sum/{count:\\d+}", tree.findResourceNode("/echo/sum/12").getPath());
		// A segment that fails the template's regex gives no node instead of falling back to
		// another template.
		assertNull(tree.findResourceNode("/echo/sum/twelve"));
		// A path deeper than any node matches nothing.
		assertNull(tree.findResourceNode("/echo/Ann/more"));
		assertNull(manager.getResourceClass("/nothing"));
	}

	@Test
	public void aTemplateRegexKeepsItsBracesAndColons() {
		// The regex is everything after the first colon up to the final closing brace, so inner
		// braces and colons survive.
		assertEquals("\\d{3}", ControllerRegExUtils.getRegExFromPathPart("{code:\\d{3}}"));
		assertEquals("(?:a|b)", ControllerRegExUtils.getRegExFromPathPart("{x:(?:a|b)}"));
	}

	@Test
	public void methodsAreChosenByVerbIncludingThoseOfInterfaces() throws Exception {
		assertEquals(EchoResource.class.getMethod("greetHead", String.class), manager.getResourceMethod("/echo/Ann", "HEAD"));
		assertNull(manager.getResourceMethod("/echo/property", "DELETE"));
		// Only the name is compared, since the returned method may be declared on an interface
		// rather than on NoteResource.
		Method put = manager.getResourceMethod("/notes/3", "PUT");
		assertEquals("update", put.getName());
		assertEquals(NoteResource.class, manager.getResourceClass("/notes/3"));
		assertEquals("create", manager.getResourceMethod("/notes", "POST").getName());
	}

	@Test
	public void pathParametersAreKeyedByTheirBracketedNames() {
		Map<String, String[]> parameters = manager.getPathParameters("/echo/sum/7");
		// Keys keep their braces but drop the regex, so "{count:\\d+}" is stored as "{count}".
		assertArrayEquals(new String[] { "7" }, parameters.get("{count}"));
		// A semicolon splits one segment into several values.
		assertArrayEquals(new String[] { "a", "b" }, manager.getPathParameters("/notes/a;b").get("{id}"));
	}
}
