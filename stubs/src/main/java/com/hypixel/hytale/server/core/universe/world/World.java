// Part of the stand-in for the Hytale server: one world, with its own thread that runs queued tasks
// and ticks the entity systems about every 50 ms.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class World {

    private final String name;
    private final PrintStream console;
    private final EntityStore entityStore = new EntityStore(this);
    private final ChunkStore chunkStore = new ChunkStore();
    private final List<PlayerRef> players = new CopyOnWriteArrayList<>();
    private volatile Thread thread;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        thread = new Thread(r, "World-" + getName());
        thread.setDaemon(true);
        return thread;
    });

    public World(String name, PrintStream console) {
        this.name = name;
        this.console = console;
        executor.scheduleAtFixedRate(guard(() -> entityStore.getStore().tick(0.05f)), 50, 50, TimeUnit.MILLISECONDS);
    }

    public String getName() {
        return name;
    }

    public EntityStore getEntityStore() {
        return entityStore;
    }

    public ChunkStore getChunkStore() {
        return chunkStore;
    }

    public List<PlayerRef> getPlayerRefs() {
        return players;
    }

    /** Queues the task on the world's thread. */
    public void execute(Runnable task) {
        executor.execute(guard(task));
    }

    /** Runs the task on the world's thread and waits for its result. */
    public <T> T call(Callable<T> task) throws Exception {
        if (Thread.currentThread() == thread) return task.call();
        try {
            return executor.submit(task).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ex ? ex : e;
        }
    }

    /** Stops the thread; tasks still queued are dropped. */
    public void stop() throws InterruptedException {
        executor.shutdownNow();
        executor.awaitTermination(5, TimeUnit.SECONDS);
    }

    private Runnable guard(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                console.println("World " + name + " task failed: " + t);
            }
        };
    }
}
