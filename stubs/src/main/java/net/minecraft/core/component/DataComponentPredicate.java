// Stand-in for Minecraft's DataComponentPredicate: the component values an item stack must have.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentPredicate {
    private final Map<DataComponentType<?>, Object> expected;

    private DataComponentPredicate(Map<DataComponentType<?>, Object> expected) {
        this.expected = Map.copyOf(expected);
    }

    /** {"component id": value}, for the components registered with a codec. */
    public static final Codec<DataComponentPredicate> CODEC = new MapCodec<DataComponentPredicate>() {
        @Override
        public <T> DataResult<DataComponentPredicate> decode(DynamicOps<T> ops, Map<String, T> fields) {
            Map<DataComponentType<?>, Object> expected = new LinkedHashMap<>();
            fields.forEach((key, value) -> {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
                // Unknown component ids and values that fail to parse are dropped here without
                // error, while the game's codec gives an error result for them.
                if (type != null && type.codec() != null) type.codec().parse(ops, value).result().ifPresent(v -> expected.put(type, v));
            });
            return DataResult.success(new DataComponentPredicate(expected));
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(DataComponentPredicate predicate, DynamicOps<T> ops, Map<String, T> fields) {
            predicate.expected.forEach((type, value) -> {
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id != null && type.codec() != null) encode(ops, type, value).result().ifPresent(v -> fields.put(id.toString(), v));
            });
            return DataResult.success(fields);
        }

        @SuppressWarnings("unchecked")
        private <T, V> DataResult<T> encode(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
            return type.codec().encodeStart(ops, (V) value);
        }
    }.codec();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Object> expected = new LinkedHashMap<>();

        public <T> Builder expect(DataComponentType<? super T> type, T value) {
            expected.put(type, value);
            return this;
        }

        public DataComponentPredicate build() {
            return new DataComponentPredicate(expected);
        }
    }
}
