package com.jalrenor.ph.acl.virtual.resolution;

import com.jalrenor.ph.acl.exception.PackageVirtualTraversalException;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.annotation.Nonnull;

import org.artifactory.common.resource.BaseResource;

public interface PackageVirtualDownloadMerger<T extends PackageMetadataRow> {

    /**
     * Extracts metadata from resources stored in storage.
     *
     * @param res     The resource from which metadata should be extracted
     * @param virtualRepoKey The virtual repository this resource belongs to
     * @param path The resource path
     * @param sourceRepo The source repository
     * @return Map of extracted data
     * @throws PackageVirtualTraversalException If extraction fails
     */
    @Nonnull
    default Map<String, LinkedHashSet<T>> extract(BaseResource res, String virtualRepoKey, String path, PackageRepo sourceRepo) throws PackageVirtualTraversalException {
        // Default extracts nothing; the returned Map.of() is immutable, so callers cannot add to
        // it.
        return Map.of();
    }

    /**
     * Merges data into a stream.
     * @param metadata The metadata to merge
     * @param requestContext The request context
     * @return  The merged InputStream
     * @throws PackageVirtualTraversalException If merging fails
     */
    @Nonnull
    default InputStream toInputStream(Map<String, PackageMetadataVersionsSet<T>> metadata, PackageRequestContext requestContext) throws PackageVirtualTraversalException {
        // Always fails with status 500, so any implementation that merges metadata must override
        // this.
        throw new PackageVirtualTraversalException(500, "Internal server error", "toInputStream was called without real implementation");
    }

    default boolean shouldCacheMergedMetadata(String virtualRepoKey, String path) throws PackageVirtualTraversalException {
        // Default caches merged metadata for every repository and path.
        return true;
    }
}
