/*
 * Drives VirtualRepoTraversal against an InMemoryHost with virtual key 'virt' to pin its
 * resolution rules. Each test adds sub-repositories, then resolves through helpers that build a
 * fresh traversal and Request; askedFetch records which sub-repositories are asked, in order. The
 * tests cover the resolver's choice among found, blocked and empty results, collecting states,
 * status choice when nothing is found, metadata merging and upload, and serialisation failure.
 * They also cover merge lock timeouts, interruption, eviction of stale cache entries and the
 * thread-local cache switch. The lock tests use the host's shared guard and run resolve in another
 * thread through assertTimeoutPreemptively.
 */
package com.jalrenor.ph.acl.virtual;

import static com.jalrenor.ph.acl.example.VirtualRepoExample.METADATA_PATH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrenor.ph.acl.example.InMemoryHost;
import com.jalrenor.ph.acl.example.InMemoryHost.Request;
import com.jalrenor.ph.acl.example.InMemoryHost.TextResource;
import com.jalrenor.ph.acl.example.VirtualRepoExample.LinesController;
import com.jalrenor.ph.acl.example.VirtualRepoExample.Row;
import com.jalrenor.ph.acl.resource.PackageUnfoundedResource;
import com.jalrenor.ph.acl.virtual.resolution.PackageRepo;
import com.jalrenor.ph.acl.virtual.resolution.PackageRequestContext;
import com.jalrenor.ph.acl.virtual.resolution.PackageVirtualController;
import com.jalrenor.ph.acl.virtual.resolution.VirtualResolutionStrategyType;
import com.jalrenor.ph.acl.virtual.resolution.VirtualResolverState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.artifactory.common.repo.PackageType;
import org.artifactory.common.resource.BaseResource;
import org.artifactory.threadlocal.cache.ReposItemsThreadLocalCache;
import org.junit.jupiter.api.Test;

class VirtualRepoTraversalTest {
    private static final String VIRTUAL = "virt";
    /**
     * The key the merge is expected to lock, virtual key and path joined by a slash; tests hold it
     * or probe it on the host's guard.
     */
    private static final String MERGE_LOCK_KEY = VIRTUAL + "/" + METADATA_PATH;
    private static final String GLOBAL_TIMEOUT = VirtualRepoTraversal.MERGE_LOCK_TIMEOUT_PROP_GLOBAL_KEY;

    private final InMemoryHost host = new InMemoryHost(VIRTUAL, PackageType.NPM);
    private final LinesController controller = new LinesController();
    /**
     * Keys of the sub-repositories askedFetch was called for, in call order; JUnit makes a new
     * test instance per test, so it starts empty.
     */
    private final List<String> asked = new ArrayList<>();

    /**
     * Each call builds a new traversal with a fresh thread-local cache, so no resolve sees results
     * memoised by an earlier one.
     */
    private BaseResource resolve(String path, PackageVirtualController<?> controller,
            BiFunction<PackageRequestContext, PackageRepo, BaseResource> fetch) throws Exception {
        return host.traversal().resolve(new Request(VIRTUAL, path), controller, fetch);
    }

    private BaseResource resolve(String path) throws Exception {
        return resolve(path, controller, this::askedFetch);
    }

    private static void assertUnfound(BaseResource resource, int status, String reason) {
        PackageUnfoundedResource unfound = (PackageUnfoundedResource) resource;
        assertEquals(status, unfound.getStatusCode());
        assertEquals(reason, unfound.getReason());
    }

    /**
     * A found but expired copy of the metadata file, as seeded into the virtual cache.
     */
    private static TextResource expired(String text) {
        return new TextResource(VIRTUAL, METADATA_PATH, text, true, true, false);
    }

    /**
     * A controller that reports the given collecting state and answers every overrideResource call
     * with the given resource.
     */
    private LinesController collecting(VirtualResolverState state, BaseResource override) {
        return new LinesController() {
            @Override
            public VirtualResolverState getResolverState() {
                return state;
            }

            @Override
            public BaseResource overrideResource(String repo, PackageRequestContext requestContext) {
                return override;
            }
        };
    }

    /**
     * Keys starting with 'p' get priority resolution, and each repo holds the path with the text
     * 'from ' plus its key.
     */
    private void addReposHolding(String path, String... keys) {
        for (String key : keys) {
            host.addRepo(key, key.startsWith("p")).getFiles().put(path, "from " + key);
        }
    }

    @Test
    void resolverReturnsFirstFoundUnblockedResource() throws Exception {
        // Repo order is blocked, empty, n1, n2; clearing index 1 empties 'empty'. The expected
        // 'from n1' therefore skips a blocked hit and a 404 and does not reach n2.
        addReposHolding("a.txt", "blocked", "empty", "n1", "n2");
        host.repos.get(1).getFiles().clear();
        BaseResource resource = resolve("a.txt", controller, (context, repo) -> repo.getKey().equals("blocked")
                ? new TextResource("blocked", "a.txt", "x", true, false, true) : InMemoryHost.fetch(context, repo));
        assertEquals("from n1", ((TextResource) resource).getText());
    }

