/*
 * Adapts a servlet request to the Essential controller Request interface. It reads the method,
 * path info, parameters and body straight from the wrapped request, and copies the headers into a
 * fresh map on each call.
 */
package net.obnotia.essential.context.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.obnotia.commons.collections.CaseInsensitiveMap;
import net.obnotia.essential.controller.Request;

/**
 * HTTP servlet request view as your personal Essential request.
 */
public class HttpServletRequestImpl implements Request {
	
	private HttpServletRequest request;

	public HttpServletRequestImpl(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public String getHttpMethod() {
		return request.getMethod();
	}

	@Override
	public String getUrlInfoPart() {
		return request.getPathInfo();
	}

	@Override
	public Map<String, String[]> getHeaders() {
		Map<String, String[]> headers = new CaseInsensitiveMap();
		// Each header name maps to all of its values, so two Accept lines give an array of length
		// two; a new map is built on every call.
		for (Iterator iterator = Collections.list(request.getHeaderNames()).iterator(); iterator.hasNext();) {
			String headerName = (String) iterator.next();
			Enumeration<String> headerValues = request.getHeaders(headerName);
			List<String> headerValueList = Collections.list(headerValues);
			headers.put(headerName, headerValueList.toArray(new String[headerValueList.size()]));
		}
		return headers;
	}

	@Override
	public Map<String, String[]> getParameters() {
		return request.getParameterMap();
	}

	@Override
	public InputStream getBodyInputStream() {
		// The comparison is exact and case-sensitive, so only PUT and POST expose a body; every
		// other method returns null.
		if (getHttpMethod().equals("PUT") || getHttpMethod().equals("POST")) {
			try {
				return request.getInputStream();
			} catch (IOException e) {
				throw new RuntimeException("Unable to resolve request body input stream", e);
			}
		} else {
			return null;
		}
	}

}
