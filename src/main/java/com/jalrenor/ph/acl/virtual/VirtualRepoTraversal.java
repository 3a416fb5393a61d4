package com.jalrenor.ph.acl.virtual;

import com.google.common.collect.Maps;
import com.jalrenor.ph.acl.exception.PackageException;
import com.jalrenor.ph.acl.exception.PackageVirtualTraversalException;
import com.jalrenor.ph.acl.resource.PackageUnfoundedResource;
import com.jalrenor.ph.acl.service.PackageArtifactService;
import com.jalrenor.ph.acl.service.PackageRepoService;
import com.jalrenor.ph.acl.service.PackageUploadService;
import com.jalrenor.ph.acl.virtual.resolution.PackageMetadataRow;
import com.jalrenor.ph.acl.virtual.resolution.PackageMetadataVersionsSet;
import com.jalrenor.ph.acl.virtual.resolution.PackageRepo;
import com.jalrenor.ph.acl.virtual.resolution.PackageRequestContext;
import com.jalrenor.ph.acl.virtual.resolution.PackageVirtualApiResolver;
import com.jalrenor.ph.acl.virtual.resolution.PackageVirtualController;
import com.jalrenor.ph.acl.virtual.resolution.VirtualResolutionStrategyType;
import com.jalrenor.ph.acl.virtual.resolution.VirtualResolverState;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.extern.slf4j.Slf4j;

import org.apache.http.HttpStatus;
import org.artifactory.common.repo.PackageType;
import org.artifactory.common.resource.BaseResource;
import org.artifactory.confprop.ConfProps;
import org.artifactory.threadlocal.cache.ReposItemsThreadLocalCache;
import org.jfrog.common.concurrency.ConflictsGuard;

/**
 * This class traverses through all the repositories within a virtual repo and performs 1 of 2 types of resolutions<br/>
 * 1. (merges) the metadata from all aggregated repositories and deploys the merged result to the virtual cache repo.
 * <br/>
 * 2. (resolves) a single response by its priority (used for general resolutions)<br/>
 * when no data is returned from the aggregated repos and a 401 or 403 error was returned by a repo,
 * we will return that error.
 */

@Slf4j
public class VirtualRepoTraversal {
    private final PackageRepoService repoService;
    private final PackageArtifactService downloadService;
    private final PackageUploadService uploadService;
    private final ConflictsGuard<String> guard;
    private final ConfProps confProps;
    private final ReposItemsThreadLocalCache reposItemsThreadLocalCache;

    public static final String MERGE_LOCK_TIMEOUT_PROP_GLOBAL_KEY = "virtual.repo.metadata.merge.lock.timeout.sec";
    /**
     * The positional %1$s and %2$s let the repo key be built by appending to this format, with the
     * package type passed first in both.
     */
    public static final String MERGE_LOCK_TIMEOUT_PROP_PACKAGE_KEY = MERGE_LOCK_TIMEOUT_PROP_GLOBAL_KEY + ".%1$s";
    public static final String MERGE_LOCK_TIMEOUT_PROP_REPO_KEY = MERGE_LOCK_TIMEOUT_PROP_PACKAGE_KEY + ".%2$s";
    public static final String PACKAGE_HANDLER_THREAD_LOCAL_CACHE_ENABLED = "ph.thread.local.cache.enabled";

    public static final int DEFAULT_MERGE_LOCK_TIMEOUT_SEC = 120;

    public VirtualRepoTraversal(PackageRepoService repoService, PackageArtifactService downloadService,
            PackageUploadService uploadService, ConflictsGuard<String> guard, ConfProps confProps,
            ReposItemsThreadLocalCache reposItemsThreadLocalCache) {
        this.repoService = repoService;
        this.downloadService = downloadService;
        this.uploadService = uploadService;
        this.guard = guard;
        this.confProps = confProps;
        this.reposItemsThreadLocalCache = reposItemsThreadLocalCache;
    }

