// Stand-in for Minecraft's Mob: a living entity with goals (kept, not run), ambient sounds and interaction.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.isClientSide) registerGoals();
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    /** Now and then (after the interval, 1 in 1000 a tick) the mob makes its ambient sound. */
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            SoundEvent sound = getAmbientSound();
            if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
        }
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // This goes straight to mobInteract, even for a dead mob, unlike Minecraft's Mob, which
        // first handles leads, name tags and spawn eggs.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public ItemStack getBodyArmorItem() {
        return getItemBySlot(EquipmentSlot.BODY);
    }

    /** The type's loot table: <namespace>:entities/<path>. */
    public ResourceKey<LootTable> getLootTable() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()));
    }
}
