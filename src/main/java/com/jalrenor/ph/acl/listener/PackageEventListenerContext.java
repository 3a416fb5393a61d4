package com.jalrenor.ph.acl.listener;

import java.util.Map;

import lombok.Data;

/**
 * Holds a map containing extra information that is sent as context for the Package
 * event listeners.
 *
 */
@Data
public class PackageEventListenerContext {

    /**
     * Null until set, so readers must handle a missing map.
     */
    private Map<String, Object> eventExtraInfo;

}
