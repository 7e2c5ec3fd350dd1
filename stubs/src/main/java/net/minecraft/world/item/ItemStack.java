// Stand-in for Minecraft's ItemStack: an item, a count and data components; nothing is drawn.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import standin.TagFiles;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        // This reads the item's own value, unlike Minecraft, which reads the stack's max stack
        // size component.
        return getItem().maxStackSize;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Takes up to amount off this stack and hands it back as a stack of its own. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only components set on this stack are found here, unlike Minecraft, where the item's
        // default components also answer, so a fresh stack gives null.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<? super T> type, T value) {
        components.put(type, value);
    }

    public boolean isDamageableItem() {
        // Only the item's max damage decides here, unlike Minecraft, where an unbreakable
        // component also keeps the stack from wearing.
        return getItem().maxDamage > 0;
    }

    public int getMaxDamage() {
        return getItem().maxDamage;
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    /** Wears the stack by amount; a stack worn out breaks (one is taken off). */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // The entity and slot are ignored here, unlike Minecraft, which skips wear for entities
        // with infinite materials and lets enchantments change the amount.
        if (!isDamageableItem() || amount <= 0) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            set(DataComponents.DAMAGE, 0);
        } else {
            set(DataComponents.DAMAGE, damage);
        }
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    /** The stack as {id, count, components} (CODEC). */
    public Tag save(HolderLookup.Provider registries) {
        // The registries argument is ignored and plain NbtOps is used, and an empty stack is not
        // refused, unlike Minecraft's save, which throws for one.
        return CODEC.encodeStart(NbtOps.INSTANCE, this).result().orElseThrow();
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(NbtOps.INSTANCE, tag).result();
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }

    /** A stack as {id, count, components: {id: value}}; components that are not registered with a codec are left out. */
    public static final Codec<ItemStack> CODEC = new MapCodec<ItemStack>() {
        @Override
        public <T> DataResult<ItemStack> decode(DynamicOps<T> ops, Map<String, T> fields) {
            ResourceLocation id = fields.containsKey("id") ? ResourceLocation.tryParse(ops.getStringValue(fields.get("id")).result().orElse("")) : null;
            Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
            if (item == null) return DataResult.error(() -> "Unknown item " + id);
            // The count is not held to Minecraft's range of 1 to 99. Below, components that lack a
            // codec or fail to parse are dropped instead of failing the whole stack.
            int count = fields.containsKey("count") ? ops.getNumberValue(fields.get("count")).result().orElse(1).intValue() : 1;
            ItemStack stack = new ItemStack(item, count);
            Map<String, T> components = fields.containsKey("components") ? ops.getMap(fields.get("components")).result().orElse(Map.of()) : Map.of();
            components.forEach((key, value) -> {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
                if (type != null && type.codec() != null) type.codec().parse(ops, value).result().ifPresent(v -> stack.components.put(type, v));
            });
            return DataResult.success(stack);
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(ItemStack stack, DynamicOps<T> ops, Map<String, T> fields) {
            fields.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            fields.put("count", ops.createNumeric(stack.getCount()));
            Map<String, T> components = new LinkedHashMap<>();
            stack.components.forEach((type, value) -> {
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id != null && type.codec() != null) encodeComponent(ops, type, value).result().ifPresent(v -> components.put(id.toString(), v));
            });
            if (!components.isEmpty()) fields.put("components", ops.createMap(components));
            return DataResult.success(fields);
        }
    }.codec();

    /** Count, then (unless empty) the item id and the registered network-synchronized components. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
        if (stack.isEmpty()) return;
        // Items and components are sent by their id strings, unlike Minecraft, which sends numeric
        // registry ids and a patch of added and removed components.
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        Map<ResourceLocation, DataComponentType<?>> sent = new LinkedHashMap<>();
        for (DataComponentType<?> type : stack.components.keySet()) {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (id != null && type.streamCodec() != null) sent.put(id, type);
        }
        ByteBufCodecs.VAR_INT.encode(buf, sent.size());
        sent.forEach((id, type) -> {
            buf.writeUtf(id.toString());
            encodeComponent(buf, type, stack.components.get(type));
        });
    }, buf -> {
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), count);
        for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buf.readUtf()));
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    });

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        return type.codec().encodeStart(ops, (V) value);
    }

    @SuppressWarnings("unchecked")
    private static <V> void encodeComponent(RegistryFriendlyByteBuf buf, DataComponentType<V> type, Object value) {
        type.streamCodec().encode(buf, (V) value);
    }

    /** The stack in NBT; an empty stack is an empty tag. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : CODEC.encodeStart(NbtOps.INSTANCE, this).result().orElseThrow();
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : CODEC.parse(NbtOps.INSTANCE, tag).result().orElse(EMPTY);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
        return get(type.get());
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) {
        return getOrDefault(type.get(), fallback);
    }

    public <T> void set(Supplier<? extends DataComponentType<? super T>> type, T value) {
        set(type.get(), value);
    }

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return getEnchantments().getLevel(enchantment);
    }

    /** Uses up amount of the stack, unless the entity has infinite materials (creative). */
    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }


    /** Whether the item is named in the tag's files (data/NS/tags/item/PATH.json on the class path). */
    public boolean is(TagKey<Item> tag) {
        return TagFiles.contains(tag, BuiltInRegistries.ITEM.getKey(getItem()));
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }
}