    public BaseResource resolve(PackageRequestContext context,
            PackageVirtualController<?> controller, BiFunction<PackageRequestContext, PackageRepo, BaseResource> getResourceFromRepo)
            throws PackageVirtualTraversalException {
        log.debug("Consulting the virtual repo download strategy");
        PackageRequestContext cachePath = controller.getCachePath(context);
        BaseResource cachedResource = getInfoFromCache(cachePath, controller);

        // For non-MERGER strategies the cache lookup returns null, so this check fails and the
        // aggregated repos are always searched.
        if (isAvailable(cachedResource)) {
            return cachedResource;
        }

        BaseResource searchableResource = getInfoFromSearchableRepositories(context, controller, getResourceFromRepo);
        // The stale cache entry is removed only when the search itself reports not found.
        cleanCacheIfNecessary(cachedResource, searchableResource);
        log.debug("Returning resource as found in the aggregated repositories");
        return searchableResource;
    }

    /**
     * Evicts the cached resource when it is expired or blocked and the search within the aggregated repos
     * did not find it, so that a stale resource is not kept in the cache.
     */
    private void cleanCacheIfNecessary(BaseResource cachedResource, BaseResource searchableResource) {
        // The search result is checked for null before isFound is called on it.
        if (searchableResource != null && !searchableResource.isFound() && isFoundButNotAvailable(cachedResource)) {
            log.debug("Resource was not found but is still cached - removing from the cache");
            repoService.undeployArtifact(cachedResource.getRepoKey(), cachedResource.getPath());
        }
    }

    private boolean isFoundButNotAvailable(BaseResource cachedResource) {
        return cachedResource != null && (cachedResource.isExpired() || cachedResource.isBlocked());
    }

    /**
     * Resource is found, not expired and not blocked.
     */
    private boolean isAvailable(BaseResource cachedResource) {
        return cachedResource != null && cachedResource.isFound() && !cachedResource.isExpired()
                && !cachedResource.isBlocked();
    }

    /**
     * Unlike isAvailable, this also accepts an expired resource, but still never a blocked one.
     */
    private boolean isAvailableOrExpired(BaseResource resource) {
        return resource != null && (resource.isFound() || resource.isExpired()) && !resource.isBlocked();
    }

    /**
     * Retrieve cached version of metadata (only for the MERGER strategy).
     */
    @Nullable
    private BaseResource getInfoFromCache(PackageRequestContext context, PackageVirtualController<?> controller)
            throws PackageVirtualTraversalException {
        VirtualResolutionStrategyType virtualResolutionStrategy = controller.getVirtualResolutionStrategy(context);
        // Only merged metadata is kept in the virtual cache. Other strategies always read from the
        // aggregated repos.
        if (VirtualResolutionStrategyType.MERGER == virtualResolutionStrategy) {
            try {
                log.debug("Trying to retrieve resource info from the local storage: {}/{}", context.getRepoKey(),
                        context.getPath());
                return downloadService.getResourceFromVirtualCache(context.getRepoKey(), context.getPath());
            } catch (PackageException e) {
                throw new PackageVirtualTraversalException(e);
            }
        }

        return null;
    }

