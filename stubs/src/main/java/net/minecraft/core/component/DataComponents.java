// Stand-in for Minecraft's DataComponents: the kinds of item stack data that the mods use; those that a saved stack
// keeps are registered under minecraft ids with their codec.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class DataComponents {
    /**
     * These six types are built without codecs and left out of the registry, unlike the game,
     * which registers each of them with a saved codec.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>();
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>();
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", enchantmentLevels());
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", potionContents());
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = new DataComponentType<>();
    public static final DataComponentType<net.minecraft.util.Unit> INTANGIBLE_PROJECTILE = new DataComponentType<>();
    public static final DataComponentType<DyedItemColor> DYED_COLOR = new DataComponentType<>();

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name),
                DataComponentType.<T>builder().persistent(codec).build());
    }

    private static String id(Holder<?> holder) {
        return holder.unwrapKey().orElseThrow().location().toString();
    }

    private static <T> Holder<T> holder(Registry<T> registry, String id) {
        return registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse(id))).orElseThrow();
    }

    /** {enchantment id: level}. */
    private static Codec<ItemEnchantments> enchantmentLevels() {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemEnchantments input) {
                Map<String, T> levels = new LinkedHashMap<>();
                input.keySet().forEach(enchantment -> levels.put(id(enchantment), ops.createNumeric(input.getLevel(enchantment))));
                return DataResult.success(ops.createMap(levels));
            }

            @Override
            public <T> DataResult<ItemEnchantments> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).map(levels -> {
                    Map<Holder<Enchantment>, Integer> read = new LinkedHashMap<>();
                    // A level that is not a number reads as 1 here, where the game's codec reports
                    // an error.
                    levels.forEach((id, level) -> read.put(holder(Registry.byKey(Registries.ENCHANTMENT), id),
                            ops.getNumberValue(level).result().orElse(1).intValue()));
                    return new ItemEnchantments(read);
                });
            }
        };
    }

    /** {potion, custom_color, custom_effects}, each left out when empty. */
    private static Codec<PotionContents> potionContents() {
        MapCodec<Optional<Holder<Potion>>> potion = Codec.STRING.<Holder<Potion>>xmap(id -> holder(BuiltInRegistries.POTION, id), DataComponents::id)
                .optionalFieldOf("potion");
        MapCodec<Optional<Integer>> color = Codec.INT.optionalFieldOf("custom_color");
        MapCodec<Optional<List<MobEffectInstance>>> effects = mobEffect().listOf().optionalFieldOf("custom_effects");
        return new MapCodec<PotionContents>() {
            @Override
            public <T> DataResult<PotionContents> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return potion.decode(ops, fields).flatMap(p -> color.decode(ops, fields).flatMap(c -> effects.decode(ops, fields)
                        .map(e -> new PotionContents(p, c, e.orElse(List.of())))));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(PotionContents input, DynamicOps<T> ops, Map<String, T> fields) {
                return potion.encode(input.potion(), ops, fields).flatMap(map -> color.encode(input.customColor(), ops, map))
                        .flatMap(map -> effects.encode(Optional.of(input.customEffects()).filter(e -> !e.isEmpty()), ops, map));
            }
        }.codec();
    }

    /** {id, duration, amplifier, ambient, show_particles, show_icon}, the flags as 0 or 1. */
    private static Codec<MobEffectInstance> mobEffect() {
        return new MapCodec<MobEffectInstance>() {
            @Override
            public <T> DataResult<MobEffectInstance> decode(DynamicOps<T> ops, Map<String, T> fields) {
                // A missing flag reads as 0, so show_particles and show_icon default to false
                // here, while the game defaults both to true.
                return ops.getStringValue(fields.get("id")).map(id -> new MobEffectInstance(holder(BuiltInRegistries.MOB_EFFECT, id),
                        number(ops, fields, "duration"), number(ops, fields, "amplifier"), number(ops, fields, "ambient") != 0,
                        number(ops, fields, "show_particles") != 0, number(ops, fields, "show_icon") != 0));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(MobEffectInstance input, DynamicOps<T> ops, Map<String, T> fields) {
                fields.put("id", ops.createString(id(input.getEffect())));
                fields.put("duration", ops.createNumeric(input.getDuration()));
                fields.put("amplifier", ops.createNumeric(input.getAmplifier()));
                fields.put("ambient", ops.createNumeric(input.isAmbient() ? 1 : 0));
                fields.put("show_particles", ops.createNumeric(input.isVisible() ? 1 : 0));
                fields.put("show_icon", ops.createNumeric(input.showIcon() ? 1 : 0));
                return DataResult.success(fields);
            }

            private <T> int number(DynamicOps<T> ops, Map<String, T> fields, String name) {
                return ops.getNumberValue(fields.get(name)).result().orElse(0).intValue();
            }
        }.codec();
    }
}
