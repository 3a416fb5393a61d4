package com.jalrenor.ph.acl.listener;

import org.artifactory.common.repo.RepoInfo;

/**
 * Holds information about a Package repository configuration change event, like the repository key and info,
 * and the type of the Package configuration change.
 *
 */
public record PackageRepoConfigListenerContext(String repoKey, RepoInfo repoInfo, PackageConfigChangedEventType packageConfigChangedEventType) {
}
