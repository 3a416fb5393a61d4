/*
 * Represents a 304 status with both reasons empty and stores the caller's map as the additional
 * headers.
 */
package com.jalrenor.ph.acl.exception;

import jakarta.ws.rs.core.Response;

import java.util.Map;

public class PackageNotModifiedException extends PackageException {
    public PackageNotModifiedException(Map<String, String> additionalHeaders) {
        super(Response.Status.NOT_MODIFIED.getStatusCode(), "", "", additionalHeaders);
    }
}
