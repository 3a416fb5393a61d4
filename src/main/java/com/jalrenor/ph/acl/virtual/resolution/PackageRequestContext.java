/*
 * Describes a package request for virtual resolution: implementations supply repository key, path,
 * servlet context URL and zip resource path, while defaults give no headers, no alternative URL
 * and no local-cache traversal.
 */
package com.jalrenor.ph.acl.virtual.resolution;

import java.util.Map;

import javax.annotation.Nullable;

import lombok.NonNull;

public interface PackageRequestContext {
    String getRepoKey();

    default boolean isUseLocalCacheForVirtualTraversal() { return false; }

    String getPath();

    @NonNull
    default Map<String, String> getRequestHeaders() {
        return Map.of();
    }

    @Nullable
    default String getAlternativeUrl() { return null; }

    String getServletContextUrl();

    default String getRequestContextInfo() {
        return getPath();
    }

    String getZipResourcePath();
}