    @Test
    void notFoundWithoutSubRepositoriesOrWhenTheirLookupFails() throws Exception {
        // Both with no sub-repositories and with an unknown virtual key, whose lookup throws, the
        // result is a plain 404 'Not found'.
        assertUnfound(resolve("a.txt"), 404, "Not found");
        addReposHolding("a.txt", "n1");
        assertUnfound(host.traversal().resolve(new Request("unknown", "a.txt"), controller, InMemoryHost::fetch), 404, "Not found");
    }

    @Test
    void collectingStatesScanThenAnswerWithTheOverride() throws Exception {
        // p1 and p2 have priority resolution, and n1 does not.
        addReposHolding("a.txt", "p1", "n1", "p2");
        TextResource override = TextResource.found(VIRTUAL, "a.txt", "override");

        // collectedPriority is expected to ask only p1 before returning the override, while
        // collectedAll asks all three repos in order.
        assertSame(override, resolve("a.txt", collecting(VirtualResolverState.collectedPriority, override), this::askedFetch));
        assertEquals(List.of("p1"), asked);

        asked.clear();
        assertSame(override, resolve("a.txt", collecting(VirtualResolverState.collectedAll, override), this::askedFetch));
        assertEquals(List.of("p1", "n1", "p2"), asked);

        // An override that is not found becomes a 404 with 'Could not find resource'.
        assertUnfound(resolve("a.txt", collecting(VirtualResolverState.collectedAll,
                new TextResource(VIRTUAL, "a.txt", "unfound", false, false, false)), this::askedFetch),
                404, "Could not find resource");
    }

    private BaseResource askedFetch(PackageRequestContext context, PackageRepo repo) {
        asked.add(repo.getKey());
        return InMemoryHost.fetch(context, repo);
    }

    @Test
    void authErrorsWhenNothingIsFound() throws Exception {
        addReposHolding("a.txt", "n403", "n401", "n401b");
        // The status is parsed from characters 1 to 3 of the key, so 'n403' gives 403 and 'n401b'
        // gives 401.
        BiFunction<PackageRequestContext, PackageRepo, BaseResource> denied = (context, repo) ->
                new PackageUnfoundedResource(repo.getKey(), context.getPath(), Integer.parseInt(repo.getKey().substring(1, 4)),
                        "denied by " + repo.getKey());
        // 401 is expected over the earlier 403, with the reason of the first repo that gave 401.
        assertUnfound(resolve("a.txt", controller, denied), 401, "denied by n401");

        host.repos.clear();
        addReposHolding("a.txt", "n403", "n403b", "n500");
        // Without a 401, the first 403 wins over n403b and the 500. Plain 404s from every repo
        // give 'Could not find resource'.
        assertUnfound(resolve("a.txt", controller, denied), 403, "denied by n403");
        assertUnfound(resolve("missing.txt"), 404, "Could not find resource");
    }

