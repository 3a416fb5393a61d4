/*
 * Package filter that can also report node ids paired with an integer.
 */
package com.jalrenor.ph.acl.model.search.nuget.filter;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public interface NugetAccumulatingFilter extends NugetPackageFilter {
    Pair<List<Long>, Integer> getMatchingNodeIds();
}
