/*
 * Signals a rejected request with status 400, using the fixed public reason "Bad Request" unless
 * the caller supplies its own.
 */
package com.jalrenor.ph.acl.exception;

public class PackageBadRequestException extends PackageException {

    public static final String BAD_REQUEST = "Bad Request";

    public PackageBadRequestException(String internalReason) {
        super(400, BAD_REQUEST, internalReason);

    }

    public PackageBadRequestException(String publicReason, String internalReason) {
        super(400, publicReason, internalReason);

    }
}
