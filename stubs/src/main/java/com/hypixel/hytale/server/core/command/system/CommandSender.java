// Part of the stand-in for the Hytale server: whoever typed a command.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

public interface CommandSender {

    void sendMessage(Message message);

    boolean hasPermission(String node, boolean byDefault);
}
