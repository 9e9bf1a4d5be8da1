// Part of the stand-in for the Hytale server: a connected player: name, uuid, position and look,
// the permission grants set for them, and their chat (printed on the console as "[Name] text").
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.PrintStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Vector3d;

public final class PlayerRef implements Component<EntityStore>, CommandSender {

    private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>(PlayerRef.class, null);

    private final UUID uuid;
    private final String username;
    private final PrintStream out;
    private final Transform transform = new Transform(new Vector3d(), new Vector3d(0, 0, 1));
    private final Map<String, Boolean> grants = new ConcurrentHashMap<>();

    public PlayerRef(UUID uuid, String username, PrintStream out) {
        this.uuid = uuid;
        this.username = username;
        this.out = out;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return TYPE;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    /** Feet position and look direction. */
    public Transform getTransform() {
        return transform;
    }

    /** The grant set for the node, else the given default. */
    @Override
    public boolean hasPermission(String node, boolean byDefault) {
        return grants.getOrDefault(node, byDefault);
    }

    public void setPermission(String node, boolean granted) {
        grants.put(node, granted);
    }

    @Override
    public void sendMessage(Message message) {
        out.println("[" + username + "] " + message.getRawText());
    }
}
