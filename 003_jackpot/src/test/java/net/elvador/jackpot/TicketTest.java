package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TicketTest extends Play {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    static Chest chest;

    // Tickets used on a chest holding a loot table (data/minecraft/loot_table/chests/simple_dungeon.json: 6 stacks): the lucky
    // one only on an emptied chest, the mulligan only on untouched contents, at a penalty of 1, 3 and 5 stacks; three of each at most.
    @Test
    void rerolls() throws Exception {
        start();
        List<Integer> stacks = host.call(() -> {
            chest = new Chest(POS, ItemStack.EMPTY);
            chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/simple_dungeon")), 1L);
            Item lucky = JackpotItems.LUCKY_TICKET.get(), mulligan = JackpotItems.MULLIGAN_TICKET.get();
            return List.of(use(lucky), use(mulligan), take(), use(mulligan), empty(), use(lucky), empty(), use(lucky), empty(), use(lucky),
                    use(lucky), use(mulligan), use(mulligan), use(mulligan));
        });
        assertEquals(List.of(6, 5, 4, 4, 0, 6, 0, 6, 0, 6, 6, 3, 1, 1), stacks);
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
        chest.items.stream().filter(s -> !s.isEmpty()).findFirst().get().setCount(0);
        return stacks();
    }

    static int empty() {
        chest.clearContent();
        return 0;
    }

    static int stacks() {
        return (int) chest.items.stream().filter(s -> !s.isEmpty()).count();
    }
}
