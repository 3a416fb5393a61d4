/*
 * Builds 403 rejections for the enforce-layout policy through static factories. Each factory fills
 * one message template and uses the result as both the public and the internal reason. The
 * constructor is private, so instances come only from these factories and every one carries status
 * 403.
 */
package com.jalrenor.ph.acl.exception;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PackageEnforceLayoutException extends PackageCancelException {

    private static final int STATUS = 403;
    private static final String REJECT_PACKAGE_INVALID_METADATA = "Action prevented due to Enforce Layout Policy - The metadata of the package ‘%s/%s’ could not be read or is malformed";
    private static final String REJECT_ARTIFACT_MISMATCH_IN_METADATA = "Action prevented due to Enforce Layout Policy - The package file '%s/%s' does not match the package name/version %s:%s in the metadata file";
    private static final String REJECT_PACKAGE_NON_SEMVER = "Action prevented due to Enforce Layout Policy - The specified package version '%s/%s' does not comply with the Semantic Versioning format";
    private static final String REJECT_PACKAGE_EXISTS_IN_OTHER_LOCATION = "Action prevented due to Enforce Layout Policy - A package with the same name and version '%s:%s' already exists in the repository";
    private static final String REJECT_PATH_DOES_NOT_COMPLY_WITH_LAYOUT = "Action prevented due to Enforce Layout Policy - The path '%s/%s' does not comply with the expected layout '%s'";


    private PackageEnforceLayoutException(int status, String publicReason, String internalReason) {
        super(status, publicReason, internalReason);
    }

    /**
     * The message shows the repository key and path joined as 'repoKey/path'.
     */
    public static PackageEnforceLayoutException invalidMetadata(String repoKey, String path) {
        String msg = String.format(REJECT_PACKAGE_INVALID_METADATA, repoKey, path);
        return new PackageEnforceLayoutException(STATUS, msg, msg);
    }

    /**
     * Takes four arguments to match the template's four placeholders. For example, repo "r", file
     * "a/b.tgz", name "x" and version "1.0" give "...file 'r/a/b.tgz' does not match the package
     * name/version x:1.0...".
     */
    public static PackageEnforceLayoutException mismatchInMetadata(String repoKey, String filePath, String metadataName, String metadataVersion) {
        String msg = String.format(REJECT_ARTIFACT_MISMATCH_IN_METADATA, repoKey, filePath, metadataName, metadataVersion);
        return new PackageEnforceLayoutException(STATUS, msg, msg);
    }

    public static PackageEnforceLayoutException nonSemver(String repoKey, String path) {
        String msg = String.format(REJECT_PACKAGE_NON_SEMVER, repoKey, path);
        return new PackageEnforceLayoutException(STATUS, msg, msg);
    }

    /**
     * Unlike the other factories this one takes no repository key. The message joins name and
     * version with a colon, as in 'x:1.0'.
     */
    public static PackageEnforceLayoutException packageExistsInOtherLocation(String name, String version) {
        String msg = String.format(REJECT_PACKAGE_EXISTS_IN_OTHER_LOCATION, name, version);
        return new PackageEnforceLayoutException(STATUS, msg, msg);
    }

    /**
     * The expected layout is quoted after the 'repoKey/path' pair in the message.
     */
    public static PackageEnforceLayoutException pathDoesNotComplyWithLayout(String repoKey, String path, String expectedLayout) {
        String msg = String.format(REJECT_PATH_DOES_NOT_COMPLY_WITH_LAYOUT, repoKey, path, expectedLayout);
        return new PackageEnforceLayoutException(STATUS, msg, msg);
    }
}
