/*
 * Curation failure that uses its one reason both publicly and internally. The status defaults to
 * 400.
 */
package com.jalrenor.ph.acl.exception;

public class PackageCurationException extends PackageException {

    public PackageCurationException(int status, String reason) {
        super(status, reason, reason);
    }

    public PackageCurationException(String reason) {
        super(400, reason, reason);
    }
}
