package net.obnotia.essential.controller.utils;

import java.util.regex.Pattern;

public class RegExUtils {

  static public final String DEFAULT_REG_EX = "[^/]+?"; // any characters except slashes, as few as possible
  /**
   * Matches the characters escaped in literal path parts: backslash * + [ ] ( ) $ . ? ^ |.
   */
  static public final Pattern FIND_REG_EX_OPERATORS = Pattern.compile("([\\\\*+\\[\\]()\\$.?\\^|])");
  static public final Pattern FIND_SLASH = Pattern.compile("/");
  static public final Pattern FIND_SEMI_COLON = Pattern.compile(";");

  static public final Pattern FIND_COLON = Pattern.compile(":");

  static public final Pattern FIND_ALL_LITERALS = Pattern.compile("[a-zA-Z0-9]");
  static public final Pattern FIND_ALL_NONE_LITERALS = Pattern.compile("[^a-zA-Z0-9]");

  static public final Pattern FIND_CURLY_BRACKETS = Pattern.compile("[\\{\\}]");
  static public final Pattern FIND_ENCLOSED_BY_CURLY_BRACKETS = Pattern.compile("\\{.*\\}");

  /**
   * Group 1 holds the text between "[header:" and the closing bracket.
   */
  static public final Pattern FIND_HEADER = Pattern.compile("\\[header:(.+)\\]");

  /**
   * Group 1 is the charset value; matches() requires the whole candidate to be a single charset
   * parameter.
   */
  static public final Pattern FIND_CHARSET = Pattern.compile("charset\\s*=\\s*(\\S+)");
  static public final Pattern FIND_NO_EQUAL_CONTAINED = Pattern.compile("^[^=]+$");

  /**
   * "{id:\\d+}" gives "\\d+", "{id}" gives DEFAULT_REG_EX, and a literal "a.b" gives "a\\.b".
   */
  static public String getRegExFromPathPart(String pathPart) {
    String regEx;

    // if we find no curly bracers, then it is not a placeholder
    // for a specific value, anything will do, but only literals
    // are allowed
    if (FIND_ENCLOSED_BY_CURLY_BRACKETS.matcher(pathPart).matches()) {
      // if we find no colon next to (an) (optional) variable name, then
      // use a default reg ex
      if (FIND_COLON.matcher(pathPart).find()) {
        // we found the colon, so lets put together our custom reg ex:
        // all after the first colon, without the closing curly brace
        regEx = pathPart.substring(pathPart.indexOf(':') + 1, pathPart.length() - 1);
      } else {
        regEx = DEFAULT_REG_EX;
      }
    } else {
      // escape any RegEx operators in our "literal"
      regEx = FIND_REG_EX_OPERATORS.matcher(pathPart).replaceAll("\\\\$1");
    }

    return regEx;
  }

  /**
   * "a;b" gives ["a", "b"].
   */
  static public String[] getValuesFromPathPart(String pathPart) {
    return FIND_SEMI_COLON.split(pathPart);
  }

  /**
   * "{id:\\d+}" gives "{id}", or "id" when withCurlyBrackets is false.
   */
  static public String getParamNameFromPathPart(String pathPart, boolean withCurlyBrackets) {
    // the name is the part before an optional colon and reg ex
    String paramNamePart;
    if (pathPart.contains(":")) {
      paramNamePart = pathPart.split(":")[0];
    } else {
      paramNamePart = pathPart;
    }

    paramNamePart = FIND_CURLY_BRACKETS.matcher(paramNamePart).replaceAll("");
    return withCurlyBrackets ? "{" + paramNamePart + "}" : paramNamePart;
  }

  static public String getParamNameFromPathPart(String pathPart) {
    return getParamNameFromPathPart(pathPart, true);
  }
}
