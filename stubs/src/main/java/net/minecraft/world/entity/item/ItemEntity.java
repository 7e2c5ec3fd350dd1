// Stand-in for Minecraft's ItemEntity: a stack lying in the level; a touching player picks it up once its delay is over.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Nothing of an item entity is saved here. */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the delay counts down here, while Minecraft's ItemEntity also ages, despawns after
        // 6000 ticks and merges with nearby stacks.
        if (pickupDelay > 0) pickupDelay--;
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0 || item.isEmpty()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
