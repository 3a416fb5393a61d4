/*
 * Maps request text to ascending or descending order by constant name, falling back to DESC. Each
 * constant holds its lowercase form in value.
 */
package com.jalrenor.ph.acl.model.search.nuget.orderby;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum NugetSortOrder {
    ASC("asc"),
    DESC("desc");

    private static final Map<String, NugetSortOrder> BY_NAME = Arrays.stream(values())
            .collect(Collectors.toUnmodifiableMap(Enum::name, v -> v));

    @Getter
    private final String value;

    // Looks up by constant name, case-insensitively; unknown names fall back to DESC
    public static NugetSortOrder forValue(String direction) {
        // For example, "asc" or "Asc" returns ASC. "ascending" or an empty string returns DESC. A
        // null argument throws NullPointerException.
        return BY_NAME.getOrDefault(direction.toUpperCase(), DESC);
    }
}
