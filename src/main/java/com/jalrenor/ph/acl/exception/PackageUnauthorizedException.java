/*
 * Signals status 401 with the public reason "Unauthorized" by default. The no-argument form also
 * uses that text as the internal reason.
 */
package com.jalrenor.ph.acl.exception;

public class PackageUnauthorizedException extends PackageException {

    public static final String UNAUTHORIZED = "Unauthorized";

    public PackageUnauthorizedException() {
        this(UNAUTHORIZED);
    }

    public PackageUnauthorizedException(String internalMessage) {
        super(401, UNAUTHORIZED, internalMessage);
    }

    public PackageUnauthorizedException(String publicReason, String internalReason) {
        super(401, publicReason, internalReason);
    }
}
