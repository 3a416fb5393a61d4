/*
 * Package settings for a heavy-query cache, built through a Lombok builder and read through
 * getters. hqcType and entryKey must be set before build(), or a NullPointerException is thrown;
 * every other field has a default.
 */
package com.jalrenor.ph.acl.model;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;

@Getter
@Builder(toBuilder = true)
public class PackageHeavyQueryCacheConfig {
    @NonNull private String hqcType;
    @NonNull private String entryKey;
    @Builder.Default private int minCallableDurationMillis = 1000;
    @Builder.Default private int maxBlobSizeKb = 1024;
    @Builder.Default private int expiryFactor = 100;
    /**
     * The expiry bounds default to the full int range.
     */
    @Builder.Default private int expiryLowerBound = Integer.MIN_VALUE;
    @Builder.Default private int expiryUpperBound = Integer.MAX_VALUE;
    @Builder.Default private int threadLockPeriod = 120;
}
