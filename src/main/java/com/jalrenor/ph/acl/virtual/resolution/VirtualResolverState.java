package com.jalrenor.ph.acl.virtual.resolution;

/**
 * Defines the different states of resolution for virtual repository operations.
 * Returned by PackageVirtualApiResolver to control the flow of resource collection and merging.
 *
 */
public enum VirtualResolverState {

    /**
     * Default state, returns the current value without collecting from other repositories.
     */
    returnCurrentValue,

    /**
     * Priority collection state, collects from priority repositories only.
     */
    collectedPriority,

    /**
     * Full collection state, collects from all repositories regardless of priority.
     */
    collectedAll
}
