/*
 * Cache key whose Lombok-generated equals and hashCode compare all four fields together.
 */
package com.jalrenor.ph.acl.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PackageAuthTokenCacheKey {
    private String repoKey;
    private String user;
    private String authHeader;
    private PackageTokenType tokenType;
}
