// Stand-in for Minecraft's ResultSlot: the output slot of a crafting grid; taking the result counts it as crafted,
// fires NeoForge's ItemCraftedEvent and uses up one item of each ingredient slot.
package net.minecraft.world.inventory;

import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final Container craftSlots;

    public ResultSlot(Player player, Container craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        player.awardStat(Stats.ITEM_CRAFTED.get(stack.getItem()), stack.getCount());
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, craftSlots));
        for (int i = 0; i < craftSlots.getContainerSize(); i++) craftSlots.removeItem(i, 1);
        super.onTake(player, stack);
    }
}
