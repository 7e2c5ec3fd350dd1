/*
 * Plain item with no behaviour beyond the vanilla Item defaults.
 */
package net.elvador.jackpot.item;

import net.minecraft.world.item.Item;

public class RootOfAllEvilItem extends Item {
    public RootOfAllEvilItem(Properties properties) {
        super(properties);
    }
}
