// Stand-in for the host repository manager's resource type; the host implements it.
package org.artifactory.common.resource;

public interface BaseResource {
    String getRepoKey();

    String getPath();

    boolean isFound();

    boolean isExpired();

    boolean isBlocked();
}
