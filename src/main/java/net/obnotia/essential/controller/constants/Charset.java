package net.obnotia.essential.controller.constants;

/**
 * Names of character sets
 */
public class Charset {

	/**
	 * UTF-8 charset
	 */
	public static final String UTF8 = "UTF-8";

	/**
	 * UTF-16 charset
	 */
	public static final String UTF16 = "UTF-16";

	/**
	 * ISO-8859-1 charset
	 */
	public static final String ISO_8859_1 = "ISO-8859-1";
}
