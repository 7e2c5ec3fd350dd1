// Stand-in for Minecraft's DataComponents: the kinds of item stack data that the mods use.
package net.minecraft.core.component;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>();
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>();
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<PotionContents> POTION_CONTENTS = new DataComponentType<>();
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = new DataComponentType<>();
    public static final DataComponentType<DyedItemColor> DYED_COLOR = new DataComponentType<>();
}
