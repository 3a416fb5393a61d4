/*
 * Lists the sortable NuGet columns, each holding a "pkg_" string in value. forValue turns request
 * text into a constant by matching the constant name, and falls back to ID when nothing matches.
 */
package com.jalrenor.ph.acl.model.search.nuget.orderby;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum NugetOrderByColumn {
    ID("pkg_name"),
    VERSION("pkg_version"),
    TITLE("pkg_title"),
    DOWNLOADCOUNT("pkg_downloads"),
    PUBLISHED("pkg_created");

    /**
     * Keyed by Enum::name, so lookups match "ID" or "PUBLISHED" and not the "pkg_" strings.
     */
    private static final Map<String, NugetOrderByColumn> BY_NAME = Arrays.stream(values())
            .collect(Collectors.toUnmodifiableMap(Enum::name, v -> v));

    @Getter
    private final String value;

    // Looks up by constant name, case-insensitively; unknown names fall back to ID
    public static NugetOrderByColumn forValue(String orderBy) {
        // For example, "published" becomes "PUBLISHED" and returns PUBLISHED, whose value is
        // "pkg_created". "pkg_version" matches no constant name and returns ID. A null argument
        // throws NullPointerException at toUpperCase.
        return BY_NAME.getOrDefault(orderBy.toUpperCase(), ID);
    }
}
