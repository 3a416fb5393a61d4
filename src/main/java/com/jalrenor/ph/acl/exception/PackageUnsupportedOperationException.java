/*
 * Signals status 501. The constructors chain, so the no-argument form ends with the public reason
 * "Not supported" and the internal message "Operation not supported".
 */
package com.jalrenor.ph.acl.exception;

public class PackageUnsupportedOperationException extends PackageException {
    public PackageUnsupportedOperationException() {
        this("Operation not supported");
    }
    
    public PackageUnsupportedOperationException(String internalMessage) {
        this("Not supported", internalMessage);
    }
    
    public PackageUnsupportedOperationException(String publicReason, String internalMessage) {
        super(501, publicReason, internalMessage);
    }
}
