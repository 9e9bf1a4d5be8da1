// Part of the stand-in for the Hytale server: the payload of a UI event binding. An entry whose key
// starts with "@" names a "#Selector.Property" whose shown value is sent.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventData {

    private final Map<String, String> entries = new LinkedHashMap<>();

    public static EventData of(String key, String value) {
        return new EventData().append(key, value);
    }

    public EventData put(String key, String value) {
        return append(key, value);
    }

    public EventData append(String key, String value) {
        entries.put(key, value);
        return this;
    }

    public Map<String, String> entries() {
        return entries;
    }
}
