/*
 * Holds the client's view of a plinko board. The buffer constructor decodes the block position,
 * score spot index, chip texture, play cost, reward and multi-chip flag, in that order, and passes
 * them to the main constructor. The main constructor copies both stacks and adds the player
 * inventory at y 142. The clientChips list and scoreSpotIndex stay mutable so they can be
 * refreshed while the screen is open; the other settings are fixed for the life of the menu.
 */
package net.elvador.jackpot.gui.menu;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public class PlinkoMenu extends BlockMenu {
    private final ContainerLevelAccess access;

    // Client copy of the falling chips, filled by the plinko sync packet
    public final List<PlinkoBlockEntity.Chip> clientChips = new ArrayList<>();
    public int scoreSpotIndex;
    public final int chipTexture;
    public final ItemStack playCost;
    public final ItemStack reward;
    public final boolean allowMultipleChips;

    // Client side: reads what PlinkoBlockEntity.writeClientSideData wrote
    public PlinkoMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so these reads must follow the write order
        // exactly. The client passes ContainerLevelAccess.NULL, for which the stillValid check
        // below falls back to its default of true.
        this(containerId, playerInventory, ContainerLevelAccess.NULL, buffer.readBlockPos(), buffer.readInt(), buffer.readInt(),
                ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer), ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer), buffer.readBoolean());
    }

    public PlinkoMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access, BlockPos pos, int scoreSpotIndex,
                      int chipTexture, ItemStack playCost, ItemStack reward, boolean allowMultipleChips) {
        super(JackpotMenuTypes.PLINKO_MENU.get(), containerId, pos);
        this.access = access;
        this.scoreSpotIndex = scoreSpotIndex;
        this.chipTexture = chipTexture;
        // Taking copies means later changes to the caller's stacks do not show up in the menu.
        this.playCost = playCost.copy();
        this.reward = reward.copy();
        this.allowMultipleChips = allowMultipleChips;

        // Player inventory below the board
        addPlayerInventory(playerInventory, 142);
    }

    @Override
    public boolean stillValid(Player player) {
        // On the server this keeps the menu open only while the block at the access position is
        // still the plinko block and the player is within range.
        return stillValid(access, player, JackpotBlocks.PLINKO.get());
    }
}
