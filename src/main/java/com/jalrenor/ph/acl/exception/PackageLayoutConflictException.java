/*
 * Layout-conflict cancellation with status 409 that uses one message for both reasons.
 */
package com.jalrenor.ph.acl.exception;

public class PackageLayoutConflictException extends PackageCancelException {
    
    public PackageLayoutConflictException(String message) {
        super(409, message, message);
    }
}
