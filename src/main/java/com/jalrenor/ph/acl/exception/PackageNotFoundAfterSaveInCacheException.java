/*
 * Adds no state of its own: status 404 and the public reason "Not found" come from its parent,
 * with an optional cause.
 */
package com.jalrenor.ph.acl.exception;

public class PackageNotFoundAfterSaveInCacheException extends PackageNotFoundException {

    public PackageNotFoundAfterSaveInCacheException(String internalMessage) {
        super(internalMessage);
    }

    public PackageNotFoundAfterSaveInCacheException(String internalMessage, Exception cause) {
        super(internalMessage, cause);
    }
}
