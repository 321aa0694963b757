package net.obnotia.essential.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.obnotia.commons.collections.CaseInsensitiveMap;

import org.apache.commons.codec.binary.Base64;

public class HeaderUtils {

	/**
	 * Used with matches(), so after trimming the whole parameter part must be a single charset
	 * assignment. The key is lowercase only, so "Charset=UTF-8" does not match.
	 */
	public static final Pattern FIND_CHARSET = Pattern.compile("charset\\s*=\\s*(\\S+)");
	/**
	 * Matches a parameter part with no '=' at all, which is taken as a bare charset such as
	 * "UTF-8".
	 */
	public static final Pattern FIND_NO_EQUAL_CONTAINED = Pattern.compile("^[^=]+$");
	public static final Pattern FIND_SEMI_COLON_TO_COMMA = Pattern.compile(";.*,");
	/**
	 * Removes everything from the first ';' to the end, together with any spaces before it. In a
	 * comma-separated list this also drops every value after that ';': "a;x=1, b" becomes "a".
	 */
	public static final Pattern FIND_SEMI_COLON_TO_END = Pattern.compile("[ ]*;.*$");
	/**
	 * Attribute names are ASCII letters and digits only. The value stops at a space, comma or ';',
	 * and any quotes around it are kept.
	 */
	public static final Pattern FIND_ATTRIBUTES = Pattern.compile(";([a-zA-Z0-9]+)=([^ ,;]+)");

	/**
	 * Build an header value for basic authorization
	 * 
	 * @param username
	 *          Username.
	 * @param password
	 *          Password.
	 * @return String The header value.
	 */
	public static String buildBasicAuthorizationHeader(String username, String password) {
		// The pair is encoded with the platform default charset. A username that contains ':'
		// cannot be split back correctly.
		String authPair = username + ":" + password;
		return "Basic " + new String(Base64.encodeBase64(authPair.getBytes()));
	}

	/**
	 * Extract an authorization pair (username+password) from a basic authorization header value.
	 * 
	 * @param headerValue
	 *          The header value.
	 * @return String[] The pair given as an array of the type {username, password}.
	 */
	public static String[] getBasicAuthorizationPair(String headerValue) {
		// An empty or blank header makes nextToken() throw NoSuchElementException. So does "Basic"
		// with no credentials token.
		StringTokenizer st = new StringTokenizer(headerValue);
		String basic = st.nextToken();
		if (basic != null && basic.equalsIgnoreCase("basic")) {
			String credentials = st.nextToken();
			// Decoded with the platform default charset, which mirrors
			// buildBasicAuthorizationHeader.
			String userPass = new String(Base64.decodeBase64(credentials));
			// Splits at the first ':', so the password may contain colons: "user:pa:ss" gives
			// {"user", "pa:ss"}.
			int pivot = userPass.indexOf(":");
			// Credentials without a colon give the same {null, null} as a scheme other than Basic.
			if (pivot == -1) {
				return new String[] { null, null };
			} else {
				String user = userPass.substring(0, pivot);
				String pass = userPass.substring(pivot + 1);
				return new String[] { user, pass };
			}
		} else {
			return new String[] { null, null };
		}
	}

	/**
	 * Extracts a pair consisting in a media type for the data indicated by Content-Type header (first element of the array) and the character
	 * set (second element of the array) from the header value.<br>
	 * It is detected automatically the character set specification form, e.g. if there is a charset section, a charset without key indication or
	 * not.
	 * 
	 * @param contentTypeHeader
	 *          The Content-Type heater value.
	 * @return String[] The pair given as an array of the type {media type, charset}.
	 */
	public static String[] getContentTypePair(String contentTypeHeader) {
		// Examples: "text/html; charset=UTF-8" gives {"text/html", "UTF-8"}. "text/html;UTF-8"
		// gives {"text/html", "UTF-8"}. "text/html; boundary=x" gives {"text/html", null}.
		if (contentTypeHeader == null || contentTypeHeader.isEmpty()) {
			// malformed
			return new String[] { null, null };
		} else if (!contentTypeHeader.contains(";")) {
			// no charset specified
			return new String[] { contentTypeHeader.trim(), null };
		} else {
			// Only the first ';' splits the value, so everything after it is treated as one
			// charset candidate.
			int pivot = contentTypeHeader.indexOf(";");
			String mediaType = contentTypeHeader.substring(0, pivot).trim();
			String charsetCandidate = contentTypeHeader.substring(pivot + 1).trim();
			String charset = null;
			if (FIND_CHARSET.matcher(charsetCandidate).matches()) {
				// found specification with charset
				charset = FIND_CHARSET.matcher(charsetCandidate).replaceAll("$1");
			} else if (FIND_NO_EQUAL_CONTAINED.matcher(charsetCandidate).matches()) {
				// found specification without charset
				charset = charsetCandidate;
			}
			return new String[] { mediaType, charset };
		}
	}

