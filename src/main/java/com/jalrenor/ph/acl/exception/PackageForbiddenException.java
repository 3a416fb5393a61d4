/*
 * Signals status 403. The public reason defaults to "Forbidden", and the no-argument form uses
 * that text as the internal reason too.
 */
package com.jalrenor.ph.acl.exception;

import java.util.Map;

public class PackageForbiddenException extends PackageException {
    public static final String FORBIDDEN = "Forbidden";

    public PackageForbiddenException() {
        this(FORBIDDEN);
    }

    public PackageForbiddenException(String internalMessage) {
        super(403, FORBIDDEN, internalMessage);
    }

    public PackageForbiddenException(String publicReason, String internalReason) {
        super(403, publicReason, internalReason);
    }

    /**
     * The headers map is handed to the base as is, not copied.
     */
    public PackageForbiddenException(String publicReason, String internalReason, Map<String, String> additionalHeaders) {
        super(403, publicReason, internalReason, additionalHeaders);
    }

    public PackageForbiddenException(String publicReason, String internalReason, Exception cause) {
        super(403, publicReason, internalReason, cause);
    }
}
