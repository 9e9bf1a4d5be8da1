// Part of the stand-in for the Hytale server: a plugin's logger, printing to the server console.
package com.hypixel.hytale.logger;

import java.io.PrintStream;
import java.util.logging.Level;

public final class HytaleLogger {

    private final String name;
    private final PrintStream out;

    public HytaleLogger(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public Api at(Level level) {
        return new Api(level, null);
    }

    /** One log call being put together: its level and optional cause. */
    public final class Api {
        private final Level level;
        private final Throwable cause;

        private Api(Level level, Throwable cause) {
            this.level = level;
            this.cause = cause;
        }

        public Api withCause(Throwable cause) {
            return new Api(level, cause);
        }

        public void log(String message) {
            out.println("[" + name + "] " + level + " " + message + (cause == null ? "" : ": " + cause));
        }
    }
}
