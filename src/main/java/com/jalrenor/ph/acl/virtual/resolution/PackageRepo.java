/*
 * Declares what a package repository exposes: its key, local, cache and priority-resolution flags,
 * and file content by path.
 */
package com.jalrenor.ph.acl.virtual.resolution;

import java.io.InputStream;

public interface PackageRepo {
    String getKey();
    boolean isLocal();

    InputStream getFileContent(String path);
    boolean isPriorityResolution();

    boolean isCache();
}
