// Stand-in for Minecraft's ItemPredicate: the items, count and component values an item stack must have.
package net.minecraft.advancements.critereon;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.component.DataComponentPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public record ItemPredicate(Optional<List<Item>> items, Optional<TagKey<Item>> tag, MinMaxBounds.Ints count, DataComponentPredicate components) {
    /** {"items": [ids] or "#tag", "count": {min, max}, "components": {...}} */
    public static final Codec<ItemPredicate> CODEC = new MapCodec<ItemPredicate>() {
        private static final Codec<List<Item>> ITEMS = Codec.STRING.listOf().xmap(
                ids -> ids.stream().map(id -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))).toList(),
                items -> items.stream().map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList());

        // Decoding never fails here: a field that cannot be read falls back to no items, any count
        // or empty components, whereas Minecraft's codec reports an error.
        @Override
        public <T> DataResult<ItemPredicate> decode(DynamicOps<T> ops, Map<String, T> fields) {
            String tagName = fields.containsKey("items") ? ops.getStringValue(fields.get("items")).result().orElse(null) : null;
            Optional<TagKey<Item>> tag = tagName != null && tagName.startsWith("#")
                    ? Optional.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(tagName.substring(1)))) : Optional.empty();
            // A single item id written as a plain string is dropped here and leaves items empty,
            // while Minecraft reads one id without brackets as a one-item list.
            Optional<List<Item>> items = fields.containsKey("items") && tag.isEmpty() ? ITEMS.parse(ops, fields.get("items")).result() : Optional.empty();
            MinMaxBounds.Ints count = fields.containsKey("count") ? MinMaxBounds.Ints.CODEC.parse(ops, fields.get("count")).result().orElse(MinMaxBounds.Ints.ANY) : MinMaxBounds.Ints.ANY;
            DataComponentPredicate components = fields.containsKey("components")
                    ? DataComponentPredicate.CODEC.parse(ops, fields.get("components")).result().orElse(DataComponentPredicate.builder().build())
                    : DataComponentPredicate.builder().build();
            return DataResult.success(new ItemPredicate(items, tag, count, components));
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(ItemPredicate predicate, DynamicOps<T> ops, Map<String, T> fields) {
            predicate.items().ifPresent(items -> ITEMS.encodeStart(ops, items).result().ifPresent(v -> fields.put("items", v)));
            predicate.tag().ifPresent(tag -> fields.put("items", ops.createString("#" + tag.location())));
            if (!predicate.count().equals(MinMaxBounds.Ints.ANY)) MinMaxBounds.Ints.CODEC.encodeStart(ops, predicate.count()).result().ifPresent(v -> fields.put("count", v));
            // Minecraft's predicate also has a predicates map of item sub-predicates, which this
            // stub neither reads nor writes.
            DataComponentPredicate.CODEC.encodeStart(ops, predicate.components()).result().ifPresent(v -> fields.put("components", v));
            return DataResult.success(fields);
        }
    }.codec();

    public static class Builder {
        private Optional<List<Item>> items = Optional.empty();
        private Optional<TagKey<Item>> tag = Optional.empty();
        private MinMaxBounds.Ints count = MinMaxBounds.Ints.ANY;
        private DataComponentPredicate components = DataComponentPredicate.builder().build();

        public static Builder item() {
            return new Builder();
        }

        public Builder of(ItemLike... items) {
            this.items = Optional.of(java.util.Arrays.stream(items).map(ItemLike::asItem).toList());
            return this;
        }

        public Builder of(TagKey<Item> tag) {
            this.tag = Optional.of(tag);
            return this;
        }

        public Builder withCount(MinMaxBounds.Ints count) {
            this.count = count;
            return this;
        }

        public Builder hasComponents(DataComponentPredicate components) {
            this.components = components;
            return this;
        }

        public ItemPredicate build() {
            return new ItemPredicate(items, tag, count, components);
        }
    }
}
