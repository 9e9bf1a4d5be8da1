// Part of the stand-in for the Hytale server: anything an asset map holds, known by its id.
package com.hypixel.hytale.assetstore;

public interface Asset {
    String getId();
}
