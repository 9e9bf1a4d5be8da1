// Part of the stand-in for the Hytale server: plays a sound to one player, printed on the console.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.protocol.SoundCategory;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public final class SoundUtil {

    private SoundUtil() {}

    public static void playSoundEvent2dToPlayer(PlayerRef player, int soundIndex, SoundCategory category,
                                                float volume, float pitch) {
        SoundEvent sound = SoundEvent.getAssetMap().getAsset(soundIndex);
        if (sound == null) throw new IllegalArgumentException("No sound at index " + soundIndex);
        player.sendMessage(Message.raw("sound " + sound.getId()));
    }
}
