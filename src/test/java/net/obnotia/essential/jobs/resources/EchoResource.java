/*
 * Maps methods under /echo that return what the framework injected from path segments, query
 * parameters, headers, configuration properties and a field. greet and greetHead share one path
 * and differ by verb. sum accepts only digit counts. refused throws a status. secret lacks
 * @Public, so it needs the handler's consent.
 */
package net.obnotia.essential.jobs.resources;

import java.util.List;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Get;
import net.obnotia.essential.controller.annotations.Head;
import net.obnotia.essential.controller.annotations.Header;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.controller.annotations.Property;
import net.obnotia.essential.controller.annotations.Public;
import net.obnotia.essential.core.constants.HttpStatusCode;

/**
 * Answers with what was injected, so tests can see each source.
 */
@Path("/echo")
public class EchoResource {

	/**
	 * Filled from the "greeting" request parameter, or "hello" when it is absent.
	 */
	@Param("greeting")
	@DefaultValue("hello")
	private String greeting;

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	@Get
	@Public
	@Path("/{name}")
	public String greet(@Param("{name}") String name, @Param("times") @DefaultValue("1") int times,
			@Header("X-Suffix") @DefaultValue("") String suffix) {
		// Repeats the piece times times; zero or a negative count gives an empty string. With
		// greeting "hi", name Ann and suffix "!", times=2 gives "hi Ann!;hi Ann!;".
		String greetings = "";
		for (int i = 0; i < times; i++) {
			greetings += greeting + " " + name + suffix + ";";
		}
		return greetings;
	}

	@Head
	@Public
	@Path("/{name}")
	public String greetHead(@Param("{name}") String name) {
		return name;
	}

	@Get
	@Public
	@Path("/sum/{count:\\d+}")
	public Integer sum(@Param("{count}") Integer count, @Param("n") List<Integer> numbers) {
		int sum = 0;
		for (Integer number : numbers) {
			sum += number;
		}
		return sum * count;
	}

	@Get
	@Public
	@Path("/property")
	public String property(@Property("echo.word") @DefaultValue("none") String word) {
		return word;
	}

	@Get
	@Public
	@Path("/refused")
	public String refused() throws ControllerException {
		// The framework answers with the status carried by the exception, here 401.
		throw new ControllerException("Refused by the resource", HttpStatusCode.Unauthorized);
	}

	@Get
	@Path("/secret")
	public String secret() {
		return "secret";
	}
}
