/*
 * Reports status 500 with a fixed generic public reason and keeps the detail only in the internal
 * message and optional cause.
 */
package com.jalrenor.ph.acl.exception;

public class PackageInternalServerError extends PackageException {
    public static final String INTERNAL_SERVER_ERROR = "Internal server error";

    public PackageInternalServerError(String internalMessage) {
        super(500, INTERNAL_SERVER_ERROR, internalMessage);
    }

    public PackageInternalServerError(String internalMessage, Exception cause) {
        super(500, INTERNAL_SERVER_ERROR, internalMessage, cause);
    }
}
