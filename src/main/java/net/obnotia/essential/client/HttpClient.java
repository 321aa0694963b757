/*
 * Sends a ClientRequest over HttpURLConnection to a fixed base URL and wraps the status code and
 * response stream in a ClientResponse. performRequest first calls getHttpUrlConnection, which
 * builds the URL with an encoded query string and sets the method and headers. It then streams any
 * request body and finally calls getResponse. Checked failures at every step come back as an
 * unchecked RuntimeException.
 */
package net.obnotia.essential.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpClient implements Client {
	
	/**
	 * Prefix of every request URL; the request's info part is appended after an inserted "/".
	 */
	private String urlBasePart;
	
	public HttpClient(String urlBasePart) {
		this.urlBasePart = urlBasePart;
	}
	
	@Override
	public ClientResponse performRequest(ClientRequest request) {
		HttpURLConnection connection = getHttpUrlConnection(request);
		InputStream requestBody = request.getRequestBody();
		int nextByte;
		try {
			// Output must be enabled before connecting, or getOutputStream throws.
			connection.setDoOutput(requestBody != null);
			connection.connect();
			if (requestBody != null) {
				// Copies the body one byte at a time until read returns -1, fetching the
				// connection's output stream for each write.
				nextByte = requestBody.read();
				while (nextByte != -1) {
					connection.getOutputStream().write(nextByte);
					nextByte = requestBody.read();
				}
			}
			ClientResponse response = getResponse(connection);
			return response;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private HttpURLConnection getHttpUrlConnection(ClientRequest request) {
		HttpURLConnection connection;
		try {
			// Starts empty so the first value is preceded by "?" and later ones by "&"; a name
			// with several values repeats, e.g. {"a": ["1","2"]} gives "?a=1&a=2".
			String urlQueryPart = "";
			for (String paramName : request.getParameters().keySet()) {
				String[] paramValues = request.getParameters().get(paramName);
				for (String paramValue : paramValues) {
					if (urlQueryPart.isEmpty()) {
						urlQueryPart += "?";
					} else {
						urlQueryPart += "&";
					}
					urlQueryPart += URLEncoder.encode(paramName, "UTF-8");
					urlQueryPart += "=";
					urlQueryPart += URLEncoder.encode(paramValue, "UTF-8");
				}
			}
			URL url = new URL(urlBasePart + "/" + request.getUrlInfoPart() + urlQueryPart);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(request.getHttpMethod());
			// These defaults come first, and request headers are added with addRequestProperty, so
			// a caller's Accept adds a value instead of replacing text/xml.
			connection.setRequestProperty("Accept", "text/xml");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			for (String headerName : request.getHeaders().keySet()) {
				String headerValue = request.getHeaders().get(headerName);
				connection.addRequestProperty(headerName, headerValue);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return connection;
	}
	
	private ClientResponse getResponse(HttpURLConnection connection) throws IOException {
		// The status code and the unread input stream are handed to ClientResponse as they are.
		return new ClientResponse(connection.getResponseCode(), connection.getInputStream());
	}

}
