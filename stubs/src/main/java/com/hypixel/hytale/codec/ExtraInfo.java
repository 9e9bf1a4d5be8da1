// Part of the stand-in for the Hytale server: the context handed to codec setters and getters.
package com.hypixel.hytale.codec;

/** Carries the key being read or written, so a failed decode can name it. */
public final class ExtraInfo {

    private final String key;

    public ExtraInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
