/*
 * Mutable state for one package upload: repository key, fixed path, content stream with its length
 * and checksums, request headers and attributes. Headers are kept in a CaseInsensitiveHeadersMap,
 * and attributes in an insertion-ordered multimap. After construction, callers fill in the rest
 * through setters and the chainable header and setAttributes methods.
 */
package com.jalrenor.ph.acl.model;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.SetMultimap;
import com.jalrenor.ph.acl.virtual.resolution.PackageUploadContext;

import jakarta.annotation.Nonnull;

import java.io.InputStream;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class PackageUploadContextImpl implements PackageUploadContext {
    @Getter private final String path;
    @Getter private final Map<String, String> requestHeaders = new CaseInsensitiveHeadersMap();
    @Setter
    @Getter private String repoKey;
    @Setter
    @Getter private InputStream content;
    @Setter
    @Getter private long contentLength;
    @Setter
    @Getter private String sha1;
    @Setter
    @Getter private String sha256;
    @Setter
    @Getter private String md5;
    /**
     * LinkedHashMultimap keeps insertion order and stores a duplicate key/value pair only once.
     */
    @Getter private SetMultimap<String, String> attributes = LinkedHashMultimap.create();
    @Setter
    @Getter private boolean skipPackageUsageTrack;
    @Setter
    @Getter private boolean isSystemGenerated;

    public PackageUploadContextImpl(@Nonnull String repoKey, @Nonnull String path) {
        this.repoKey = repoKey;
        this.path = path;
    }

    /**
     * Drops the pair if either the key or the value is null, so optional headers can be chained
     * without checks; returns this for chaining.
     */
    public PackageUploadContextImpl header(String key, String value) {
        if (key != null && value != null) {
            requestHeaders.put(key, value);
        }
        return this;
    }

    /**
     * Unlike header, this does not filter out null keys or values.
     */
    public void addRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders.putAll(requestHeaders);
    }

    /**
     * An empty multimap is ignored and the current attributes stay. A non-empty one replaces the
     * field by reference rather than merging.
     */
    public PackageUploadContextImpl setAttributes(SetMultimap<String, String> attributes) {
        if (!attributes.isEmpty()) {
            this.attributes = attributes;
        }
        return this;
    }
}
