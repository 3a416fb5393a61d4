/*
 * Checks what a PackageVirtualController does by default when a subclass overrides nothing. A
 * request against the virtual repo "virt" is translated for one sub-repository, then each default
 * hook is called once and its fixed answer is asserted.
 */
package com.jalrenor.ph.acl.virtual.resolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrenor.ph.acl.example.InMemoryHost;
import com.jalrenor.ph.acl.example.VirtualRepoExample.Row;
import com.jalrenor.ph.acl.exception.PackageVirtualTraversalException;
import com.jalrenor.ph.acl.model.PackageDownloadContext;

import java.util.Map;

import org.artifactory.common.repo.PackageType;
import org.junit.jupiter.api.Test;

class PackageVirtualControllerTest {
    @Test
    void defaultsTranslateResolveAndRefuseToSerialise() throws Exception {
        // The empty anonymous body means every call below runs the controller's default code.
        PackageVirtualController<Row> controller = new PackageVirtualController<>() {
        };
        PackageRequestContext request = new PackageRequestContext() {
            public String getRepoKey() {
                return "virt";
            }

            public String getPath() {
                return "a/b.tgz";
            }

            public String getAlternativeUrl() {
                return "https://mirror.invalid/a/b.tgz";
            }

            public String getServletContextUrl() {
                return null;
            }

            public String getZipResourcePath() {
                return "inner/c.json";
            }
        };
        // Adds a repository "npm-local" to a host named "virt" of NPM type and uses it as the
        // sub-repository.
        PackageRepo subRepo = new InMemoryHost("virt", PackageType.NPM).addRepo("npm-local", true);

        PackageDownloadContext download = controller.translateSubRepositoryContext(subRepo, request);
        // The repo key comes from the sub-repository, not from the request's "virt"; the path,
        // alternative URL and zip resource path are carried over unchanged.
        assertEquals("npm-local", download.getRepoKey());
        assertEquals("a/b.tgz", download.getPath());
        assertEquals("https://mirror.invalid/a/b.tgz", download.getAlternativeUrl());
        assertEquals("inner/c.json", download.getZipResourcePath());

        assertEquals(VirtualResolutionStrategyType.RESOLVER, controller.getVirtualResolutionStrategy(request));
        assertTrue(controller.extract(null, "virt", "a/b.tgz", subRepo).isEmpty());
        // Even an empty map makes the default throw, with status 500.
        assertEquals(500, assertThrows(PackageVirtualTraversalException.class,
                () -> controller.toInputStream(Map.of(), request)).getStatus());
        assertTrue(controller.shouldCacheMergedMetadata("virt", "a/b.tgz"));
        // The default cache path is the very request object, not a copy.
        assertSame(request, controller.getCachePath(request));
    }
}
