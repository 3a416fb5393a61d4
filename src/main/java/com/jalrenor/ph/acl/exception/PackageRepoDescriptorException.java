/*
 * Carries a status chosen by the caller with public and internal reasons and can chain a cause. It
 * adds nothing to the base type.
 */
package com.jalrenor.ph.acl.exception;

public class PackageRepoDescriptorException extends PackageException {
    public PackageRepoDescriptorException(int status, String publicReason, String internalReason) {
        super(status, publicReason, internalReason);
    }

    public PackageRepoDescriptorException(int status, String publicReason, String internalReason, Exception cause) {
        super(status, publicReason, internalReason, cause);
    }
}
