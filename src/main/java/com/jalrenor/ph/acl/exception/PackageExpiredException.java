/*
 * Reports an expired artifact as status 404 with a fixed public reason. Only the internal reason
 * and the optional cause vary.
 */
package com.jalrenor.ph.acl.exception;

public class PackageExpiredException extends PackageException {

    public static final String EXPIRED = "Requested artifact has expired";

    public PackageExpiredException() {
        this(EXPIRED);
    }

    public PackageExpiredException(String internalReason) {
        super(404, EXPIRED, internalReason);
    }

    public PackageExpiredException(String internalReason, Exception cause) {
        super(404, EXPIRED, internalReason, cause);
    }
}
