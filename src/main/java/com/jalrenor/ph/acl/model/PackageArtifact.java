package com.jalrenor.ph.acl.model;

/**
 * An artifact of a Package repository, handed to the listeners and search results by the host.
 */
public interface PackageArtifact {
}
