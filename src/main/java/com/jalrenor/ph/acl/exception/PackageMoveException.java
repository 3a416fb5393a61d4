/*
 * Move failure with a status chosen by the caller. The error text becomes the internal reason.
 */
package com.jalrenor.ph.acl.exception;

public class PackageMoveException extends PackageException {

    public PackageMoveException(int status, String reason, String error) {
        super(status, reason, error);
    }
}