    /**
     * Searches for the resource within the aggregated repositories of the virtual repo.
     * <p>
     * Download strategies:
     * 1. MERGER - download all metadata and merge into one set of data and deploy a joined metadata file to the
     * cache repo. Use if available.
     * 2. RESOLVER - return a single resource, selected according to the repositories priority.
     */
    private <T extends PackageMetadataRow> BaseResource getInfoFromSearchableRepositories(PackageRequestContext context,
            PackageVirtualController<T> controller, BiFunction<PackageRequestContext, PackageRepo, BaseResource> getResourceFromRepo) {
        log.debug("Searching for info in aggregated repositories");
        try {
            List<? extends PackageRepo> repositories = repoService.getSubRepositories(context,
                    shouldFilterDuplicationOfCacheRepos(controller, context));
            // When there are no sub-repositories, the result is a plain 404 and no merge or upload
            // takes place.
            if (repositories == null || repositories.isEmpty()) {
                log.debug("Unable to find aggregated repositories to search within - returning un-found resource");
                return newUnfoundResource(context);
            }

            switch (controller.getVirtualResolutionStrategy(context)) {
                case RESOLVER:
                    if (shouldUseLocalCache(context)) {
                        // The resolution is wrapped in the per-thread cache, keyed by the virtual
                        // repo key, and the result is cast back.
                        return (BaseResource) reposItemsThreadLocalCache.wrap(context.getRepoKey(),() -> searchInRepositories(context, controller, repositories, getResourceFromRepo));
                    }
                    return searchInRepositories(context, controller, repositories, getResourceFromRepo);
                case MERGER:
                    return getMergedInfoFromSearchableRepositories(context, controller, repositories, getResourceFromRepo);
                default:
                    return newUnfoundResource(context);
            }
        } catch (PackageException e) {
            // A PackageException here, from the sub-repo lookup or from a strategy branch, becomes
            // a 404 instead of an error.
            log.debug("Virtual repo: {} not exists ", context.getRepoKey(), e);
            return newUnfoundResource(context);
        }
    }

    /**
     * Duplicated cache repositories are filtered out unless we are a resolver returning the current value.
     */
    private boolean shouldFilterDuplicationOfCacheRepos(PackageVirtualController<?> controller, PackageRequestContext context) {
        return !controller.getVirtualResolutionStrategy(context).equals(VirtualResolutionStrategyType.RESOLVER)
                || !controller.getResolverState().equals(VirtualResolverState.returnCurrentValue);
    }

    /**
     * Tries to acquire lock before a search and merge process of package metadata file. Once locked, searches for a
     * cached metadata file at virtual cache; if none is available, a search and merge process is started and its
     * results are cached for future requests. <br/>
     * If the lock could not be acquired, the virtual cache is searched again (also accepting an expired resource)
     * before falling back to a search and merge process.
     *
     * @param context             - request context
     * @param controller          - the virtual application adapter
     * @param repositories        - list of repositories
     * @param getResourceFromRepo - fetches the resource from a single repository
     * @return the latest metadata file or not found error
     */
    private <T extends PackageMetadataRow> BaseResource getMergedInfoFromSearchableRepositories(PackageRequestContext context,
            PackageVirtualController<T> controller, List<? extends PackageRepo> repositories,
            BiFunction<PackageRequestContext, PackageRepo, BaseResource> getResourceFromRepo) throws PackageVirtualTraversalException {
        PackageRequestContext cachePath = controller.getCachePath(context);
        try {
            String key = cachePath.getRepoKey() + "/" + cachePath.getPath();
            log.debug("Trying to lock on key {}", key);

            // If the lock is not acquired within the timeout, tryToLock returns false and the code
            // below runs without the lock, so two threads may merge and upload the same path. The
            // timeout is looked up by the package type of the cache repo key.
            boolean locked = guard.tryToLock(key,
                    resolveMergeLockTimeoutSec(repoService.getPackageType(cachePath.getRepoKey()), cachePath.getRepoKey()), TimeUnit.SECONDS);

            if (locked) {
                try {
                    log.debug("Successfully locked on key {}", key);

                    // Search for a cache metadata file
                    BaseResource cachedResource = getInfoFromCache(cachePath, controller);
                    if (isAvailable(cachedResource)) {
                        log.debug("Found resource on virtual cache with key {}, skipping merge process.", key);
                        return cachedResource;
                    }

                    log.debug("Searching, merging and caching new metadata file with key {}", key);
                    return searchInRepositories(context, controller, repositories, cachePath, getResourceFromRepo);
                } finally {
                    // Unlock in finally so the key is released on the early return, after the
                    // merge, and when the merge throws. Otherwise later callers would wait out the
                    // full timeout.
                    guard.unlock(key);
                }
            }

            log.debug("Could not acquire lock on key {}. Searching in virtual cache again.", key);

            // The cache is read again because the thread holding the lock may have finished its
            // merge in the meantime.
            BaseResource baseResource = getInfoFromCache(cachePath, controller);
            // Without the lock, an expired cached copy is accepted as well. This serves the older
            // file rather than starting another merge while the lock holder is still working. A
            // blocked copy is never accepted.
            if (isAvailableOrExpired(baseResource)) {
                return baseResource;
            }

            log.debug("No resource was found with key {}. Searching, merging and caching new metadata file.", key);
            return searchInRepositories(context, controller, repositories, cachePath, getResourceFromRepo);

        } catch (InterruptedException e) {
            // Restore the interrupt flag that InterruptedException cleared, so callers up the
            // stack still see the interrupt.
            Thread.currentThread().interrupt();
            log.error("Failed to wait for merging virtual metadata, repoKey: {}, path: {}",
                    cachePath.getRepoKey(), cachePath.getPath(), e);

            // merge process failed, searching for previous resource in cache store
            BaseResource cachedResource = getInfoFromCache(cachePath, controller);
            // After an interrupt, a cached copy is served even if expired. Otherwise the result is
            // a 404, and no merge is attempted.
            if (isAvailableOrExpired(cachedResource)) {
                return cachedResource;
            }

            return newUnfoundResource(context);
        }
    }


