/*
 * Pins small lookup and normalisation rules of the model types. It covers package type names and
 * aliases, the header and attribute handling of both upload context classes, and NuGet order-by
 * and sort-order lookups. It also covers a few scope, token and event-type helpers. Each test
 * feeds edge inputs such as null, empty, unknown or wrongly cased values and checks the result or
 * fallback.
 */
package com.jalrenor.ph.acl.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.SetMultimap;
import com.jalrenor.ph.acl.listener.PackageConfigChangedEventType;
import com.jalrenor.ph.acl.model.search.nuget.NugetSearchParams;
import com.jalrenor.ph.acl.model.search.nuget.orderby.NugetOrderByColumn;
import com.jalrenor.ph.acl.model.search.nuget.orderby.NugetSortOrder;

import java.util.Map;

import org.artifactory.common.repo.PackageType;
import org.junit.jupiter.api.Test;

class ModelRulesTest {
    @Test
    void packageTypeNamesAndAliases() {
        // Lookup ignores case, as 'HelmOci' and 'RPM' show, and maps aliases onto one type: both
        // terraform names go to TERRAFORM, and 'deb' and 'dsc' both go to DEBIAN.
        Map.of("npm", PackageType.NPM, "HelmOci", PackageType.HELMOCI, "terraformprovider", PackageType.TERRAFORM,
                "TerraformModule", PackageType.TERRAFORM, "deb", PackageType.DEBIAN, "dsc", PackageType.DEBIAN,
                "rubygems", PackageType.GEMS, "hfdataset", PackageType.HUGGINGFACEML,
                "machinelearningdataset", PackageType.MACHINELEARNING, "RPM", PackageType.YUM)
                .forEach((name, type) -> assertEquals(type, SpecialPackageTypeMapper.toPackageType(name), name));
        // Null, empty and unknown names give null rather than throwing.
        assertNull(SpecialPackageTypeMapper.toPackageType(null));
        assertNull(SpecialPackageTypeMapper.toPackageType(""));
        assertNull(SpecialPackageTypeMapper.toPackageType("cargo"));
    }

    @Test
    void uploadContextsDropNullHeadersAndIgnoreEmptyAttributes() {
        SetMultimap<String, String> attributes = ImmutableSetMultimap.of("sha", "1");

        // Headers with a null name or a null value are dropped; lookup then ignores case, so
        // 'content-type' finds the value stored under 'Content-Type'.
        PackageUploadContextImpl model = new PackageUploadContextImpl("libs", "a.tgz")
                .header(null, "x").header("X-Null", null).header("Content-Type", "application/json");
        assertEquals(Map.of("Content-Type", "application/json"), model.getRequestHeaders());
        assertEquals("application/json", model.getRequestHeaders().get("content-type"));
        // An empty multimap does not replace the attributes: a fresh context stays empty, and
        // after a non-empty set the same instance is kept.
        assertTrue(model.setAttributes(LinkedHashMultimap.create()).getAttributes().isEmpty());
        assertSame(attributes, model.setAttributes(attributes).setAttributes(LinkedHashMultimap.create()).getAttributes());

        // The repo package has its own upload context class, named in full here to avoid the
        // clash, and it follows the same header and attribute rules.
        com.jalrenor.ph.acl.repo.PackageUploadContextImpl repo = new com.jalrenor.ph.acl.repo.PackageUploadContextImpl("libs", "a.tgz")
                .header(null, "x").header("X-Null", null).header("Content-Type", "application/json");
        assertEquals(Map.of("Content-Type", "application/json"), repo.getRequestHeaders());
        assertSame(attributes, repo.setAttributes(attributes).setAttributes(LinkedHashMultimap.create()).getAttributes());
    }

    @Test
    void nugetLookupsFallBack() {
        // An unmatched value falls back rather than failing: to ID for columns and to DESC for
        // sort order, so 'ascending' gives DESC.
        assertEquals(NugetOrderByColumn.DOWNLOADCOUNT, NugetOrderByColumn.forValue("downloadCount"));
        assertEquals(NugetOrderByColumn.ID, NugetOrderByColumn.forValue("pkg_version"));
        assertEquals(NugetSortOrder.ASC, NugetSortOrder.forValue("asc"));
        assertEquals(NugetSortOrder.DESC, NugetSortOrder.forValue("ascending"));
        // A builder given no order-by yields an empty value, not null.
        assertTrue(NugetSearchParams.builder().repoKey("nuget").build().getOrderBy().isEmpty());
    }

    @Test
    void smallRules() {
        // A blank path is trimmed to nothing, so the target equals the repo-wide one; other paths
        // are trimmed of surrounding spaces.
        assertEquals(ArtifactScopeTarget.ofRepo("libs"), ArtifactScopeTarget.of("libs", "  "));
        assertEquals("a/b", ArtifactScopeTarget.of("libs", " a/b ").getPath());
        // toString gives a description rather than the constant name.
        assertEquals("token for npm operation", PackageTokenType.NPM.toString());
        assertEquals("apiKey token", PackageTokenType.APIKEY.toString());
        // Event type lookup is exact, so a lowercase name gives null, as null does.
        assertEquals(PackageConfigChangedEventType.REPO_CREATE, PackageConfigChangedEventType.getEventType("REPO_CREATE"));
        assertNull(PackageConfigChangedEventType.getEventType(null));
        assertNull(PackageConfigChangedEventType.getEventType("repo_create"));
    }
}