    @Test
    void mergerMergesRowsByKeyWithThePriorityRuleAndCachesThem() throws Exception {
        // n0 and n2 lack priority and p1 has it; p3 holds no file, and the fetch below answers for
        // it with a copy marked not found and expired.
        host.addRepo("n0", false).getFiles().put(METADATA_PATH, "beta 0.9");
        host.addRepo("p1", true).getFiles().put(METADATA_PATH, "alpha 1.0\nbeta 1.0");
        host.addRepo("n2", false).getFiles().put(METADATA_PATH, "alpha 2.0\nbeta 2.0\ngamma 1.0");
        host.addRepo("p3", true);
        BaseResource merged = resolve(METADATA_PATH, controller, (context, repo) -> repo.getKey().equals("p3")
                ? new TextResource("p3", METADATA_PATH, "alpha 3.0", false, true, false) : InMemoryHost.fetch(context, repo));

        // The expected merge keeps alpha 1.0 from p1 and alpha 3.0 from p3, beta 0.9 from n0 and
        // beta 1.0 from p1, and gamma 1.0 from n2, but drops n2's alpha 2.0 and beta 2.0. p3's
        // rows count even though its copy is marked not found and expired.
        assertEquals("alpha 1.0\nalpha 3.0\nbeta 0.9\nbeta 1.0\ngamma 1.0", ((TextResource) merged).getText());
        // The merged resource must be the instance uploaded to the cache. The zero-wait tryToLock
        // runs in another thread, so it fails if any thread still holds the merge key.
        assertSame(merged, host.cache.get(METADATA_PATH));
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> host.guard.tryToLock(MERGE_LOCK_KEY, 0, TimeUnit.SECONDS)), "the merge lock is released");
        // With every repo gone, a second resolve must return the cached merged copy itself.
        host.repos.clear();
        assertSame(merged, resolve(METADATA_PATH));
    }

    @Test
    void serialisationFailureGivesTheExceptionsStatusAndReason() throws Exception {
        host.addRepo("n1", false).getFiles().put(METADATA_PATH, "alpha 1.0");
        // Overrides only the strategy, leaving extract and toInputStream to the interface
        // defaults; the expected 500 with an empty cache shows nothing is uploaded.
        PackageVirtualController<Row> noSerialiser = new PackageVirtualController<>() {
            @Override
            public VirtualResolutionStrategyType getVirtualResolutionStrategy(PackageRequestContext context) {
                return VirtualResolutionStrategyType.MERGER;
            }
        };
        assertUnfound(resolve(METADATA_PATH, noSerialiser, InMemoryHost::fetch), 500, "Internal server error");
        assertTrue(host.cache.isEmpty());
    }

    @Test
    void lockNotAcquiredInTheMostSpecificTimeoutServesTheExpiredCopyElseMerges() throws Exception {
        addReposHolding(METADATA_PATH, "n1");
        String packageKey = GLOBAL_TIMEOUT + ".NPM";
        TextResource stale = expired("stale");
        // This thread holds the merge key for the whole loop, so each resolve, run in another
        // thread, finds it held.
        assertTrue(host.guard.tryToLock(MERGE_LOCK_KEY, 1, TimeUnit.SECONDS));
        // Each map makes a different key the most specific one present, per virtual repo, then per
        // package type, then global, and sets it to zero while the others are 30. Getting the
        // stale copy within the 10 second limit shows the most specific key is used.
        for (Map<String, String> timeouts : List.of(
                Map.of(GLOBAL_TIMEOUT, "30", packageKey, "30", packageKey + "." + VIRTUAL, "0"),
                Map.of(GLOBAL_TIMEOUT, "30", packageKey, "0"),
                Map.of(GLOBAL_TIMEOUT, "0"))) {
            host.properties.clear();
            host.properties.putAll(timeouts);
            host.cache.put(METADATA_PATH, stale);
            // Run in another thread, which finds the lock held by this one.
            assertSame(stale, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> resolve(METADATA_PATH)), timeouts.toString());
        }
        // With no cached copy to serve, a merge is expected even though the lock is still held.
        host.cache.clear();
        BaseResource merged = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> resolve(METADATA_PATH));
        assertEquals("from n1", ((TextResource) merged).getText());
    }

    @Test
    void interruptedMergeServesTheCachedCopyElseNotFound() throws Exception {
        addReposHolding(METADATA_PATH, "n1");
        TextResource stale = expired("stale");
        host.cache.put(METADATA_PATH, stale);
        // With the interrupt flag set, the cached stale copy is returned. Thread.interrupted then
        // checks the flag survived and clears it so later steps and tests are not interrupted.
        Thread.currentThread().interrupt();
        assertSame(stale, resolve(METADATA_PATH));
        assertTrue(Thread.interrupted());

        host.cache.clear();
        Thread.currentThread().interrupt();
        assertUnfound(resolve(METADATA_PATH), 404, "Not found");
        assertTrue(Thread.interrupted());
        // When nothing is cached the result is 404 and no sub-repository is asked.
        assertTrue(asked.isEmpty());
    }

    @Test
    void staleCachedCopyIsEvictedWhenTheSearchFindsNothing() throws Exception {
        // No repos exist, so the search finds nothing, and both an expired and a blocked cached
        // copy are expected to be removed.
        for (TextResource stale : List.of(expired("expired"),
                new TextResource(VIRTUAL, METADATA_PATH, "blocked", true, false, true))) {
            host.cache.put(METADATA_PATH, stale);
            assertUnfound(resolve(METADATA_PATH), 404, "Not found");
            assertNull(host.cache.get(METADATA_PATH), stale.getText());
        }
    }

    @Test
    void threadLocalCacheOnlyWhenThePropertyAndTheRequestOptIn() throws Exception {
        addReposHolding("a.txt", "n1");
        List<String> wrapped = new ArrayList<>();
        // Records each key passed to wrap, so the test can count the lookups that used the
        // thread-local cache.
        ReposItemsThreadLocalCache counting = new ReposItemsThreadLocalCache() {
            @Override
            public Object wrap(String key, Supplier<?> call) {
                wrapped.add(key);
                return super.wrap(key, call);
            }
        };
        // Four runs cross the property with the request's opt-in, and only the run where both are
        // true is expected to wrap, once, under the virtual key.
        for (String enabled : List.of("true", "false")) {
            host.properties.setProperty(VirtualRepoTraversal.PACKAGE_HANDLER_THREAD_LOCAL_CACHE_ENABLED, enabled);
            for (boolean optIn : List.of(true, false)) {
                BaseResource resource = host.traversal(counting).resolve(new Request(VIRTUAL, "a.txt", optIn), controller,
                        InMemoryHost::fetch);
                assertEquals("from n1", ((TextResource) resource).getText());
            }
        }
        assertEquals(List.of(VIRTUAL), wrapped);
    }
}
