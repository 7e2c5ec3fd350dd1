/*
 * Declares the item data components used across the mod: four integer components for colours and
 * contract ids, a list of card names and a selected card name. Each one is persistent through a
 * codec, so it is saved with the item, and network-synchronized, so clients see it. register must
 * hook DATA_COMPONENTS to the mod bus before any holder is read.
 */
package net.elvador.jackpot.registry;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class JackpotDataComponents {
    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents("jackpot");

    // 1 = blue, 2 = green, 3 = red, 4 = yellow
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CHIP_COLOR = DATA_COMPONENTS.registerComponentType("chip_color",
            builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * Encoded like CHIP_COLOR: saved as an int and sent as a VarInt, which takes one byte for
     * values 0 to 127.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> BIT_COLOR = DATA_COMPONENTS.registerComponentType("bit_color",
            builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> DART_COLOR = DATA_COMPONENTS.registerComponentType("dart_color",
            builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * ContractItem reads this with a default of 0, so an item without it acts as id 0.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CONTRACT_ID = DATA_COMPONENTS.registerComponentType("contract_id",
            builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    // The cards held in a card deck item, and the one picked in the hand screen
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<String>>> CARDS = DATA_COMPONENTS.registerComponentType("cards",
            builder -> builder.persistent(Codec.STRING.listOf()).networkSynchronized(ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list())));
    /**
     * Absent means no card is picked, and CardDeckItem then passes null to the hand screen.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> SELECTED_CARD = DATA_COMPONENTS.registerComponentType("selected_card",
            builder -> builder.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));

    public static void register(IEventBus eventBus) {
        DATA_COMPONENTS.register(eventBus);
    }
}
