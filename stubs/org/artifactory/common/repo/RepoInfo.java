// Stand-in for the host repository manager's repository description; the host hands it in.
package org.artifactory.common.repo;

public interface RepoInfo {
}
