/*
 * Carries a status chosen by the caller and is the parent of the layout, layout-conflict and
 * verification rejections.
 */
package com.jalrenor.ph.acl.exception;

public class PackageCancelException extends PackageException {

    public PackageCancelException(int status, String publicReason, String internalReason) {
        super(status, publicReason, internalReason);
    }

}
