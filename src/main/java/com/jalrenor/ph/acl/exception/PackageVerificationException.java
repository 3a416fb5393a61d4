/*
 * Verification cancellation with status 409 that uses one message for both reasons.
 */
package com.jalrenor.ph.acl.exception;

public class PackageVerificationException extends PackageCancelException {

    public PackageVerificationException(String msg) {
        super(409, msg, msg);
    }
}
