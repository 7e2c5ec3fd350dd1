/*
 * A bare rideable entity with no synced data and nothing saved. On the server, it removes itself
 * on any tick where it has no passenger.
 */
package net.elvador.jackpot.entity.custom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SeatEntity extends Entity {
    public SeatEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void tick() {
        super.tick();

        // The seat only exists while someone sits on it
        if (!this.level().isClientSide && !this.isVehicle()) {
            this.discard();
        }
    }

    /**
     * Nothing is synced or saved, so a seat loaded back from disk without a rider is discarded on
     * its first server tick.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
    }
}
