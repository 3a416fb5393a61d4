// Stand-in for the host repository manager's per-thread item cache: it runs the call and returns its result.
package org.artifactory.threadlocal.cache;

import java.util.function.Supplier;

public class ReposItemsThreadLocalCache {
    public Object wrap(String key, Supplier<?> call) {
        return call.get();
    }
}
