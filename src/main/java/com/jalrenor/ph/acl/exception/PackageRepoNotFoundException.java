/*
 * Not-found subtype with status 404, the public reason "Not found" and the caller's internal
 * message.
 */
package com.jalrenor.ph.acl.exception;

public class PackageRepoNotFoundException extends PackageNotFoundException {

    public PackageRepoNotFoundException(String internalMessage) {
        super(internalMessage);
    }
}
