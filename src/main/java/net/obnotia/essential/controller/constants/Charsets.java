/*
 * Charset names as plain strings, for APIs that take a charset by name.
 */
package net.obnotia.essential.controller.constants;

public class Charsets {
    
    public static final String UTF8 = "UTF-8";

    public static final String UTF16 = "UTF-16";

    public static final String ISO_8859_1 = "ISO-8859-1";

}
