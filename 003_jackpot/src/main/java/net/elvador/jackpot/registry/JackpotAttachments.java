/*
 * Registers one data attachment: a compound tag for loot reroll state that defaults to a fresh
 * empty tag for each holder and is saved through CompoundTag.CODEC. register must be called with
 * the mod event bus before the supplier can be resolved.
 */
package net.elvador.jackpot.registry;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class JackpotAttachments {
    /**
     * The DeferredRegister only collects entries; each supplier resolves once the register step
     * has run.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "jackpot");

    // Loot container reroll state: SavedLootTable, Rerolls, MulliganRerolls, OriginalItems
    public static final Supplier<AttachmentType<CompoundTag>> CHEST_LOOT_DATA = ATTACHMENT_TYPES.register("chest_loot_data",
            () -> AttachmentType.builder(() -> new CompoundTag()).serialize(CompoundTag.CODEC).build());

    public static void register(IEventBus eventBus) {
        ATTACHMENT_TYPES.register(eventBus);
    }
}
