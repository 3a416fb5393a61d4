/*
 * Implements the three host service interfaces in memory, so a VirtualRepoTraversal can run
 * without a server. getSubRepositories answers only for the one virtual key and returns the added
 * repos in insertion order. fetch reads a sub-repository's file map and answers with a 404
 * unfounded resource when the path is absent. The virtual cache is a single map keyed by path
 * alone, and it is shared by the cache read, upload and undeploy methods, which ignore repository
 * keys. The fields are public so tests can seed timeouts, hold locks on the guard or inspect
 * uploads.
 */
package com.jalrenor.ph.acl.example;

import com.jalrenor.ph.acl.exception.PackageException;
import com.jalrenor.ph.acl.exception.PackageRepoNotFoundException;
import com.jalrenor.ph.acl.resource.PackageUnfoundedResource;
import com.jalrenor.ph.acl.service.PackageArtifactService;
import com.jalrenor.ph.acl.service.PackageRepoService;
import com.jalrenor.ph.acl.service.PackageUploadService;
import com.jalrenor.ph.acl.virtual.VirtualRepoTraversal;
import com.jalrenor.ph.acl.virtual.resolution.PackageRepo;
import com.jalrenor.ph.acl.virtual.resolution.PackageRequestContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.Value;

import org.artifactory.common.repo.PackageType;
import org.artifactory.common.resource.BaseResource;
import org.artifactory.confprop.ConfProps;
import org.artifactory.threadlocal.cache.ReposItemsThreadLocalCache;
import org.jfrog.common.concurrency.ConflictsGuard;

/**
 * The host's part, in memory: one virtual repository over sub-repositories that map paths to text,
 * with a virtual cache of its own.
 */
public class InMemoryHost implements PackageRepoService, PackageArtifactService, PackageUploadService {
    public final String virtualKey;
    public final PackageType packageType;
    /**
     * Sub-repositories in the order they were added, which is the order getSubRepositories hands
     * them out.
     */
    public final List<Repo> repos = new ArrayList<>();
    /**
     * Virtual cache keyed by path only; the repository key passed to the cache methods is not part
     * of the key.
     */
    public final Map<String, BaseResource> cache = new HashMap<>();
    /**
     * Configuration that each traversal wraps in a new ConfProps, such as merge lock timeouts and
     * the thread-local cache switch; tests change it between traversals.
     */
    public final Properties properties = new Properties();
    /**
     * Lock registry shared by every traversal this host creates, so a lock a test holds here is
     * seen by a merge running in another thread.
     */
    public final ConflictsGuard<String> guard = new ConflictsGuard<>();

    public InMemoryHost(String virtualKey, PackageType packageType) {
        this.virtualKey = virtualKey;
        this.packageType = packageType;
    }

    /**
     * Appends a repository with an empty, mutable file map and returns it so the caller can fill
     * its files; duplicate keys are not checked.
     */
    public Repo addRepo(String key, boolean priorityResolution) {
        Repo repo = new Repo(key, priorityResolution, new HashMap<>());
        repos.add(repo);
        return repo;
    }

    /**
     * Uses this host for all three services and passes in the shared guard.
     */
    public VirtualRepoTraversal traversal(ReposItemsThreadLocalCache threadLocalCache) {
        return new VirtualRepoTraversal(this, this, this, guard, new ConfProps(properties), threadLocalCache);
    }

    /**
     * A fresh thread-local cache on each call, so nothing is memoised from an earlier traversal.
     */
    public VirtualRepoTraversal traversal() {
        return traversal(new ReposItemsThreadLocalCache());
    }

    /** The host's download from one sub-repository. */
    public static BaseResource fetch(PackageRequestContext context, PackageRepo repo) {
        // The cast fails for any PackageRepo that is not this host's Repo; a path absent from the
        // map gives null and so the 404 result.
        String text = ((Repo) repo).getFiles().get(context.getPath());
        return text == null ? new PackageUnfoundedResource(repo.getKey(), context.getPath(), 404, "Not found")
                : TextResource.found(repo.getKey(), context.getPath(), text);
    }

    @Override
    public List<? extends PackageRepo> getSubRepositories(PackageRequestContext context, boolean filterDuplicationOfCacheRepos)
            throws PackageException {
        // Any other key throws, and the traversal test expects that to end as a 404 'Not found'
        // result.
        if (!virtualKey.equals(context.getRepoKey())) {
            throw new PackageRepoNotFoundException("No virtual repository " + context.getRepoKey());
        }
        // Returns the live list itself, so repos added or cleared later show up in the next
        // lookup.
        return repos;
    }

    @Override
    public PackageType getPackageType(String repoKey) {
        // The same type is returned for every key, unknown keys included.
        return packageType;
    }

    @Override
    public void undeployArtifact(String repoKey, String path) {
        // Removes by path alone, whatever repository key is given.
        cache.remove(path);
    }

    @Override
    public BaseResource getResourceFromVirtualCache(String repoKey, String path) {
        return cache.get(path);
    }

    @Override
    public BaseResource uploadToVirtualOrRemoteCache(String repoKey, String path, InputStream content) {
        try {
            // Reads the whole stream as UTF-8; the stored resource carries the repository key
            // passed in, and the cache entry holds the same instance that is returned.
            BaseResource stored = TextResource.found(repoKey, path, new String(content.readAllBytes(), StandardCharsets.UTF_8));
            cache.put(path, stored);
            return stored;
        } catch (IOException e) {
            // Rethrown unchecked because the interface method declares only PackageException.
            throw new UncheckedIOException(e);
        }
    }

    @Value
    public static class Repo implements PackageRepo {
        String key;
        boolean priorityResolution;
        Map<String, String> files;

        @Override
        public boolean isLocal() {
            return true;
        }

        @Override
        public InputStream getFileContent(String path) {
            // files.get gives null for an absent path, so this throws NullPointerException instead
            // of returning an empty stream.
            return new ByteArrayInputStream(files.get(path).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean isCache() {
            return false;
        }
    }

    /**
     * Found, expired and blocked are plain fields, so tests can build expired or blocked copies;
     * found() sets only found.
     */
    @Value
    public static class TextResource implements BaseResource {
        String repoKey;
        String path;
        String text;
        boolean found;
        boolean expired;
        boolean blocked;

        public static TextResource found(String repoKey, String path, String text) {
            return new TextResource(repoKey, path, text, true, false, false);
        }
    }

    /**
     * The two-argument constructor leaves the thread-local cache opt-in off.
     */
    @Value
    public static class Request implements PackageRequestContext {
        String repoKey;
        String path;
        boolean useLocalCacheForVirtualTraversal;

        public Request(String repoKey, String path) {
            this(repoKey, path, false);
        }

        public Request(String repoKey, String path, boolean useLocalCacheForVirtualTraversal) {
            this.repoKey = repoKey;
            this.path = path;
            this.useLocalCacheForVirtualTraversal = useLocalCacheForVirtualTraversal;
        }

        @Override
        public String getServletContextUrl() {
            return null;
        }

        @Override
        public String getZipResourcePath() {
            return null;
        }
    }
}
