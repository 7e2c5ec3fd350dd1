package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.elvador.jackpot.registry.JackpotEntityTypes;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

// The advancements the mod's data generator defines are loaded at start; the stogie, effect and enchantment tests (and the
// slot machine's) see theirs granted. Here the two fired by entities: talking to a dealer and feeding a contract horse a stogie.
class AdvancementTest {
    @TempDir
    static Path dir;

    @Test
    void dealerAndHorse() throws Exception {
        Host host = Host.start(dir);
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        host.call(() -> {
            JackpotEntityTypes.DEALER.get().spawn(level, new BlockPos(10, 64, 10), null).interact(player, InteractionHand.MAIN_HAND);
            player.closeContainer();
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(JackpotItems.STOGIE.get()));
            return JackpotEntityTypes.CONTRACT_HORSE.get().spawn(level, new BlockPos(20, 64, 20), null).interact(player, InteractionHand.MAIN_HAND);
        });
        host.stop();
        assertEquals(List.of("[to Player] chat.type.advancement.task Player advancement.jackpot.at_the_crossroads.title",
                "[to Player] chat.type.advancement.task Player advancement.jackpot.horsepower.title"),
                host.lines().stream().filter(l -> l.contains("chat.type.advancement")).toList());
    }
}
