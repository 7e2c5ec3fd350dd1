// Stand-in for NeoForge's BlockEntityTypeAddBlocksEvent: posted on each mod bus by the host after registration; mods
// let more blocks have a block entity type (their own signs on the vanilla sign block entity).
package net.neoforged.neoforge.event;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BlockEntityTypeAddBlocksEvent extends Event implements IModBusEvent {
    public void modify(BlockEntityType<?> type, Block... blocks) {
        for (Block block : blocks) type.addSupportedBlock(block);
    }
}
