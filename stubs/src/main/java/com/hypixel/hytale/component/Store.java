// Part of the stand-in for the Hytale server: the entities of one world, each a set of components,
// and the ticking of the registered systems over them.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.EntitySystem;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store<ECS> implements ComponentAccessor<ECS> {

    private final ComponentRegistry<ECS> registry;
    private final ECS externalData;
    private final Map<Ref<ECS>, Map<ComponentType<ECS, ?>, Object>> entities = new ConcurrentHashMap<>();

    public Store(ComponentRegistry<ECS> registry, ECS externalData) {
        this.registry = registry;
        this.externalData = externalData;
    }

    public ComponentRegistry<ECS> getRegistry() {
        return registry;
    }

    public ECS getExternalData() {
        return externalData;
    }

    @Override
    public <T> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        Map<ComponentType<ECS, ?>, Object> components = entities.get(ref);
        return components == null ? null : type.cast(components.get(type));
    }

    public Ref<ECS> addEntity(Holder<ECS> holder, AddReason reason) {
        Ref<ECS> ref = new Ref<>(this);
        entities.put(ref, new ConcurrentHashMap<>(holder.components));
        return ref;
    }

    public void removeEntity(Ref<ECS> ref, RemoveReason reason) {
        if (entities.remove(ref) != null) ref.invalidate();
    }

    /** The entities whose component set matches the query. */
    public List<Ref<ECS>> query(Query<ECS> query) {
        List<Ref<ECS>> out = new ArrayList<>();
        entities.forEach((ref, components) -> {
            if (query.test(components.keySet())) out.add(ref);
        });
        return out;
    }

    /** Runs every registered ticking system once over the entities its query matches. */
    public void tick(float dt) {
        for (EntitySystem<ECS> system : registry.getSystems()) {
            if (!(system instanceof EntityTickingSystem<ECS> ticking)) continue;
            ArchetypeChunk<ECS> chunk = new ArchetypeChunk<>(this, query(ticking.getQuery()));
            CommandBuffer<ECS> buffer = new CommandBuffer<>(this);
            for (int i = 0; i < chunk.size(); i++) ticking.tick(dt, i, chunk, this, buffer);
            buffer.apply();
        }
    }
}
