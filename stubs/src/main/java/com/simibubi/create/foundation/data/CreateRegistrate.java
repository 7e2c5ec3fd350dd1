// Stand-in for Create's CreateRegistrate (Registrate): builders for a mod's blocks, items and block entity types,
// registered when the host fires registration; raw lang lines are kept for data generation.
package com.simibubi.create.foundation.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.RegisterEvent;

public class CreateRegistrate {
    private final String modid;
    private final List<Registration<?>> registrations = new ArrayList<>();
    private final Map<String, String> rawLang = new LinkedHashMap<>();
    private ResourceKey<CreativeModeTab> defaultCreativeTab;
    private DeferredHolder<CreativeModeTab, CreativeModeTab> creativeTab;

    protected CreateRegistrate(String modid) {
        this.modid = modid;
    }

    public static CreateRegistrate create(String modid) {
        return new CreateRegistrate(modid);
    }

    public ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public CreateRegistrate registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> registrations.forEach(r -> r.register(event)));
        return this;
    }

    /**
     * The line is only stored in a map that nothing in this stub reads, whereas Registrate writes
     * these entries into the generated language file.
     */
    public void addRawLang(String key, String value) {
        rawLang.put(key, value);
    }

    /**
     * Only stored here. Registrate puts items built after this call into the tab, but this stub
     * reads neither this field nor creativeTab and adds no item to any tab.
     */
    public CreateRegistrate defaultCreativeTab(ResourceKey<CreativeModeTab> tab) {
        this.defaultCreativeTab = tab;
        return this;
    }

    public CreateRegistrate setCreativeTab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        this.creativeTab = tab;
        return this;
    }

    public <T extends Block> BlockBuilder<T, CreateRegistrate> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, this, name, factory);
    }

    public <T extends Item> ItemBuilder<T, CreateRegistrate> item(String name, Function<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, this, name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T, CreateRegistrate> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, this, name, factory);
    }

    /** What a builder made: registered under modid:name when RegisterEvent comes for its registry. */
    public <R> void register(ResourceKey<? extends Registry<R>> registry, String name, Supplier<? extends R> factory) {
        Registry.byKey(registry);
        registrations.add(new Registration<>(registry, id(name), factory));
    }

    private record Registration<R>(ResourceKey<? extends Registry<R>> registry, ResourceLocation id, Supplier<? extends R> factory) {
        void register(RegisterEvent event) {
            event.register(registry, id, factory::get);
        }
    }
}
