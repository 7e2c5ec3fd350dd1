// Stand-in for Minecraft's EntityPredicate: the codec of entity conditions in advancements (written as an empty list).
package net.minecraft.advancements.critereon;

import java.util.List;

import com.mojang.serialization.Codec;

public class EntityPredicate {
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = Codec.STRING.listOf()
            .xmap(conditions -> new ContextAwarePredicate(), predicate -> List.of());
}
