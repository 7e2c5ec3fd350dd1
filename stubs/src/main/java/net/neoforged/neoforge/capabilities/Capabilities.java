// Stand-in for NeoForge's Capabilities: the item handler of a block, which every vanilla container offers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class Capabilities {
    public static final class ItemHandler {
        /**
         * Every side gets the whole container here; NeoForge gives sided containers a per-side
         * wrapper.
         */
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                new BlockCapability<>(blockEntity -> blockEntity instanceof Container container ? new InvWrapper(container) : null);
    }
}
