/*
 * Single-method contract that answers true or false for a multi-valued property map.
 */
package com.jalrenor.ph.acl.model.search.nuget.filter;

import java.util.Collection;
import java.util.Map;

public interface NugetPackageFilter {
    boolean process(Map<String, Collection<String>> properties);
}
