package net.obnotia.commons.database.memory;

import java.io.IOException;
import java.io.InputStream;

import net.obnotia.commons.io.StreamUtils;

public class InMemoryUtils {

	/**
	 * The statements of an SQL script on the classpath, split at each ';' and trimmed; empty ones
	 * stay in the result.
	 */
	public static String[] getSqlStatementsFromResource(String resource) throws IOException {
		try (InputStream in = InMemoryUtils.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException("SQL resource not found: " + resource);
			}
			String[] statements = StreamUtils.readStringFromInputStream(in, "UTF-8").split(";");
			for (int i = 0; i < statements.length; i++) {
				statements[i] = statements[i].trim();
			}
			return statements;
		}
	}

}
