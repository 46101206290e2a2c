// Stands in for the host server's HttpInputStream: the body of an HTTP request.
package com.wm.net;

import java.io.FilterInputStream;
import java.io.InputStream;

public class HttpInputStream extends FilterInputStream {

    public HttpInputStream(InputStream body) {
        super(body);
    }
}
