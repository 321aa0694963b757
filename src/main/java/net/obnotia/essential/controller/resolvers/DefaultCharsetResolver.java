package net.obnotia.essential.controller.resolvers;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import javax.inject.Inject;

import net.obnotia.essential.core.resolvers.HeaderResolver;
import net.obnotia.essential.core.utils.HeaderUtils;

/**
 * This implementation of the CharsetResolver interface is based on the implementation of the
 * HeaderResolver.
 * 
 */
public class DefaultCharsetResolver implements CharsetResolver {

	// Fields -------------------------------------------------------------------------------------

	private HeaderResolver headerResolver;

	// Constructors -------------------------------------------------------------------------------

	/**
	 * This is the constructor which is automatically called by the dependency injection
	 * infrastructure.
	 * 
	 * @param headerResolver
	 *            The header resolver to be used for resolving the character set.
	 */
	@Inject
	public DefaultCharsetResolver(HeaderResolver headerResolver) {
		this.headerResolver = headerResolver;
	}

	// Public Methods -----------------------------------------------------------------------------

	@Override
	public String getContentCharset() {
		// Passes UTF-8 as the fallback for when the Content-Type header carries no charset
		// attribute.
		return headerResolver.getHeaderValueAttribute("Content-Type", "charset", "UTF-8");
	}

	@Override
	public String getAcceptedCharset() throws UnsupportedEncodingException {
		// A request without Accept-Charset is treated as accepting only UTF-8.
		String[] acceptCharsetHeaderValues = headerResolver.getHeaderValues("Accept-Charset", new String[] { "UTF-8" });
		String[] acceptedCharsetEncodings = HeaderUtils.eliminateHeaderValuesAttributes(acceptCharsetHeaderValues);
		// The first entry the JVM supports wins, in header order. No weighting is applied here, so
		// an earlier entry beats a later one with a higher q-value.
		for (String acceptedCharset : acceptedCharsetEncodings) {
			// Entries may keep whitespace left over from splitting on commas, and
			// Charset.isSupported would reject such a padded name.
			acceptedCharset = acceptedCharset.trim();
			try {
				if (Charset.isSupported(acceptedCharset)) {
					return acceptedCharset;
				}
			} catch (IllegalCharsetNameException e) {
				// "*" and empty entries name no charset and are skipped.
			}
		}
		// Reached only when every listed charset is unknown to the JVM.
		throw new UnsupportedEncodingException("None of the accepted charset encodings are supported: "
				+ HeaderUtils.concatenateHeaderValues(acceptedCharsetEncodings));
	}

}
