/*
 * States a package can be in for the Xray gate check.
 */
package com.jalrenor.ph.acl.model;

public enum PackageXrayGateStatus {
    NOT_IN_ENTITLEMENT, XRAY_DISABLED_FOR_REPO, SCAN_IN_PROGRESS, BLOCKED, APPROVED
}