    /**
     * Resolve the merge lock timeout in seconds configuration value.
     * <p>
     * Resolves first from a conf prop per {@code packageType} and {@code repoKey}, if it is not available then resolved
     * from conf prop per {@code packageType} and if still missing then resolved from global conf prop for all packages
     */
    private int resolveMergeLockTimeoutSec(PackageType packageType, String repoKey) {
        // The fallbacks are nested arguments, so all three lookups always run, and the most
        // specific value that is set wins. For package type X and repo key r, the lookups are
        // "...lock.timeout.sec.X.r", then "...lock.timeout.sec.X", then the global key, then 120.
        return confProps.getIntValue(String.format(MERGE_LOCK_TIMEOUT_PROP_REPO_KEY, packageType, repoKey),
                confProps.getIntValue(String.format(MERGE_LOCK_TIMEOUT_PROP_PACKAGE_KEY, packageType),
                        confProps.getIntValue(MERGE_LOCK_TIMEOUT_PROP_GLOBAL_KEY, DEFAULT_MERGE_LOCK_TIMEOUT_SEC)));
    }


    /**
     * Searches for a resource within all metadata repository in the virtual application.
     */
    private <T extends PackageMetadataRow> BaseResource searchInRepositories(PackageRequestContext context,
            PackageVirtualController<T> controller, List<? extends PackageRepo> repositories, PackageRequestContext cachePath,
            BiFunction<PackageRequestContext, PackageRepo, BaseResource> getResourceFromRepo) {

        Map<String, PackageMetadataVersionsSet<T>> rows = Maps.newHashMap();
        try {
            for (PackageRepo repo : repositories) {
                log.debug("Searching for the resource within repo:{}, path:{}", repo.getKey(), context.getPath());

                BaseResource res = getResourceFromRepo.apply(context, repo);
                if (isAvailableOrExpired(res)) {
                    log.debug("Resource was found in repo:{}, path:{}", repo.getKey(), context.getPath());

                    Map<String, LinkedHashSet<T>> extract = controller.extract(res, context.getRepoKey(), context.getPath(), repo);

                    for (Map.Entry<String, LinkedHashSet<T>> entry : extract.entrySet()) {
                        String key = entry.getKey();

                        // skip if not a priority repo and already contain package versions from a priority repo
                        if (!rows.containsKey(key) ||
                                repo.isPriorityResolution() ||
                                !rows.get(key).isPriorities()) {

                            // The set is created by the first repo that contributes this key, and is
                            // marked priority once a priority repo adds to it. Non-priority versions
                            // added before that are kept; later ones are skipped.
                            rows.computeIfAbsent(key,
                                    versionKey -> new PackageMetadataVersionsSet<>(repo.isPriorityResolution()));
                            if (repo.isPriorityResolution()) {
                                rows.get(key).setPriorities(true);
                            }

                            Set<T> metadata = rows.get(key).getVersions();
                            metadata.addAll(entry.getValue());
                        }
                    }
                } else {
                    // 401 / 403 response
                    PackageUnfoundedResource unAuthorizedOrForbiddenError = checkIfUnAuthorizedOrForbidden(res);
                    // In the merge path, 401 and 403 responses are only logged. The merge goes on
                    // and the rows from the other repos are still uploaded.
                    if (unAuthorizedOrForbiddenError != null) {
                        log.debug("Got {} status code by response from repo:{}, path:{}", unAuthorizedOrForbiddenError.getStatusCode(), repo.getKey(), context.getPath());
                    }
                }
            }

            // This runs even when no repo contributed, so the controller may receive an empty rows
            // map. The uploaded result is returned as the resource.
            InputStream inputStream = controller.toInputStream(rows, context);
            return uploadService.uploadToVirtualOrRemoteCache(cachePath.getRepoKey(), cachePath.getPath(), inputStream);
        } catch (PackageException e) {
            log.debug("Failed to persist artifact from virtual repo:{}, path:{}, reason:{}, error:{}",
                    cachePath.getRepoKey(), cachePath.getPath(), e.getPublicReason(), e.getInternalReason());
            // A failure in serialisation or upload becomes an unfound resource carrying the
            // exception's status and public reason.
            return new PackageUnfoundedResource(context.getRepoKey(), context.getPath(), e.getStatus(), e.getPublicReason());
        }
    }


