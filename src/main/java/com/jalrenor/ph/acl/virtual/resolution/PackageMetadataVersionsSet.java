/*
 * Pairs a set of metadata rows with a mutable priorities flag.
 */
package com.jalrenor.ph.acl.virtual.resolution;

import java.util.HashSet;
import java.util.Set;

public class PackageMetadataVersionsSet<T extends PackageMetadataRow> {
    private final Set<T> versions = new HashSet<>();
    private boolean isPriorities;

    public PackageMetadataVersionsSet(boolean isPriorities) {
        this.isPriorities = isPriorities;
    }

    /**
     * Returns the live set, so callers add rows to it directly; duplicate rows collapse by their
     * equals and hashCode.
     */
    public Set<T> getVersions() {
        return versions;
    }

    public boolean isPriorities() {
        return isPriorities;
    }

    public void setPriorities(boolean isPriorities) {
        this.isPriorities = isPriorities;
    }
}
