/*
 * Carries the repository key, path, content stream, length, checksums, headers and attributes of
 * one package upload; Lombok generates getters and chained setters that return this. The path is
 * final and fixed by the constructor, while the repository key can be replaced later, and headers
 * accumulate in one map owned by the object.
 */
package com.jalrenor.ph.acl.repo;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.SetMultimap;
import com.jalrenor.ph.acl.virtual.resolution.PackageUploadContext;

import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
public class PackageUploadContextImpl implements PackageUploadContext {
    private final String path;
    private final Map<String, String> requestHeaders = Maps.newHashMap();
    private String repoKey;
    private InputStream content;
    private long contentLength;
    private String sha1;
    private String sha256;
    private String md5;
    private SetMultimap<String, String> attributes = LinkedHashMultimap.create();
    private boolean skipPackageUsageTrack;

    public PackageUploadContextImpl(@Nonnull String repoKey, @Nonnull String path) {
        this.repoKey = repoKey;
        this.path = path;
    }

    /**
     * Null keys or values are dropped silently, and a repeated key overwrites its earlier value.
     */
    public PackageUploadContextImpl header(String key, String value) {
        if (key != null && value != null) {
            requestHeaders.put(key, value);
        }
        return this;
    }

    public void addRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders.putAll(requestHeaders);
    }

    /**
     * An empty multimap is ignored so the current attributes stay; a non-empty one is stored by
     * reference, not copied.
     */
    public PackageUploadContextImpl setAttributes(SetMultimap<String, String> attributes) {
        if (!attributes.isEmpty()) {
            this.attributes = attributes;
        }
        return this;
    }
}
