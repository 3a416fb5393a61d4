package com.jalrenor.ph.acl.resource;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.artifactory.common.resource.BaseResource;

/**
 * A resource that was not found, with the status code and reason that tell why.
 */
@Getter
@AllArgsConstructor
public class PackageUnfoundedResource implements BaseResource {
    private final String repoKey;
    private final String path;
    private final int statusCode;
    private final String reason;

    @Override
    public boolean isFound() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isBlocked() {
        return false;
    }
}
