/*
 * Reads settings from the map it wraps; the map is kept, not copied. getInt gives 0 for a missing
 * key and trims, so " 19 " gives 19. getBoolean is true only for "true" in any letter case.
 */
package com.welretia.sdk;

import java.util.Map;

public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        String value = configs.get(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(configs.get(key));
    }
}
