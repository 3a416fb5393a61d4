/*
 * Checks the fixed status code and the public and internal reasons of each package exception type.
 * assertReasons is the shared check: it also expects getMessage to equal the public reason, and it
 * names the exception's simple class in failure messages. Further tests cover the enforce-layout
 * message factories, the optional curation header, the wrapper types that copy status and reasons
 * from a cause, and the stackless not-found factory.
 */
package com.jalrenor.ph.acl.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PackageExceptionTest {
    /**
     * Comparing getMessage with the public reason pins that the exception message gives the public
     * reason, not the internal one.
     */
    private static void assertReasons(PackageException e, int status, String publicReason, String internalReason) {
        String type = e.getClass().getSimpleName();
        assertEquals(status, e.getStatus(), type);
        assertEquals(publicReason, e.getPublicReason(), type);
        assertEquals(publicReason, e.getMessage(), type);
        assertEquals(internalReason, e.getInternalReason(), type);
    }

    @Test
    void eachTypeCarriesItsStatusAndReasons() {
        // One-argument constructors differ in meaning. For bad request, conflict, internal error,
        // not-found-after-save, repo-not-found and pattern assertion, the argument is only the
        // internal reason and the public reason is fixed. Curation, layout conflict and
        // verification use it as both reasons.
        assertReasons(new PackageBadRequestException("i"), 400, "Bad Request", "i");
        assertReasons(new PackageConflictException("i"), 409, "Path already exists", "i");
        // Conflict's two-argument form takes the internal reason first and then the public one,
        // the reverse of the forbidden form used below.
        assertReasons(new PackageConflictException("i", "p"), 409, "p", "i");
        assertReasons(new PackageCurationException("r"), 400, "r", "r");
        assertReasons(new PackageExpiredException(), 404, "Requested artifact has expired", "Requested artifact has expired");
        assertReasons(new PackageForbiddenException(), 403, "Forbidden", "Forbidden");
        assertReasons(new PackageInternalServerError("i"), 500, "Internal server error", "i");
        assertReasons(new PackageLayoutConflictException("m"), 409, "m", "m");
        // Move takes the status as its first argument, then the public reason, then the internal
        // one.
        assertReasons(new PackageMoveException(410, "p", "i"), 410, "p", "i");
        assertReasons(new PackageNotFoundException(), 404, "Not found", "Not found");
        assertReasons(new PackageNotFoundAfterSaveInCacheException("i"), 404, "Not found", "i");
        assertReasons(new PackageRepoNotFoundException("i"), 404, "Not found", "i");
        assertReasons(new PackagePatternAssertionException("i"), 404,
                "The repository rejected the artifact due to its include/exclude pattern settings", "i");
        assertReasons(new PackageUnauthorizedException(), 401, "Unauthorized", "Unauthorized");
        // Unsupported operation is the one no-argument type here whose public and internal reasons
        // differ.
        assertReasons(new PackageUnsupportedOperationException(), 501, "Not supported", "Operation not supported");
        assertReasons(new PackageVerificationException("m"), 409, "m", "m");
        // Not modified has status 304 and empty reasons, and it keeps the very headers map it was
        // given.
        Map<String, String> etag = Map.of("ETag", "\"1\"");
        PackageNotModifiedException notModified = new PackageNotModifiedException(etag);
        assertReasons(notModified, 304, "", "");
        assertSame(etag, notModified.getAdditionalHeaders());
    }

    @Test
    void enforceLayoutMessages() {
        // Each factory prefixes its message with the policy text and uses the result as both
        // reasons, with status 403; the first message uses typographic quotes around the path,
        // unlike the others.
        Map.of(PackageEnforceLayoutException.invalidMetadata("libs", "a/b.tgz"),
                "The metadata of the package ‘libs/a/b.tgz’ could not be read or is malformed",
                PackageEnforceLayoutException.mismatchInMetadata("libs", "a/b.tgz", "b", "1.0"),
                "The package file 'libs/a/b.tgz' does not match the package name/version b:1.0 in the metadata file",
                PackageEnforceLayoutException.nonSemver("libs", "a/b.tgz"),
                "The specified package version 'libs/a/b.tgz' does not comply with the Semantic Versioning format",
                PackageEnforceLayoutException.packageExistsInOtherLocation("b", "1.0"),
                "A package with the same name and version 'b:1.0' already exists in the repository",
                PackageEnforceLayoutException.pathDoesNotComplyWithLayout("libs", "a/b.tgz", "[org]/[module]"),
                "The path 'libs/a/b.tgz' does not comply with the expected layout '[org]/[module]'")
                .forEach((e, message) -> assertReasons(e, 403, "Action prevented due to Enforce Layout Policy - " + message,
                        "Action prevented due to Enforce Layout Policy - " + message));
    }

    @Test
    void curationBlockAddsItsHeaderOnlyWhenNamed() {
        // With a header name, the reason becomes that header's value in getAdditionalHeaders;
        // without one, the name is null and the map is empty.
        PackageBlockedByCurationException named = new PackageBlockedByCurationException("blocked", "X-Curation");
        assertReasons(named, 403, "blocked", "blocked");
        assertEquals(Map.of("X-Curation", "blocked"), named.getAdditionalHeaders());
        PackageBlockedByCurationException unnamed = new PackageBlockedByCurationException("blocked");
        assertNull(unnamed.getHeaderName());
        assertTrue(unnamed.getAdditionalHeaders().isEmpty());
    }

    @Test
    void wrappersCopyStatusAndReasonsAndKeepTheCause() {
        // Forbidden's two-argument form takes the public reason first and then the internal one.
        PackageException cause = new PackageForbiddenException("p", "i");
        PackageRuntimeException runtime = new PackageRuntimeException(cause);
        // The runtime wrapper is checked field by field, without getMessage, and must copy all
        // three values from its cause.
        assertEquals(List.of(403, "p", "i"), List.of(runtime.getStatus(), runtime.getPublicReason(), runtime.getInternalReason()));
        assertSame(cause, runtime.getCause());
        PackageVirtualTraversalException traversal = new PackageVirtualTraversalException(cause);
        assertReasons(traversal, 403, "p", "i");
        assertSame(cause, traversal.getCause());
    }

    @Test
    void stacklessNotFoundRecordsNoStackTrace() {
        // The factory gives an empty stack trace with the same status and reasons, while the plain
        // constructor records one.
        PackageNotFoundException stackless = PackageNotFoundException.stackless();
        assertReasons(stackless, 404, "Not found", "Not found");
        assertEquals(0, stackless.getStackTrace().length);
        assertTrue(new PackageNotFoundException().getStackTrace().length > 0);
    }
}
