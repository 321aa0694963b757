/*
 * Helpers for HTTP headers: encoding and decoding Basic credentials, splitting a Content-Type
 * value into media type and charset with patterns from RegExUtils, and copying a header map into a
 * case-insensitive map of arrays. The methods share no state and can be called in any order.
 */
package net.obnotia.essential.controller.utils;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.obnotia.commons.collections.CaseInsensitiveMap;

import org.apache.commons.codec.binary.Base64;

public class HeaderUtils {

  static public String getBasicAuthorizationHeader(String username, String password) {
    String authPair = username + ":" + password;
    // The no-argument getBytes and String constructor use the platform default charset, so "user"
    // and "pw" become "Basic " plus the Base64 of "user:pw".
    return "Basic " + new String(Base64.encodeBase64(authPair.getBytes()));
  }

  static public String[] getAuthorizationPair(String[] authorizationHeaders) {
    // Only the first header value is read; every failure path returns a two-element array of nulls
    // rather than null.
    if (authorizationHeaders == null || authorizationHeaders.length < 1 || authorizationHeaders[0] == null) {
      return new String[]{null, null};
    }

    String authorizationHeader = authorizationHeaders[0];
    StringTokenizer st = new StringTokenizer(authorizationHeader);
    String basic = st.hasMoreTokens() ? st.nextToken() : null;

    if (basic != null && basic.equalsIgnoreCase("Basic") && st.hasMoreTokens()) {
      String credentials = st.nextToken();
      String userPass = new String(Base64.decodeBase64(credentials));
      // Splitting at the first colon lets the password contain colons: "a:b:c" gives user "a" and
      // password "b:c".
      int pivot = userPass.indexOf(":");

      if (pivot == -1) {
        return new String[]{null, null};
      }

      String user = userPass.substring(0, pivot);
      String pass = userPass.substring(pivot + 1);

      return new String[]{user, pass};
    } else {
      return new String[]{null, null};
    }
  }

  static public String[] getContentTypePair(String contentTypeHeader) {
    if (contentTypeHeader == null || contentTypeHeader.isEmpty()) {
      return new String[]{null, null};
    }

    if (!contentTypeHeader.contains(";")) {
      return new String[]{contentTypeHeader.trim(), null};
    }

    int pivot = contentTypeHeader.indexOf(";");
    String mediaType = contentTypeHeader.substring(0, pivot).trim();
    String charsetCandidate = contentTypeHeader.substring(pivot + 1).trim();

    String charset = null;

    // Both patterns use matches(), so the whole remainder must fit: "text/html; charset=UTF-8"
    // gives "UTF-8", a bare "UTF-8" is kept as-is, and any other text containing "=" leaves the
    // charset null.
    if (RegExUtils.FIND_CHARSET.matcher(charsetCandidate).matches()) {
      charset = RegExUtils.FIND_CHARSET.matcher(charsetCandidate).replaceAll("$1");
    } else if (RegExUtils.FIND_NO_EQUAL_CONTAINED.matcher(charsetCandidate).matches()) {
      charset = charsetCandidate;
    }

    return new String[]{mediaType, charset};
  }

  static public Map<String, String[]> normalizeHeaderMap(Map<String, List<String>> inputMap) {
    Map<String, String[]> normalizedMap = new CaseInsensitiveMap<String[]>();

    // A null inputMap, or a null list for any key, throws a NullPointerException.
    for (String headerName : inputMap.keySet()) {
      List<String> headerValueList = inputMap.get(headerName);
      String[] headerValues = headerValueList.toArray(new String[headerValueList.size()]);

      normalizedMap.put(headerName, headerValues);
    }

    return normalizedMap;
  }
}
