/*
 * Declares the host's repository operations that the library calls: listing a virtual repository's
 * sub-repositories for a request, looking up a repository's package type, and removing an
 * artifact.
 */
package com.jalrenor.ph.acl.service;

import com.jalrenor.ph.acl.exception.PackageException;
import com.jalrenor.ph.acl.virtual.resolution.PackageRepo;
import com.jalrenor.ph.acl.virtual.resolution.PackageRequestContext;

import java.util.List;

import org.artifactory.common.repo.PackageType;

/**
 * Repository operations of the host, handed in by the library's caller.
 */
public interface PackageRepoService {
    List<? extends PackageRepo> getSubRepositories(PackageRequestContext context, boolean filterDuplicationOfCacheRepos)
            throws PackageException;

    PackageType getPackageType(String repoKey);

    void undeployArtifact(String repoKey, String path);
}
