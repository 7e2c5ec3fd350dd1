/*
 * Turns a thrown item projectile into a spawner. When it hits anything on the server, it creates
 * either the contract horse or the contract allay at its block position with even odds, then
 * removes itself. On the client, a hit runs only the parent handling.
 */
package net.elvador.jackpot.entity.custom;

import net.elvador.jackpot.registry.JackpotEntityTypes;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

// A single constructor, so that ContractEggEntity::new in JackpotEntityTypes infers its type
public class ContractEggEntity extends ThrowableItemProjectile {
    public ContractEggEntity(EntityType<? extends ContractEggEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected Item getDefaultItem() {
        // The item the projectile is drawn as when no other stack has been set.
        return JackpotItems.CONTRACT_EGG.get();
    }

    @Override
    protected void onHit(HitResult result) {
        // Parent handling runs before the hatch, so it still sees the projectile alive.
        super.onHit(result);

        if (this.level() instanceof ServerLevel serverLevel) {
            // The egg hatches one of the contract creatures, chosen at random
            EntityType<?> hatched = this.random.nextBoolean() ? JackpotEntityTypes.CONTRACT_HORSE.get() : JackpotEntityTypes.CONTRACT_ALLAY.get();
            hatched.spawn(serverLevel, this.blockPosition(), MobSpawnType.TRIGGERED);
            // Discarded right after the spawn, so one egg hatches exactly once.
            this.discard();
        }
    }
}
