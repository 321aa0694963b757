/*
 * Turns one segment of a path template into a regex fragment, a parameter name or its
 * semicolon-separated values. A segment wrapped in curly braces is a parameter: its regex is the
 * text after the colon, or a one-segment default. Any other segment is a literal whose regex
 * operators get escaped.
 */
package net.obnotia.essential.controller.utils;

import java.util.regex.Pattern;

public class ControllerRegExUtils {
    /**
     * Lazy match of one or more non-slash characters, so a parameter never spans two segments.
     */
    public static final String DEFAULT_REG_EX = "[^/]+?";

    /**
     * Captures one operator character as group 1, which the escaping replacement reuses.
     */
    public static final Pattern FIND_REG_EX_OPERATORS = Pattern.compile("([\\\\*+\\[\\]()\\$.?\\^|])");

    public static final Pattern FIND_SEMI_COLON = Pattern.compile(";");

    public static final Pattern FIND_COLON = Pattern.compile(":");

    public static final Pattern FIND_ALL_LITERALS = Pattern.compile("[a-zA-Z0-9]");

    public static final Pattern FIND_ALL_NONE_LITERALS = Pattern.compile("[^a-zA-Z0-9]");

    public static final Pattern FIND_CURLY_BRACKETS = Pattern.compile("[\\{\\}]");

    public static final Pattern FIND_ENCLOSED_BY_CURLY_BRACKETS = Pattern.compile("\\{.*\\}");

    /**
     * A "{name:regex}" part yields its regex, a "{name}" part the default regex, and any other part
     * is returned with its regex operators escaped.
     */
    public static String getRegExFromPathPart(String pathPart) {
        String regEx;
        // matches() needs the whole part to fit, so only a part that starts with "{" and ends with
        // "}" counts as a parameter.
        if (FIND_ENCLOSED_BY_CURLY_BRACKETS.matcher(pathPart).matches()) {
            if (FIND_COLON.matcher(pathPart).find()) {
                // The text after the first colon is used without the closing brace: "{id:\d+}"
                // gives "\d+" and "{id:\d{3}}" gives "\d{3}".
                regEx = pathPart.substring(pathPart.indexOf(':') + 1, pathPart.length() - 1);
            }
            else {
                regEx = DEFAULT_REG_EX;
            }
        }
        else {
            // Puts a backslash before each operator: "a.b" becomes "a\.b".
            regEx = FIND_REG_EX_OPERATORS.matcher(pathPart).replaceAll("\\\\$1");
        }

        return regEx;
    }

    public static String[] getValuesFromPathPart(String pathPart) {
        // "a;b;c" gives three values; trailing empty values are dropped, so "a;;" gives only "a".
        return FIND_SEMI_COLON.split(pathPart);
    }

    public static String getParamNameFromPathPart(String pathPart, boolean withCurlyBrackets) {
        String paramNamePart;
        if (pathPart.contains(":")) {
            // "{id:\d+}" keeps "{id", and the next step strips the brace to leave "id".
            paramNamePart = pathPart.split(":")[0];
        }
        else {
            paramNamePart = pathPart;
        }

        paramNamePart = FIND_CURLY_BRACKETS.matcher(paramNamePart).replaceAll("");

        return withCurlyBrackets ? "{" + paramNamePart + "}" : paramNamePart;
    }

    public static String getParamNameFromPathPart(String pathPart) {
        return getParamNameFromPathPart(pathPart, true);
    }
}
