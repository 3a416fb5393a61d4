package com.jalrenor.ph.acl.model;

import java.util.TreeMap;

/**
 * Request headers, looked up by name whatever its case.
 */
public class CaseInsensitiveHeadersMap extends TreeMap<String, String> {
    public CaseInsensitiveHeadersMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
