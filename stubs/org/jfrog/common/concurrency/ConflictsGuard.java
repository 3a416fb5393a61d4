// Stand-in for the host repository manager's lock per key: one ReentrantLock per key.
package org.jfrog.common.concurrency;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ConflictsGuard<K> {
    private final ConcurrentMap<K, ReentrantLock> locks = new ConcurrentHashMap<>();

    public boolean tryToLock(K key, long timeout, TimeUnit unit) throws InterruptedException {
        return locks.computeIfAbsent(key, k -> new ReentrantLock()).tryLock(timeout, unit);
    }

    public void unlock(K key) {
        locks.get(key).unlock();
    }
}
