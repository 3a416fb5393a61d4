/*
 * Checked base exception that pairs an HTTP-style status with a public reason, which is also the
 * exception message, and an internal reason. It also holds a map of extra headers. Subclasses fix
 * the status and default reasons, and callers read them back through the getters.
 */
package com.jalrenor.ph.acl.exception;

import java.util.HashMap;
import java.util.Map;

public class PackageException extends Exception {

    private final int status;
    private final String publicReason;
    private final String internalReason;
    private final Map<String, String> additionalHeaders;

    public PackageException(int status, String publicReason, String internalReason) {
        super(publicReason);
        this.status = status;
        this.publicReason = publicReason;
        this.internalReason = internalReason;
        this.additionalHeaders = new HashMap<>();
    }

    /**
     * Stores the given map itself rather than a new one, so later header additions go into the
     * caller's map.
     */
    public PackageException(int status, String publicReason, String internalReason, Map<String, String> additionalHeaders) {
        super(publicReason);
        this.status = status;
        this.publicReason = publicReason;
        this.internalReason = internalReason;
        this.additionalHeaders = additionalHeaders;
    }

    public PackageException(int status, String publicReason, String internalReason, Exception cause) {
        super(publicReason, cause);
        this.status = status;
        this.publicReason = publicReason;
        this.internalReason = internalReason;
        this.additionalHeaders = new HashMap<>();
    }
    
    /**
     * Passing false for writableStackTrace skips stack capture, while suppression stays enabled.
     */
    protected PackageException(int status, String publicReason, String internalReason, boolean writableStackTrace) {
        super(publicReason, null, true, writableStackTrace);
        this.status = status;
        this.publicReason = publicReason;
        this.internalReason = internalReason;
        this.additionalHeaders = new HashMap<>();
    }

    public int getStatus() {
        return status;
    }

    public String getPublicReason() {
        return publicReason;
    }

    public String getInternalReason() {
        return internalReason;
    }

    /**
     * Returns the live map, so callers such as subclass constructors can add headers to it.
     */
    public Map<String, String> getAdditionalHeaders() {
        return additionalHeaders;
    }
}
