/*
 * Carries the repository key, path and paging options for a package search.
 */
package com.jalrenor.ph.acl.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@AllArgsConstructor
public class PackageSearchContext {

    public static long UNLIMITED = 0;

    /**
     * Leaves limit at UNLIMITED (0), offset at 0 and subdirectories excluded; the builder gives
     * the same values, since they equal Java's zero defaults.
     */
    public PackageSearchContext(String repoKey, String path) {
        this.repoKey = repoKey;
        this.path = path;
    }

    private String repoKey;
    private String path;
    private long limit = UNLIMITED;
    private int offset = 0;
    private boolean includeSubdirectories = false;
}
