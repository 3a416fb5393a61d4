// Stand-in for the host repository manager's configuration properties, read from the given Properties.
package org.artifactory.confprop;

import java.util.Properties;

public class ConfProps {
    private final Properties properties;

    public ConfProps(Properties properties) {
        this.properties = properties;
    }

    public int getIntValue(String key, int defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
