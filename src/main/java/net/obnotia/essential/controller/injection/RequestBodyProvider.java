/*
 * Injection provider for the request body stream.
 */
package net.obnotia.essential.controller.injection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Provider;

import net.obnotia.essential.context.Request;

public class RequestBodyProvider implements Provider<InputStream> {
    
    private Request request;
    
    @Inject
    public RequestBodyProvider(final Request request) {
        this.request = request;
    }
    
    @Override
    public InputStream get() {
        InputStream inputStream = this.request.getBodyInputStream();
        // A request without a body yields an empty stream rather than null, so injected code can
        // read it and reach end of stream at once.
        if (inputStream == null) {
            inputStream = new ByteArrayInputStream(new byte[0]);
        }
        return inputStream;
    }
}
