/*
 * Adapts a servlet response to the Essential controller Response interface. sendHeaders both
 * writes the status and headers to the wrapped response and remembers them, so the getters return
 * null until it has been called.
 */
package net.obnotia.essential.context.servlet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.controller.Response;
import net.obnotia.essential.controller.constants.HttpStatusCode;

/**
 * HTTP servlet response view as your personal Essential response.
 */
public class HttpServletResponseImpl implements Response {

	private HttpStatusCode httpStatusCode;
	private Map<String, String[]> headers;
	private HttpServletResponse response; 

	public HttpServletResponseImpl(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void sendHeaders(HttpStatusCode httpStatusCode, Map<String, String[]> headers) {
		this.httpStatusCode = httpStatusCode;
		// The map is kept by reference, so later changes the caller makes to it show in
		// getHeaders.
		this.headers = headers;
		response.setStatus(httpStatusCode.getCode());
		// Values go through addHeader, so each array element becomes its own header line, and a
		// second call adds to the earlier headers rather than replacing them.
		for (String headerName : headers.keySet()) {
			for (String headerValue : headers.get(headerName)) {
				response.addHeader(headerName, headerValue);
			}
		}
	}

	@Override
	public HttpStatusCode getStatusCode() {
		return httpStatusCode;
	}

	@Override
	public Map<String, String[]> getHeaders() {
		return headers;
	}

	@Override
	public OutputStream getBodyOutputStream() {
		try {
			return response.getOutputStream();
		} catch (IOException e) {
			throw new RuntimeException("Unable to resolve response body output stream", e);
		}
	}
	
}
