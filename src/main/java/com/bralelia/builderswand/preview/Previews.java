/*
 * Registers the owner tag component and the three hologram systems with the plugin's entity store
 * registry, and forwards a global cleanup of all preview layers.
 */
package com.bralelia.builderswand.preview;

import com.hypixel.hytale.server.core.plugin.JavaPlugin;

/** Preview-module registration facade. */
public final class Previews {

    private Previews() {
    }

    public static void register(JavaPlugin plugin) {
        // The supplier throws, so the component is never default-constructed; entities get it only
        // through the preview code's explicit constructor.
        HologramOwner.TYPE = plugin.getEntityStoreRegistry().registerComponent(HologramOwner.class,
                () -> {
                    throw new UnsupportedOperationException();
                });
        plugin.getEntityStoreRegistry().registerSystem(new HologramSystems.OwnerOnly());
        plugin.getEntityStoreRegistry().registerSystem(new HologramSystems.Lease());
        plugin.getEntityStoreRegistry().registerSystem(new HologramSystems.Orphans());
    }

    public static void clearAll() {
        PreviewEntities.clearAll();
    }
}
