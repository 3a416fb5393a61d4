/*
 * Record pairing one sortable column with a sort direction.
 */
package com.jalrenor.ph.acl.model.search.nuget.orderby;

public record NugetOrderBy(NugetOrderByColumn column, NugetSortOrder order) {
}
