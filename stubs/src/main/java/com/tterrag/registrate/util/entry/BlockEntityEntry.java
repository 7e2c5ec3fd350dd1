// Stand-in for Registrate's BlockEntityEntry: a registered block entity type.
package com.tterrag.registrate.util.entry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Lacks Registrate's helpers for creating and finding block entities.
 */
public class BlockEntityEntry<T extends BlockEntity> extends RegistryEntry<BlockEntityType<?>, BlockEntityType<T>> {
    public BlockEntityEntry(ResourceKey<BlockEntityType<?>> key) {
        super(Registries.BLOCK_ENTITY_TYPE, key);
    }
}
