/*
 * Authentication outcome built through Lombok's builder and read through getters only; fields left
 * unset on the builder stay null or false.
 */
package com.jalrenor.ph.acl.model;

import jakarta.ws.rs.core.Response;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class PackageAuthenticationRequestContext {
    private Response responseError;
    private boolean authenticationAllowed;
    private boolean anonymousRequestAllowed;
    private boolean forceAnonymousRequest;
    private String authorizationToken;
    private String principleUserName;
}