    /**
     * Searches for a resource within all repository in the virtual application.
     */

    private BaseResource searchInRepositories(PackageRequestContext context, PackageVirtualApiResolver resolver, List<? extends PackageRepo> repositories,
                                              BiFunction<PackageRequestContext, PackageRepo, BaseResource> getResourceFromRepo) {
        PackageUnfoundedResource unAuthorizedOrForbiddenError = null;
        boolean foundByPriority = false;
        for (PackageRepo repo : repositories) {

            // Once a priority repo has supplied the item, stop at the next non-priority repo. Only
            // the collectedPriority state sets this flag.
            if (foundByPriority && !repo.isPriorityResolution()) {
                break;
            }
            log.debug("Searching for the resource within repo:{} '{}'", repo.getKey(), context.getRequestContextInfo());
            BaseResource res = getResourceFromRepo.apply(context, repo);
            if (res != null && res.isFound() && !res.isBlocked()) {
                String repoKey = repo.getKey();
                log.debug("Resource was found in repo:{} '{}'", repoKey, context.getRequestContextInfo());
                String repoPriority = repo.isPriorityResolution() ? "priority repo" : "non-priority repo";
                // Only returnCurrentValue returns from inside the loop. With the collecting
                // states, the loop just scans, and the answer comes from overrideResource after
                // it.
                switch (resolver.getResolverState()) {
                    case returnCurrentValue: {
                        log.debug("Selecting: repo item from {}:{} '{}'", repoPriority, repoKey, context.getRequestContextInfo());
                        return res; //fail fast
                    }
                    case collectedPriority: {
                        foundByPriority = repo.isPriorityResolution();
                        log.debug("Collected: item from {}:{} '{}'", repoPriority, repoKey, context.getRequestContextInfo());
                        break;
                    }
                    // This falls through to default on purpose. Both cases only leave the switch.
                    case collectedAll:
                        log.debug("Collected: item from {}:{} '{}'", repoPriority, repoKey, context.getRequestContextInfo());
                    default:
                        break;

                }
            } else {
                // 401 / 403 response
                PackageUnfoundedResource currentUnAuthorizedOrForbiddenError = checkIfUnAuthorizedOrForbidden(res);
                if (currentUnAuthorizedOrForbiddenError != null) {
                    log.debug("Got {} status code as response from repo:{}", currentUnAuthorizedOrForbiddenError.getStatusCode(), repo.getKey());
                    // Across repos, a 401 replaces an earlier 403, and otherwise the first auth
                    // error seen is kept.
                    unAuthorizedOrForbiddenError = getErrorByOrder(currentUnAuthorizedOrForbiddenError, unAuthorizedOrForbiddenError);
                }
            }
        }

        // The resolver's override is used only when it reports found. Otherwise the result is a
        // 404, or the aggregated 401/403 when one was seen.
        BaseResource resource = resolver.overrideResource(context.getRepoKey(), context);
        if (resource != null && resource.isFound()) {
            log.debug("Selecting: overridden by adapter repo:{}, '{}'", resource.getRepoKey(), resource.getPath());
            return resource;
        }

        return newUnfoundResource(context.getRepoKey(), context.getPath(), unAuthorizedOrForbiddenError);
    }

