/*
 * Immutable pair of matched package artifacts and an Integer total, exposed through getters and
 * set only by the constructor.
 */
package com.jalrenor.ph.acl.model.search.nuget;

import com.jalrenor.ph.acl.model.PackageArtifact;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class NugetSearchResult {
    private List<PackageArtifact> matchedPackages;
    private Integer totalUniquePackages;
}
