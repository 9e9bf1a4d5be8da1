// Part of the stand-in for the Hytale server: its start and its console. It loads a plugin by its
// manifest.json, loads its configs, calls setup(), loads the asset packs, makes the world "default"
// with the player "Player", and runs console lines on the world thread until "stop".
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.assetstore.AssetPacks;
import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.system.EntitySystem;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.EntityEffect;
import com.hypixel.hytale.server.core.asset.type.fluid.config.Fluid;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.effect.EffectControllerComponent;
import com.hypixel.hytale.server.core.entity.entities.BlockEntity;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.modules.entity.component.EntityScaleComponent;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.tracker.EntityVisibilityFilter;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.accessor.SectionReader;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;
import com.hypixel.hytale.server.core.util.FillerBlockUtil;
import com.hypixel.hytale.server.core.util.TargetUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.joml.Vector3d;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    /** Reads an asset pack's root, a folder or the root of a jar. */
    private interface PackReader<T> {
        T read(Path root) throws Exception;
    }

    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private final PrintStream out;
    private final Map<UUID, CooldownHandler> cooldowns = new ConcurrentHashMap<>();
    private JavaPlugin plugin;
    private World world;
    private volatile PlayerRef active;
    private boolean stopped;

    private StandInServer(PrintStream console) {
        this.out = new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                console.write(b);
                captured.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                captured.write(b, off, len);
            }

            @Override
            public void flush() {
                console.flush();
            }
        }, true, UTF_8);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: java -jar hytale-server-standin.jar <plugin jar or classes folder> [server folder]");
            System.exit(2);
        }
        StandInServer server = start(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "."), System.out);
        server.console(new BufferedReader(new InputStreamReader(System.in, UTF_8)));
    }

    /** Starts the plugin at {@code pluginPath} with its data under {@code serverFolder}/mods. */
    public static StandInServer start(Path pluginPath, Path serverFolder, PrintStream console) throws Exception {
        StandInServer server = new StandInServer(console);
        server.boot(pluginPath.toAbsolutePath(), serverFolder);
        return server;
    }

    private void boot(Path pluginPath, Path serverFolder) throws Exception {
        AssetPacks.clear();
        EntityStore.REGISTRY.clearSystems();
        JsonObject manifest = readPack(pluginPath,
                root -> JsonParser.parseString(Files.readString(root.resolve("manifest.json"))).getAsJsonObject());
        String id = manifest.get("Group").getAsString() + ":" + manifest.get("Name").getAsString();
        Path data = serverFolder.resolve("mods").resolve(id.replace(':', '_'));
        ClassLoader loader = new URLClassLoader(new URL[]{pluginPath.toUri().toURL()}, getClass().getClassLoader());
        plugin = (JavaPlugin) loader.loadClass(manifest.get("Main").getAsString())
                .getConstructor(JavaPluginInit.class)
                .newInstance(new JavaPluginInit(manifest.get("Name").getAsString(), data, out));
        for (Config<?> config : plugin.getConfigs()) config.load();
        plugin.setup();
        readPack(Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()), this::loadPack);
        if (manifest.has("IncludesAssetPack") && manifest.get("IncludesAssetPack").getAsBoolean()) {
            readPack(pluginPath, this::loadPack);
        }
        Universe universe = new Universe();
        world = new World("default", out);
        universe.getWorlds().put(world.getName(), world);
        Universe.set(universe);
        world.call(() -> join("Player"));
        out.println("Loaded plugin " + id + " " + manifest.get("Version").getAsString()
                + ". Type console lines; 'stop' ends.");
    }

    private Void loadPack(Path root) throws IOException {
        AssetPacks.load(root);
        return null;
    }

    private static <T> T readPack(Path pack, PackReader<T> reader) throws Exception {
        if (Files.isDirectory(pack)) return reader.read(pack);
        try (FileSystem jar = FileSystems.newFileSystem(pack)) {
            return reader.read(jar.getPath("/"));
        }
    }

    /** Runs console lines until "stop" or the end of input, then stops the server. */
    public void console(BufferedReader in) throws Exception {
        try {
            for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) run(line);
        } finally {
            stop();
        }
    }

    /** Runs one console line and returns what the server printed meanwhile. */
    public String run(String line) {
        int mark = captured.size();
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "wait" -> Thread.sleep(Long.parseLong(a[1]));
                case "stop" -> stop();
                default -> world.call(() -> {
                    dispatch(a);
                    return null;
                });
            }
        } catch (Exception e) {
            out.println("Error: " + e);
        }
        byte[] all = captured.toByteArray();
        return new String(all, mark, all.length - mark, UTF_8);
    }

    public World world() {
        return world;
    }

    public PlayerRef player() {
        return active;
    }

    public synchronized void stop() throws Exception {
        if (stopped) return;
        stopped = true;
        world.call(() -> {
            plugin.shutdown();
            return null;
        });
        EntityStore.REGISTRY.clearSystems();
        world.stop();
        Universe.set(null);
        out.println("Server stopped.");
    }

    private PlayerRef join(String name) {
        PlayerRef p = new PlayerRef(UUID.nameUUIDFromBytes(("Player:" + name).getBytes(UTF_8)), name, out);
        p.getTransform().getPosition().set(0.5, 64, 0.5);
        Holder<EntityStore> h = EntityStore.REGISTRY.newHolder();
        h.addComponent(PlayerRef.getComponentType(), p);
        h.addComponent(Player.getComponentType(), new Player(p, world));
        h.addComponent(UUIDComponent.getComponentType(), new UUIDComponent(p.getUuid()));
        world.getEntityStore().getStore().addEntity(h, AddReason.SPAWN);
        world.getPlayerRefs().add(p);
        active = p;
        out.println(name + " joined " + world.getName() + " at 0.5 64 0.5 in Adventure.");
        return p;
    }

    private void dispatch(String[] a) throws Exception {
        Store<EntityStore> store = world.getEntityStore().getStore();
        Ref<EntityStore> ref = world.getEntityStore().getRefFromUUID(active.getUuid());
        Player player = store.getComponent(ref, Player.getComponentType());
        String name = active.getUsername();
        PageManager pages = player.getPageManager();
        switch (a[0]) {
            case "player" -> {
                PlayerRef other = world.getPlayerRefs().stream().filter(p -> p.getUsername().equals(a[1])).findFirst().orElse(null);
                if (other == null) join(a[1]);
                else out.println("Now playing as " + (active = other).getUsername() + ".");
            }
            case "tp" -> {
                active.getTransform().getPosition().set(num(a[1]), num(a[2]), num(a[3]));
                out.println(name + " is at " + a[1] + " " + a[2] + " " + a[3] + ".");
            }
            case "aim" -> {
                Vector3d eye = TargetUtil.getLook(ref, store).getPosition();
                active.getTransform().getDirection()
                        .set(cell(a[1]) + 0.5, cell(a[2]) + 0.5, cell(a[3]) + 0.5).sub(eye).normalize();
                out.println(name + " looks at " + a[1] + " " + a[2] + " " + a[3] + ".");
            }
            case "gamemode" -> {
                GameMode mode = Arrays.stream(GameMode.values()).filter(m -> m.name().equalsIgnoreCase(a[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("gamemode adventure|creative"));
                player.setGameMode(mode);
                out.println(name + " is in " + mode + ".");
            }
            case "perm" -> {
                if (!a[2].equals("true") && !a[2].equals("false")) throw new IllegalArgumentException("perm NODE true|false");
                active.setPermission(a[1], Boolean.parseBoolean(a[2]));
                out.println(name + ": " + a[1] + " = " + a[2] + ".");
            }
            case "give" -> {
                if (Item.getAssetMap().getAsset(a[1]) == null) throw new IllegalArgumentException("Unknown item " + a[1]);
                ItemStack rest = player.getInventory().getCombinedHotbarFirst()
                        .addItemStack(new ItemStack(a[1], cell(a[2]))).getRemainder();
                out.println("Gave " + name + " " + a[2] + " " + a[1] + (rest == null ? "." : "; " + rest.getQuantity() + " did not fit."));
            }
            case "hold" -> {
                int slot = cell(a[1]);
                if (slot < 0 || slot >= player.getInventory().getHotbar().getCapacity()) throw new IllegalArgumentException("hold 0-8");
                player.getInventory().setActiveHotbarSlot((byte) slot);
                out.println(name + " holds slot " + slot + ": " + describe(player.getInventory().getItemInHand()) + ".");
            }
            case "inv" -> {
                ItemContainer all = player.getInventory().getCombinedHotbarFirst();
                int shown = 0;
                for (int i = 0; i < all.getCapacity(); i++) {
                    if (all.getItemStack(i) == null) continue;
                    out.println((i == player.getInventory().getActiveHotbarSlot() ? "*" : " ") + i + ": " + describe(all.getItemStack(i)));
                    shown++;
                }
                if (shown == 0) out.println("The inventory is empty.");
            }
            case "setblock" -> out.println(setBlock(cell(a[1]), cell(a[2]), cell(a[3]), a[4],
                    a.length > 5 ? cell(a[5]) : 0, a.length > 6 ? filler(a[6]) : 0)
                    ? "Set " + a[1] + " " + a[2] + " " + a[3] + " to " + a[4] + "." : "Nothing set.");
            case "fill" -> {
                int n = 0;
                for (int x = Math.min(cell(a[1]), cell(a[4])); x <= Math.max(cell(a[1]), cell(a[4])); x++)
                    for (int y = Math.min(cell(a[2]), cell(a[5])); y <= Math.max(cell(a[2]), cell(a[5])); y++)
                        for (int z = Math.min(cell(a[3]), cell(a[6])); z <= Math.max(cell(a[3]), cell(a[6])); z++)
                            if (setBlock(x, y, z, a[7], 0, 0)) n++;
                out.println("Filled " + n + " cells with " + a[7] + ".");
            }
            case "block" -> {
                int x = cell(a[1]), y = cell(a[2]), z = cell(a[3]);
                SectionReader r = new SectionReader(world.getChunkStore());
                BlockType type = BlockType.getAssetMap().getAsset(r.getBlock(x, y, z));
                out.println(x + " " + y + " " + z + ": " + (type == null ? "#" + r.getBlock(x, y, z) : type.getId())
                        + " rotation " + r.getRotationIndex(x, y, z) + " fluid " + Fluid.getAssetMap().getAsset(r.getFluidId(x, y, z)).getId());
            }
            case "use" -> use(player, ref, store);
            case "page" -> {
                List<String> lines = pages.describe();
                if (lines == null) out.println("No page is open.");
                else lines.forEach(out::println);
            }
            case "click" -> {
                String selector = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
                out.println(pages.click(selector) ? "Clicked " + selector + "." : "Nothing to click at " + selector + ".");
            }
            case "slide" -> {
                String selector = String.join(" ", Arrays.copyOfRange(a, 1, a.length - 1));
                out.println(pages.slide(selector, cell(a[a.length - 1])) ? "Slid " + selector + "." : "No slider at " + selector + ".");
            }
            case "dismiss" -> {
                if (!pages.dismiss()) out.println("No page is open.");
            }
            case "entities" -> entities(store, ref);
            default -> {
                AbstractCommand command = a[0].startsWith("/") ? plugin.getCommandRegistry().find(a[0].substring(1)) : null;
                if (command == null) out.println("Unknown: " + a[0]);
                else command.run(active, List.of(a).subList(1, a.length));
            }
        }
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static int cell(String s) {
        return Integer.parseInt(s);
    }

    /** A filler offset typed as "dx,dy,dz". */
    private static int filler(String s) {
        String[] p = s.split(",");
        return FillerBlockUtil.pack(cell(p[0]), cell(p[1]), cell(p[2]));
    }

    private static String describe(ItemStack s) {
        if (s == null) return "empty";
        return s.getItemId() + " x" + s.getQuantity()
                + (s.getMaxDurability() > 0 ? " durability " + (int) s.getDurability() + "/" + (int) s.getMaxDurability() : "");
    }

    /** Writes a block, or a fluid when the id names one; false outside the loaded area. */
    private boolean setBlock(int x, int y, int z, String id, int rotation, int filler) {
        Ref<ChunkStore> section = world.getChunkStore().getChunkSectionReferenceAtBlock(x, y, z);
        if (section == null) return false;
        BlockSection blocks = world.getChunkStore().getStore().getComponent(section, BlockSection.getComponentType());
        int block = BlockType.getAssetMap().getIndex(id);
        int fluid = Fluid.getAssetMap().getIndex(id);
        if (block != AssetMap.NOT_FOUND) blocks.set(x, y, z, block, rotation, filler);
        else if (fluid != AssetMap.NOT_FOUND) blocks.setFluid(x, y, z, fluid);
        else throw new IllegalArgumentException("Unknown block " + id);
        return true;
    }

    /** A right-click: the held item's Secondary interactions, decoded now, each ticked once. */
    private void use(Player player, Ref<EntityStore> ref, Store<EntityStore> store) {
        ItemStack held = player.getInventory().getItemInHand();
        JsonArray interactions = held == null || held.getItem() == null ? new JsonArray() : held.getItem().getInteractions("Secondary");
        if (interactions.isEmpty()) {
            out.println(active.getUsername() + " uses " + describe(held) + ": nothing happens.");
            return;
        }
        String rootId = held.getItemId() + ":Secondary";
        CooldownHandler cooldown = cooldowns.computeIfAbsent(active.getUuid(), k -> new CooldownHandler());
        cooldown.hold(rootId);
        for (JsonElement json : interactions) {
            Interaction interaction = Interaction.CODEC.decode(json, new ExtraInfo("Interactions"));
            CommandBuffer<EntityStore> buffer = new CommandBuffer<>(store);
            interaction.tick(true, 0f, InteractionType.Secondary,
                    new InteractionContext(ref, buffer, InteractionType.Secondary, rootId), cooldown);
            buffer.apply();
        }
    }

    /** Lists the block entities the active player sees, after every visibility filter. */
    private void entities(Store<EntityStore> store, Ref<EntityStore> viewer) {
        ArchetypeChunk<EntityStore> viewerChunk = new ArchetypeChunk<>(store, List.of(viewer));
        CommandBuffer<EntityStore> buffer = new CommandBuffer<>(store);
        List<Ref<EntityStore>> hidden = new ArrayList<>();
        for (EntitySystem<EntityStore> system : store.getRegistry().getSystems()) {
            if (!(system instanceof EntityVisibilityFilter filter) || !filter.appliesTo(viewerChunk, 0, buffer)) continue;
            for (Ref<EntityStore> target : store.query(filter.getQuery())) {
                if (filter.isHidden(viewerChunk, 0, target, buffer)) hidden.add(target);
            }
        }
        List<String> lines = new ArrayList<>();
        for (Ref<EntityStore> target : store.query(BlockEntity.getComponentType())) {
            if (hidden.contains(target)) continue;
            Vector3d pos = store.getComponent(target, TransformComponent.getComponentType()).getPosition();
            EntityScaleComponent scale = store.getComponent(target, EntityScaleComponent.getComponentType());
            EffectControllerComponent effects = store.getComponent(target, EffectControllerComponent.getComponentType());
            String effect = effects == null || effects.getEffects().isEmpty() ? "none"
                    : effects.getEffects().stream().map(EntityEffect::getId).collect(Collectors.joining(","));
            lines.add(store.getComponent(target, BlockEntity.getComponentType()).getBlockTypeKey() + " at "
                    + (int) Math.floor(pos.x) + " " + (int) Math.floor(pos.y) + " " + (int) Math.floor(pos.z)
                    + " scale " + (scale == null ? 1f : scale.getScale()) + " effect " + effect);
        }
        lines.sort(null);
        out.println(lines.size() + " entities seen by " + active.getUsername() + ".");
        lines.forEach(out::println);
    }
}
