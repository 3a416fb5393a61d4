/*
 * Signals a curation block with status 403, and can also copy the message into a response header
 * whose name the caller picks.
 */
package com.jalrenor.ph.acl.exception;

import jakarta.annotation.Nullable;

public class PackageBlockedByCurationException extends PackageCurationException {
    @Nullable
    private final String headerName;

    public PackageBlockedByCurationException(String message) {
        this(message, null);
    }

    public PackageBlockedByCurationException(String message, @Nullable String headerName) {
        super(403, message);
        this.headerName = headerName;
        // With no header name nothing is added, so the headers map stays as the empty map the base
        // created.
        if (headerName != null) {
            getAdditionalHeaders().put(headerName, message);
        }
    }

    @Nullable
    public String getHeaderName() {
        return headerName;
    }
}
