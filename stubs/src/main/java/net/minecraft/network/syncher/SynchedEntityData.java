// Stand-in for Minecraft's SynchedEntityData: an entity's defined data values by accessor; nothing is sent anywhere.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    /**
     * Ids come from one counter shared by every class, unlike Minecraft, which numbers each entity
     * class's ids on from its superclass's.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data " + key.id() + " was never defined");
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data " + key.id() + " was never defined");
        values.put(key.id(), value);
    }

    /** The client's copy of an entity takes the server entity's values (the stand-in client's entity tracking). */
    public void assignValues(SynchedEntityData from) {
        values.putAll(from.values);
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Data " + key.id() + " defined twice");
            values.put(key.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
