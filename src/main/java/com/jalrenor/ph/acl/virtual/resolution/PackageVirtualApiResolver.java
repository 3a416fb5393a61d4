package com.jalrenor.ph.acl.virtual.resolution;

import org.artifactory.common.resource.BaseResource;

/**
 * Interface for resolving virtual repository API requests.
 * Determines whether a request returns the current value or continues collecting results.
 *
 */
public interface PackageVirtualApiResolver {

    /**
     * Determines the state of resolution for the current request.
     * 
     * @return The state of resolution - returning the current value, collecting priority repositories, or collecting all
     */
    default VirtualResolverState getResolverState() {
        // By default, resolution stops with the current value and nothing is collected from other
        // repositories.
        return VirtualResolverState.returnCurrentValue;
    }

    /**
     * Default returns null, supplying no replacement resource for any repository.
     */
    default BaseResource overrideResource(String repo, PackageRequestContext requestContext) {
        return null;
    }
}
