/*
 * Combines the download-merger and API-resolver contracts into one controller per metadata row
 * type. Its defaults map a request onto a member repository's download, choose resolver or merger
 * handling, and pick the cache path.
 */
package com.jalrenor.ph.acl.virtual.resolution;

import com.jalrenor.ph.acl.exception.PackageException;
import com.jalrenor.ph.acl.model.PackageDownloadContext;

import javax.validation.constraints.NotNull;

import lombok.NonNull;

/**
 * Interface for metadata merging logic in virtual repositories.
 * Handles merging metadata from different sources within a virtual repository context.
 *
 */
public interface PackageVirtualController<T extends PackageMetadataRow>
        extends
            PackageVirtualDownloadMerger<T>,
            PackageVirtualApiResolver {

    @NonNull
    default PackageDownloadContext translateSubRepositoryContext(PackageRepo remoteSource, PackageRequestContext requestContext) throws PackageException {
        // Takes the member repository's key and copies the request's path, alternative URL and zip
        // resource path unchanged.
        return new PackageDownloadContext(remoteSource.getKey(), requestContext.getPath(), requestContext.getAlternativeUrl(), requestContext.getZipResourcePath());
    }

    @NotNull
    default VirtualResolutionStrategyType getVirtualResolutionStrategy(PackageRequestContext packageRequestContext) {
        return VirtualResolutionStrategyType.RESOLVER;
    }

    /**
     * By default, caching uses the incoming request context itself.
     */
    default PackageRequestContext getCachePath(PackageRequestContext basePath) {
        return basePath;
    }
}
