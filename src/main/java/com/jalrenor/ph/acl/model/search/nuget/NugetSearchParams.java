/*
 * Mutable Lombok data object, built through a builder, that carries a repository key, search term,
 * paging window, ordering, filter text and a v2 flag.
 */
package com.jalrenor.ph.acl.model.search.nuget;

import com.jalrenor.ph.acl.model.search.nuget.orderby.NugetOrderBy;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class NugetSearchParams {
    private String repoKey;
    private String searchTerm;
    private int offset;
    private int limit;
    /**
     * Builder.Default makes a builder that never sets orderBy still yield an empty, mutable list
     * rather than null.
     */
    @Builder.Default
    private List<NugetOrderBy> orderBy = new ArrayList<>();
    private boolean isV2Search;
    private String filter;
}
