// Part of the stand-in for the Hytale server: one step that an item runs when it is used, decoded
// from the item's JSON by its "Type" through CODEC.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.TypeRegistryCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.WaitForDataFrom;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.data.Collector;

public abstract class Interaction {

    public static final TypeRegistryCodec<Interaction> CODEC = new TypeRegistryCodec<>("Type");

    /** The fields every interaction has; a parent for each type's own codec. */
    public static final BuilderCodec<Interaction> ABSTRACT_CODEC = BuilderCodec.builder(Interaction.class, null)
            .append(new KeyedCodec<>("Id", Codec.STRING), (i, v, x) -> i.id = v, (i, x) -> i.id).add()
            .build();

    protected String id;

    protected Interaction() {
    }

    protected Interaction(String id) {
        this.id = id;
    }

    public abstract WaitForDataFrom getWaitForDataFrom();

    protected abstract void tick0(boolean firstRun, float time, InteractionType type,
                                  InteractionContext context, CooldownHandler cooldownHandler);

    protected abstract void simulateTick0(boolean firstRun, float time, InteractionType type,
                                          InteractionContext context, CooldownHandler cooldownHandler);

    public abstract boolean walk(Collector collector, InteractionContext context);

    public abstract boolean needsRemoteSync();

    protected abstract com.hypixel.hytale.protocol.Interaction generatePacket();

    /** Runs one server tick of the interaction. */
    public final void tick(boolean firstRun, float time, InteractionType type, InteractionContext context,
                           CooldownHandler cooldownHandler) {
        tick0(firstRun, time, type, context, cooldownHandler);
    }
}
