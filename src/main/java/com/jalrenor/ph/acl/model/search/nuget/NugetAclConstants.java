/*
 * Defines the string keys for NuGet package properties and search fields as public constants, so
 * other code can share one spelling of each key. Most keys carry a "nuget." prefix. Those for node
 * id, download count, last-updated time, publish time and binary size have no prefix. The package
 * path key uses a "package." prefix instead. The class holds no state or logic beyond these
 * values.
 */
package com.jalrenor.ph.acl.model.search.nuget;

public class NugetAclConstants {
    public static final String NUGET_ID = "nuget.id";
    public static final String NUGET_VERSION = "nuget.version";
    public static final String NUGET_TITLE = "nuget.title";
    public static final String NUGET_AUTHORS = "nuget.authors";
    public static final String NUGET_SUMMARY = "nuget.summary";
    public static final String NUGET_COPYRIGHT = "nuget.copyright";
    public static final String NUGET_RELEASE_NOTES  = "nuget.releaseNotes";
    public static final String NUGET_DESCRIPTION  = "nuget.description";
    public static final String NUGET_REQUIRE_LICENSE_ACCEPTANCE = "nuget.requireLicenseAcceptance";
    public static final String NUGET_PROJECT_URL = "nuget.projectUrl";
    public static final String NUGET_ICON_URL = "nuget.iconUrl";
    public static final String NUGET_LICENSE_URL = "nuget.licenseUrl";
    public static final String NUGET_TAGS = "nuget.tags";
    public static final String NUGET_OWNERS = "nuget.owners";
    /**
     * Unprefixed key, unlike the "nuget." entries above.
     */
    public static final String NODE_ID = "id";
    public static final String DOWNLOAD_COUNT = "downloadCount";
    public static final String LAST_UPDATED = "lastUpdated";
    public static final String PUBLISHED ="published";
    public static final String BINARY_SIZE = "binarySize";
    /**
     * Prefixed "package.", not "nuget.".
     */
    public static final String PACKAGE_PATH = "package.path";
    public static final String NUGET_LANGUAGE = "nuget.language";
    public static final String NUGET_DEPENDENCY = "nuget.dependency";
    public static final String NUGET_REFERENCE = "nuget.reference";
    public static final String NUGET_FRAMEWORK = "nuget.frameworks";
    public static final String NUGET_DIGEST = "nuget.digest";
    public static final String NUGET_RAW_VERSION = "nuget.raw.version";
    public static final String NUGET_SEMVER_LEVEL = "nuget.semver.level";
}
