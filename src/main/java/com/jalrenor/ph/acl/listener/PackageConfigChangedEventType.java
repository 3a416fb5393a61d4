/*
 * Lists the configuration change kinds and turns a kind's name into its constant, yielding null
 * rather than an exception for unknown names.
 */
package com.jalrenor.ph.acl.listener;

import javax.annotation.Nullable;

/**
 * The different Package configuration change events types
 *
 */
public enum PackageConfigChangedEventType {
    BASE_URL,
    REPO_CREATE;

    @Nullable
    public static PackageConfigChangedEventType getEventType(String type) {
        PackageConfigChangedEventType eventType = null;
        try {
            // Matching is exact and case-sensitive; a null or unmatched name throws here and is
            // swallowed, leaving null.
            eventType = PackageConfigChangedEventType.valueOf(type);
        } catch (Exception ignored) {
        }
        return eventType;
    }
}
