/*
 * Immutable key naming a repository and an optional path inside it, built only through the static
 * factories, which normalize the path so equal targets compare equal.
 */
package com.jalrenor.ph.acl.model;

import jakarta.annotation.Nullable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

@Getter
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class ArtifactScopeTarget {
  private final String repoKey;
  @Nullable private final String path;

  public static ArtifactScopeTarget ofRepo(@NonNull String repoKey) {
    return of(repoKey, null);
  }

  public static ArtifactScopeTarget of(@NonNull String repoKey, @Nullable String path) {
    // A null, empty or blank path becomes null and others are trimmed, so of("libs", " ") equals
    // ofRepo("libs").
    return new ArtifactScopeTarget(repoKey, StringUtils.trimToNull(path));
  }
}
