/*
 * Unchecked wrapper that copies the status and both reasons from a checked package exception and
 * keeps it as the cause. This lets the failure travel where checked exceptions cannot be thrown.
 * Lombok generates the getters.
 */
package com.jalrenor.ph.acl.exception;

import lombok.Getter;

@Getter
public class PackageRuntimeException extends RuntimeException {
    private final int status;
    private final String publicReason;
    private final String internalReason;

    public PackageRuntimeException(int status, String publicReason, String internalReason, PackageException cause) {
        super(publicReason, cause);
        this.status = status;
        this.publicReason = publicReason;
        this.internalReason = internalReason;
    }

    public PackageRuntimeException(PackageException packageException) {
        this(packageException.getStatus(), packageException.getPublicReason(), packageException.getInternalReason(), packageException);
    }
}
