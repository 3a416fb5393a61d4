/*
 * Signals status 409 with the public reason "Path already exists" by default. The two-argument
 * form takes the internal message first and the public reason second.
 */
package com.jalrenor.ph.acl.exception;

public class PackageConflictException extends PackageException {

    public static final String CONFLICT = "Path already exists";

    public PackageConflictException(String internalMessage) {
        super(409, CONFLICT, internalMessage);
    }

    public PackageConflictException(String internalMessage, String publicReason) {
        super(409, publicReason, internalMessage);

    }
}
