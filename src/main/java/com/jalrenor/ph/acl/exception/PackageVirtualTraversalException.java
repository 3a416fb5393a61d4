/*
 * Carries a status and reasons for a failure and can chain a cause.
 */
package com.jalrenor.ph.acl.exception;

public class PackageVirtualTraversalException extends PackageException {

    /**
     * Copies the status and both reasons from the wrapped exception and keeps it as the cause.
     */
    public PackageVirtualTraversalException(PackageException e) {
        super(e.getStatus(), e.getPublicReason(), e.getInternalReason(), e);
    }

    public PackageVirtualTraversalException(int status, String publicMessage, String internalMessage, Exception e) {
        super(status, publicMessage, internalMessage, e);
    }

    public PackageVirtualTraversalException(int status, String publicMessage, String internalMessage) {
        super(status, publicMessage, internalMessage);
    }
}
