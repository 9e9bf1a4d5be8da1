// Part of the stand-in for the Hytale server: the loaded assets of one type, by id and by index.
package com.hypixel.hytale.assetstore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AssetMap<T extends Asset> {

    /** What getIndex answers for an id that is not loaded. */
    public static final int NOT_FOUND = Integer.MIN_VALUE;

    /** Held at index 0 through every clear, or null. */
    private final T first;
    private final List<T> byIndex = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> indexById = new ConcurrentHashMap<>();

    public AssetMap(T first) {
        this.first = first;
        clear();
    }

    public T getAsset(String id) {
        Integer index = id == null ? null : indexById.get(id);
        return index == null ? null : byIndex.get(index);
    }

    public T getAsset(int index) {
        return index >= 0 && index < byIndex.size() ? byIndex.get(index) : null;
    }

    public int getIndex(String id) {
        return indexById.getOrDefault(id, NOT_FOUND);
    }

    /** Adds the asset, or replaces the one with the same id at its index. */
    public void add(T asset) {
        Integer index = indexById.get(asset.getId());
        if (index != null) {
            byIndex.set(index, asset);
        } else {
            indexById.put(asset.getId(), byIndex.size());
            byIndex.add(asset);
        }
    }

    public void clear() {
        byIndex.clear();
        indexById.clear();
        if (first != null) add(first);
    }
}
