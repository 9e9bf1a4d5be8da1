// Part of the stand-in for the Hytale server: which side an interaction waits for.
package com.hypixel.hytale.protocol;

public enum WaitForDataFrom {
    Client, Server, None
}
