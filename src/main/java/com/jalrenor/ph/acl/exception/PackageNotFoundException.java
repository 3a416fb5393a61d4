/*
 * Signals status 404 with the fixed public reason "Not found". The no-argument form uses that text
 * as the internal reason too.
 */
package com.jalrenor.ph.acl.exception;

public class PackageNotFoundException extends PackageException {

    public static final String NOT_FOUND = "Not found";

    public PackageNotFoundException() {
        this(NOT_FOUND);
    }

    public PackageNotFoundException(String internalMessage) {
        super(404, NOT_FOUND, internalMessage);
    }

    public PackageNotFoundException(String internalMessage, Exception cause) {
        super(404, NOT_FOUND, internalMessage, cause);
    }

    /**
     * Private, so turning off the stack trace is reachable only through the stackless factories.
     */
    private PackageNotFoundException(String internalMessage, boolean writableStackTrace) {
        super(404, NOT_FOUND, internalMessage, writableStackTrace);
    }
    
    /**
     * Uses "Not found" as the internal reason as well.
     */
    public static PackageNotFoundException stackless() {
        return stackless(NOT_FOUND);
    }
    
    // Creates an instance that does not record a stack trace.
    public static PackageNotFoundException stackless(String internalMessage) {
        return new PackageNotFoundException(internalMessage, false);
    }
}
