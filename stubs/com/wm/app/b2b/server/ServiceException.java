// Stands in for the host server's ServiceException: the failure of a service.
package com.wm.app.b2b.server;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
