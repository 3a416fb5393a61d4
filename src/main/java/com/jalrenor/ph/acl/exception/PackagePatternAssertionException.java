/*
 * Reports a pattern rejection as status 404. The single-argument form supplies a fixed public
 * reason about the include/exclude settings.
 */
package com.jalrenor.ph.acl.exception;

public class PackagePatternAssertionException extends PackageException {

    public PackagePatternAssertionException(String publicReason, String internalReason) {
        super(404, publicReason, internalReason);
    }
    
    public PackagePatternAssertionException(String internalReason) {
        super(404, "The repository rejected the artifact due to its include/exclude pattern settings", internalReason);
    }
}
