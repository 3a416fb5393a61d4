package com.jalrenor.ph.acl.listener;

import com.jalrenor.ph.acl.model.PackageArtifact;

/**
 * Interface to listen to Package artifact events.
 *
 */
public interface PackageArtifactEventListener {
    /**
     * Invoked before an {@link com.jalrenor.ph.acl.model.PackageArtifact} is deleted.
     *
     * @param artifact The artifact about to be deleted.
     */
    default void beforeDelete(PackageArtifact artifact, PackageEventListenerContext context) {
    }

    /**
     * Invoked just after an artifact is created in a Package repository.
     *
     * @param artifact The artifact that was created.
     */
    default void afterCreate(PackageArtifact artifact) {
    }

    /**
     * Invoked after an {@link com.jalrenor.ph.acl.model.PackageArtifact} is
     * downloaded from a remote repository.
     *
     * @param artifact The artifact that was downloaded.
     */
    default void afterRemoteDownload(PackageArtifact artifact) {
    }

    /**
     * Invoked before an {@link com.jalrenor.ph.acl.model.PackageArtifact} is moved to another
     * destination.
     *
     * @param source the source Artifact
     * @param target the target Artifact
     */
    default void beforeMove(PackageArtifact source, PackageArtifact target) {
    }

    /**
     * Invoked after a specific {@link com.jalrenor.ph.acl.model.PackageArtifact} has been
     * moved to another destination.
     *
     * @param source the source Artifact
     * @param target the target Artifact
     */
    default void afterMove(PackageArtifact source, PackageArtifact target) {
    }

    /**
     * Invoked just after a specific {@link com.jalrenor.ph.acl.model.PackageArtifact} has been
     * copied to another destination.
     *
     * @param source the source Artifact
     * @param target the target Artifact
     */
    default void afterCopy(PackageArtifact source, PackageArtifact target) {
    }

    /**
     * Invoked just after a specific {@link com.jalrenor.ph.acl.model.PackageArtifact} has been deleted.
     *
     * @param artifact The artifact that was deleted.
     */
    default void afterDelete(PackageArtifact artifact) {
    }

    /**
     * Invoked after the properties of an artifact were changed.
     *
     * @param artifact The artifact whose properties were changed.
     * @param key      The property key that was changed.
     * @param delete   Whether the property was deleted.
     * @param values   The values of the property. May be an empty array.
     */
    default void afterPropertyChange(PackageArtifact artifact, String key, boolean delete, String... values) {
    }
}
