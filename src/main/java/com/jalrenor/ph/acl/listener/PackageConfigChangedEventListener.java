package com.jalrenor.ph.acl.listener;

import com.jalrenor.ph.acl.exception.PackageException;

import lombok.NonNull;

/**
 * This interface defines methods handling Package configuration change events,
 * like base url change or repository creation.
 *
 */
public interface PackageConfigChangedEventListener {
    /**
     * Invoked only when any of the global Package configurations are changed.
     *
     * @param eventType The type of the change event
     */
    void onGlobalConfigChange(@NonNull PackageConfigChangedEventType eventType);

    /**
     * Invoked only when any of the Package repository configurations are changed.
     *
     * @param context The repository config listener context
     * @throws PackageException If an error occurred during the Package config change action execution.
     */
    void onRepoConfigChange(@NonNull PackageRepoConfigListenerContext context) throws PackageException;
}
