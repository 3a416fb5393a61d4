/*
 * Two ways of handling a virtual request: resolving or merging.
 */
package com.jalrenor.ph.acl.virtual.resolution;

public enum VirtualResolutionStrategyType {
    RESOLVER,
    MERGER
}
