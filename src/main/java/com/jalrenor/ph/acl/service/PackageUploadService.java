package com.jalrenor.ph.acl.service;

import com.jalrenor.ph.acl.exception.PackageException;

import java.io.InputStream;

import org.artifactory.common.resource.BaseResource;

/**
 * Artifact uploads of the host, handed in by the library's caller.
 */
public interface PackageUploadService {
    BaseResource uploadToVirtualOrRemoteCache(String repoKey, String path, InputStream content) throws PackageException;
}
