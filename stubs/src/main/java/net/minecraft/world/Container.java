// Stand-in for Minecraft's Container: numbered slots of item stacks.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface Container extends Clearable {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    /** Takes the whole stack out of the slot, without telling anyone. */
    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() {
        return 99;
    }

    void setChanged();

    boolean stillValid(Player player);

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    /** A block entity's container stays usable while it is still in its level and the player is within 8 blocks. */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        Level level = blockEntity.getLevel();
        BlockPos pos = blockEntity.getBlockPos();
        return level != null && level.getBlockEntity(pos) == blockEntity && player.distanceToSqr(Vec3.atCenterOf(pos)) <= 64.0;
    }
}
