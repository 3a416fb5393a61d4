/*
 * Metadata row exposing a string identifier, compared by its own equals and hashCode.
 */
package com.jalrenor.ph.acl.virtual.resolution;

public interface PackageMetadataRow {
    String getPackageIdentifier();

    boolean equals(Object o);

    int hashCode();
}
