// Stand-in for Minecraft's MenuType: a kind of menu; the client makes its copy of an opened menu from the buffer the
// server wrote (NeoForge's IMenuTypeExtension).
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    public static final MenuType<MerchantMenu> MERCHANT = register("merchant", new MenuType<>((id, inventory, data) -> new MerchantMenu(id, inventory)));

    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuType<T> type) {
        return BuiltInRegistries.MENU.register(ResourceLocation.withDefaultNamespace(name), type);
    }

    @Override
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return factory.create(containerId, inventory, extraData);
    }
}
