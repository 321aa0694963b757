package net.obnotia.essential.context.spring;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Holds the response of the request the current thread serves, which Spring does not offer for
 * injection itself. Deployed through a DelegatingFilterProxy named after this bean.
 */
@Component
public class SpringHttpServletResponseFilter extends OncePerRequestFilter {

	private final ThreadLocal<HttpServletResponse> response = new ThreadLocal<HttpServletResponse>();

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		this.response.set(response);
		try {
			chain.doFilter(request, response);
		} finally {
			this.response.remove();
		}
	}

	public HttpServletResponse getHttpServletResponse() {
		return response.get();
	}
}