	/**
	 * Extracts an header attribute from the http header value.
	 * <p>
	 * Given:
	 * 
	 * <pre>
	 * text/html;name="myName"
	 * </pre>
	 * 
	 * Then:
	 * 
	 * <pre>
	 * extractHeaderValueAttribute("text/html;name=\"myName\"), "name")
	 * </pre>
	 * 
	 * will return "myName", or null if not present
	 * </p>
	 * 
	 * @param headerValue
	 *          The Http Header Value
	 * @param attributeName
	 *          The name of the attribute to extract
	 * 
	 * @return the value of the attribute
	 */
	public static String extractHeaderValueAttribute(String headerValue, String attributeName) {
		// Spaces are removed first, so "text/html; name=x" still fits the ';name=' form. Only the
		// first attribute with that name is returned, and names are compared case-sensitively.
		String cleanedHeaderValue = headerValue.replaceAll(" ", "");
		Matcher matcher = FIND_ATTRIBUTES.matcher(cleanedHeaderValue);
		while (matcher.find()) {
			String foundAttributeName = matcher.group(1);
			if (attributeName.equals(foundAttributeName)) {
				return matcher.group(2);
			}
		}
		return null;
	}

	/**
	 * Cleans a header value eliminating its additional attributes.<br>
	 * E.g. Cache-Control: no-cache, no-store, must-revalidate;post-check=0;pre-check=0 becomes Cache-Control: no-cache, no-store,
	 * must-revalidate
	 * 
	 * @param headerValue
	 *          The header value.
	 * @return The cleaned header value.
	 */
	public static String eliminateHeaderValueAttributes(String headerValue) {
		return FIND_SEMI_COLON_TO_END.matcher(headerValue).replaceAll("");
	}

	/**
	 * Cleans all the values of a header eliminating additional attributes.<br>
	 * Read {@link HeaderUtils#eliminateHeaderValueAttributes(String)}.
	 * 
	 * @param headerValues
	 *          The header values to be cleaned.
	 * @return The array of the header values cleaned.
	 * 
	 * @see HeaderUtils#eliminateHeaderValueAttributes(String)
	 */
	public static String[] eliminateHeaderValuesAttributes(String[] headerValues) {
		List<String> cleanHeaderValues = new ArrayList<>(headerValues.length);
		for (String headerValue : headerValues) {
			// Same rule as eliminateHeaderValueAttributes, applied to each value in order. A null
			// element throws NullPointerException.
			String cleanHeaderValue = FIND_SEMI_COLON_TO_END.matcher(headerValue).replaceAll("");
			cleanHeaderValues.add(cleanHeaderValue);
		}
		return cleanHeaderValues.toArray(new String[cleanHeaderValues.size()]);
	}

	/**
	 * Concatenate header values separating them with a comma.
	 * 
	 * @param headerValues
	 *          The header values to be concatenated.
	 * @return The header values concatenated.
	 */
	public static String concatenateHeaderValues(String[] headerValues) {
		// An empty array gives null, not "". A single value is returned unchanged. Values are
		// joined with no space: {"a","b"} gives "a,b".
		if (headerValues.length == 0) {
			return null;
		} else if (headerValues.length == 1) {
			return headerValues[0];
		} else {
			StringBuilder sb = new StringBuilder();
			for (String headerValue : headerValues) {
				if (sb.length() != 0) {
					sb.append(",");
				}
				sb.append(headerValue);
			}
			return sb.toString();
		}
	}

	/**
	 * Split header values separated by comma.
	 * 
	 * @param headerValues
	 *          The header values to be split.
	 * @return The array of header values split.
	 */
	public static String[] splitHeaderValues(String headerValues) {
		// Spaces around each comma are dropped, but tabs are not: "a , b,c" gives {"a","b","c"}.
		// String.split removes trailing empty strings.
		return headerValues.split("[ ]*,[ ]*");
	}

	/**
	 * Converts a {@link String}-{@link List} map (the return type of {@link HttpURLConnection#getHeaderFields()}) to a {@link String}-array
	 * case-insensitive map.
	 * 
	 * @param inputMap
	 *          The {@link String}-{@link List} map (the return type of {@link HttpURLConnection#getHeaderFields()}, with null key for status).
	 * @return A {@link String}-array case-insensitive map.
	 */
	public static Map<String, String[]> normalizeHeaderMap(Map<String, List<String>> inputMap) {
		Map<String, String[]> normalizedMap = new CaseInsensitiveMap<>();
		// Each value list is copied into a new array, so later changes to the input lists do not
		// reach the result.
		for (String headerName : inputMap.keySet()) {
			List<String> headerValueList = inputMap.get(headerName);
			String[] headerValues = headerValueList.toArray(new String[headerValueList.size()]);
			normalizedMap.put(headerName, headerValues);
		}
		return normalizedMap;
	}

}
