package com.jalrenor.ph.acl.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The download request as translated for a single sub-repository of a virtual repository.
 */
@Getter
@AllArgsConstructor
public class PackageDownloadContext {
    private final String repoKey;
    private final String path;
    private final String alternativeUrl;
    private final String zipResourcePath;
}
