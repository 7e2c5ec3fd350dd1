package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class TicketTest {
    @TempDir
    static Path dir;
    static final BlockPos POS = new BlockPos(0, 64, 0);

    // A chest of the kind the game has, holding a loot table (data/minecraft/loot_table/chests/simple_dungeon.json: 6 stacks).
    static class Chest extends RandomizableContainerBlockEntity {
        final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

        Chest() {
            super(new BlockEntityType<>((pos, state) -> null, Set.of()), POS, Blocks.STONE.defaultBlockState());
        }

        @Override
        protected NonNullList<ItemStack> getItems() {
            return items;
        }
    }

    // Tickets used on a looted chest: the lucky one only on an emptied chest, the mulligan only on untouched contents, at a
    // penalty of 1, 3 and 5 stacks; three of each at most.
    @Test
    void rerolls() throws Exception {
        Host host = Host.start(dir);
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        Chest chest = new Chest();
        List<Integer> stacks = host.call(() -> {
            level.setBlockAndUpdate(POS, Blocks.STONE.defaultBlockState());
            level.setBlockEntity(chest);
            chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/simple_dungeon")), 1L);
            Item lucky = JackpotItems.LUCKY_TICKET.get(), mulligan = JackpotItems.MULLIGAN_TICKET.get();
            return List.of(use(player, lucky, chest), use(player, mulligan, chest), take(chest), use(player, mulligan, chest),
                    empty(chest), use(player, lucky, chest), empty(chest), use(player, lucky, chest), empty(chest), use(player, lucky, chest),
                    use(player, lucky, chest), use(player, mulligan, chest), use(player, mulligan, chest), use(player, mulligan, chest));
        });
        host.stop();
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
    static int use(ServerPlayer player, Item ticket, Chest chest) {
        ItemStack stack = new ItemStack(ticket);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        new ServerPlayerGameMode(player).useItemOn(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        return (int) chest.items.stream().filter(s -> !s.isEmpty()).count();
    }

    static int take(Chest chest) {
        chest.items.stream().filter(s -> !s.isEmpty()).findFirst().get().setCount(0);
        return (int) chest.items.stream().filter(s -> !s.isEmpty()).count();
    }

    static int empty(Chest chest) {
        chest.clearContent();
        return 0;
    }
}
