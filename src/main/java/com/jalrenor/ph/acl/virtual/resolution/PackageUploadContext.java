/*
 * Read-only view of a package upload: repository key and path are required, while content and the
 * three checksums may be null.
 */
package com.jalrenor.ph.acl.virtual.resolution;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.SetMultimap;

import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface PackageUploadContext {
    @Nonnull
    String getRepoKey();

    @Nonnull
    String getPath();

    @Nonnull
    default Map<String, String> getRequestHeaders() {
        return Map.of();
    }

    /**
     * The default builds a fresh empty multimap on each call, so attributes added to it are lost.
     */
    @Nonnull
    default SetMultimap<String, String> getAttributes() {
        return LinkedHashMultimap.create();
    }

    @Nullable
    InputStream getContent();

    long getContentLength();

    @Nullable
    String getSha1();

    @Nullable
    String getSha256();

    @Nullable
    String getMd5();

    default boolean isSkipPackageUsageTrack() {
        return false;
    }
}