    /**
     * Check if the provided @resource is un-authorized (401) or forbidden (403).
     *
     * @return 401 or 403 errors if found, else returns null.
     */
    @Nullable
    private PackageUnfoundedResource checkIfUnAuthorizedOrForbidden(BaseResource resource) {
        if (resource instanceof PackageUnfoundedResource) {
            PackageUnfoundedResource error = (PackageUnfoundedResource) resource;
            if (error.getStatusCode() == HttpStatus.SC_FORBIDDEN || error.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                return error;
            }
        }

        return null;
    }

    /**
     * Returns either 401 or 403 error, a 401 error takes precedence over a 403 error.
     *
     * @param currentError - given error.
     * @param globalError  - aggregated.
     * @return either 403 or 401
     */
    @Nullable
    private PackageUnfoundedResource getErrorByOrder(PackageUnfoundedResource currentError, PackageUnfoundedResource globalError) {
        if (currentError == null) {
            return globalError;
        }

        if (globalError == null) {
            // With no earlier error, only a 401 or 403 is kept, and any other status yields null.
            if (currentError.getStatusCode() == HttpStatus.SC_FORBIDDEN || currentError.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                return currentError;
            }
            return null;
        }

        // Only a 401 replaces a held 403. Two errors with the same status keep the earlier one.
        if (globalError.getStatusCode() == HttpStatus.SC_FORBIDDEN && currentError.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
            // sorting only between 401 And 403 errors
            return currentError;
        }

        return globalError;
    }

    private BaseResource newUnfoundResource(String repoKey, String path, PackageUnfoundedResource error) {
        if (error != null) {
            if (error.getStatusCode() == HttpStatus.SC_FORBIDDEN) {
                log.debug("Returning a forbidden resource");
            }
            if (error.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                log.debug("Returning an unauthorized resource");
            }
            // The status and reason of the repo's auth error are passed on to the caller
            // unchanged.
            return new PackageUnfoundedResource(repoKey, path, error.getStatusCode(), error.getReason());
        } else {
            log.debug("Returning an unfound resource");
            return new PackageUnfoundedResource(repoKey, path, HttpStatus.SC_NOT_FOUND, "Could not find resource");
        }
    }

    @Nonnull
    private PackageUnfoundedResource newUnfoundResource(PackageRequestContext ctx) {
        return new PackageUnfoundedResource(ctx.getRepoKey(), ctx.getPath(), HttpStatus.SC_NOT_FOUND, "Not found");
    }

    @Nonnull
    private boolean shouldUseLocalCache(PackageRequestContext context) {
        // Both must hold: the global property, which defaults to false, and the request's own
        // opt-in.
        return confProps.getBooleanValue(PACKAGE_HANDLER_THREAD_LOCAL_CACHE_ENABLED, false)
                && context.isUseLocalCacheForVirtualTraversal();
    }
}
