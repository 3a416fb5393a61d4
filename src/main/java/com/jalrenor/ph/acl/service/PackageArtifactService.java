package com.jalrenor.ph.acl.service;

import com.jalrenor.ph.acl.exception.PackageException;

import org.artifactory.common.resource.BaseResource;

/**
 * Artifact reads of the host, handed in by the library's caller.
 */
public interface PackageArtifactService {
    BaseResource getResourceFromVirtualCache(String repoKey, String path) throws PackageException;
}
