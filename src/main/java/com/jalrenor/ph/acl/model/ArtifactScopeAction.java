package com.jalrenor.ph.acl.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Action that can be granted on an artifact scope, identified by a single letter.
 */
@RequiredArgsConstructor
@Getter
public enum ArtifactScopeAction {
  READ ("r"),
  WRITE ("w"),
  ANNOTATE ("a"),
  DELETE ("d");

  /**
   * Letters are distinct across constants, so each letter identifies exactly one action.
   */
  private final String letter;
}
