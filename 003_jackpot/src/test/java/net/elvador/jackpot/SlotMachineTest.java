package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.elvador.jackpot.block.SlotMachineBlock;
import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.elvador.jackpot.event.custom.SlotMachinePayoutEvent;
import net.elvador.jackpot.event.custom.SlotMachinePayoutEvent.PayoutTier;
import net.elvador.jackpot.gui.screen.SlotMachineScreen;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 1 (the helpers serve the other game tests too): the owner configures the machine, then rolls until a jackpot. */
class SlotMachineTest {
    /** A chest for a game to link, holding the stack in its first slot. */
    static class Chest extends RandomizableContainerBlockEntity {
        final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

        Chest(ServerLevel level, BlockPos pos, ItemStack stack) {
            super(new BlockEntityType<>((p, s) -> null, Set.of()), pos, Blocks.STONE.defaultBlockState());
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
            level.setBlockEntity(this);
            items.set(0, stack);
        }

        @Override
        protected NonNullList<ItemStack> getItems() { return items; }
    }

    /** The player right-clicks the block with what it holds. */
    static void use(Host host, ServerPlayer p, BlockPos pos) throws Exception {
        host.call(() -> new ServerPlayerGameMode(p).useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    static void mouse(Host host, int x, int y) throws Exception {
        host.call(() -> Minecraft.getInstance().screen.mouseClicked(x, y, 0));
    }

    /** Puts a copy of the stack in a template slot of the open menu (a click with it on the cursor). */
    static void template(ServerPlayer p, int slot, ItemStack stack) {
        p.containerMenu.setCarried(stack);
        p.containerMenu.clicked(slot, 0, ClickType.PICKUP, p);
        p.containerMenu.setCarried(ItemStack.EMPTY);
    }

    @Test
    void configureAndPlay(@TempDir Path dir) throws Exception {
        Host host = Host.start(dir, "--client");
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 0, 2), chestPos = new BlockPos(3, 0, 0);
        List<SlotMachinePayoutEvent> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(SlotMachinePayoutEvent.class, events::add);
        Chest chest = host.call(() -> {
            player.getInventory().setItem(0, new ItemStack(JackpotBlocks.RED_SLOT_MACHINE.get()));
            player.getInventory().setItem(2, new ItemStack(Items.GOLD_INGOT, 10));
            return new Chest(level, chestPos, new ItemStack(Items.DIAMOND, 64));
        });
        use(host, player, pos);
        host.call(() -> player.getInventory().add(new ItemStack(JackpotItems.DEALER_KEY.get())));
        use(host, player, pos);
        host.call(() -> {
            template(player, 2, new ItemStack(Items.DIAMOND, 2));
            template(player, 3, new ItemStack(Items.GOLD_INGOT));
            SlotMachineScreen screen = (SlotMachineScreen) Minecraft.getInstance().screen;
            for (String[] box : new String[][] {{"winChanceBox", "100"}, {"twoMatchBox", "1"}, {"threeMatchBox", "1"}, {"jackpotBox", "98"}}) {
                var field = SlotMachineScreen.class.getDeclaredField(box[0]);
                field.setAccessible(true);
                ((EditBox) field.get(screen)).setValue(box[1]);
            }
            screen.onClose();
            return null;
        });
        use(host, player, pos);
        mouse(host, 240, 95); // Link
        host.ticks(1);
        use(host, player, chestPos);
        SlotMachineBlockEntity machine = (SlotMachineBlockEntity) level.getBlockEntity(pos);
        assertEquals(List.of(100, 1, 1, 98), List.of(machine.winChance, machine.twoMatchChance, machine.threeMatchChance, machine.jackpotChance));
        assertEquals(chestPos, machine.getLinkedContainerPos());
        assertEquals("[1 minecraft:gold_ingot, 2 minecraft:diamond]", List.of(machine.getPlayCost(), machine.getJackpotReward()).toString());

        // A win of 100%, of which 98% jackpots: roll until one
        host.call(() -> player.getInventory().selected = 1);
        int rolls = 0;
        while (rolls < 5 && (events.isEmpty() || events.get(events.size() - 1).getTier() != PayoutTier.JACKPOT)) {
            if (rolls++ > 0) host.ticks(80);
            use(host, player, pos);
            assertTrue(machine.rolling);
            host.ticks(61);
        }
        assertEquals(15, level.getBlockState(pos).getValue(SlotMachineBlock.POWER));
        assertTrue(host.lines().contains("[to Player] chat.type.advancement.task Player advancement.jackpot.hit_it_big.title"));
        assertEquals(10 - rolls, player.getInventory().getItem(2).getCount());
        assertEquals(rolls, chest.items.get(1).getCount());
        assertEquals(62, chest.items.get(0).getCount());
        List<ItemEntity> drops = host.call(() -> level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.north())));
        assertEquals(2, drops.get(0).getItem().getCount());
        host.ticks(80);
        assertEquals(0, level.getBlockState(pos).getValue(SlotMachineBlock.POWER));
        host.stop();
    }
}
