/*
 * Places a chest, gives it a seeded loot table, and runs one fixed sequence of ticket uses, slot
 * takes and clears on the server thread, recording the filled stack count after each step. Both
 * that list and every action bar text sent to the player are compared in full, so a changed count
 * or message fails the test.
 */
package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.IntStream;

import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class TicketTest extends Play {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Shared by the static helpers; set once the placed chest exists.
     */
    static ChestBlockEntity chest;

    // Tickets used on a chest given a dungeon's loot table (the stand-in's chests/simple_dungeon: 8 stacks): the lucky one only
    // on an emptied chest, the mulligan only on untouched contents, at a penalty of 1, 3 and 5 stacks; three of each at most.
    @Test
    void rerolls() throws Exception {
        start();
        use(player, new ItemStack(Items.CHEST), POS);
        List<Integer> stacks = host.call(() -> {
            chest = (ChestBlockEntity) level.getBlockEntity(POS);
            // Seed 1 is fixed, and the expected counts rely on each roll of this table giving 8
            // stacks.
            chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/simple_dungeon")), 1L);
            Item lucky = JackpotItems.LUCKY_TICKET.get(), mulligan = JackpotItems.MULLIGAN_TICKET.get();
            return List.of(use(lucky), use(mulligan), take(), use(mulligan), empty(), use(lucky), empty(), use(lucky), empty(), use(lucky),
                    use(lucky), use(mulligan), use(mulligan), use(mulligan));
        });
        // Each successful mulligan leaves 8 less its penalty (7, then 5, then 3); a refused ticket
        // leaves the count as it was, and each lucky reroll on an emptied chest brings back 8.
        assertEquals(List.of(8, 7, 6, 6, 0, 8, 0, 8, 0, 8, 8, 5, 3, 3), stacks);
        // The prefix "[actionbar to Player] " is 22 characters long, which substring(22) strips.
        assertEquals(List.of("The container must be completely empty to use a Lucky Ticket!",
                "Mulligan successful! (Penalty: 1 stacks removed, 1/3)",
                "The container's contents have been modified. Not eligible!",
                "Loot table rerolled! (1/3)", "Loot table rerolled! (2/3)", "Loot table rerolled! (3/3)",
                "This container has reached its maximum rerolls.", "Mulligan successful! (Penalty: 3 stacks removed, 2/3)",
                "Mulligan successful! (Penalty: 5 stacks removed, 3/3)", "This container has reached its maximum mulligans."),
                host.lines().stream().filter(l -> l.startsWith("[actionbar to Player] ")).map(l -> l.substring(22)).toList());
    }

    // A right click on the chest with a ticket; answers the stacks in the chest after it.
    static int use(Item ticket) throws Exception {
        use(player, new ItemStack(ticket), POS);
        return stacks();
    }

    static int take() {
        // Takes the first filled slot of the 27; getAsInt throws if the chest is empty.
        chest.removeItemNoUpdate(IntStream.range(0, 27).filter(i -> !chest.getItem(i).isEmpty()).findFirst().getAsInt());
        return stacks();
    }

    /**
     * Answers 0 without counting, since clearContent empties every slot.
     */
    static int empty() {
        chest.clearContent();
        return 0;
    }

    static int stacks() {
        return (int) IntStream.range(0, 27).filter(i -> !chest.getItem(i).isEmpty()).count();
    }
}
