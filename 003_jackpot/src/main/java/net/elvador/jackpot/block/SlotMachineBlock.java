/*
 * A slot machine block that charges a play cost, starts a roll in its SlotMachineBlockEntity and
 * emits redstone from its POWER state. On the server, a right-click either opens the settings
 * menu, when the owner holds the dealer key, or, if no roll is running, runs takePlayCost and then
 * starts a roll for the player. takePlayCost moves the cost from the player's inventory into the
 * linked container when that container exposes an item handler. The block entity ticks on both
 * sides. Redstone readers use POWER, with strong power only toward the block behind, and
 * updatePowerNeighbors tells both areas when POWER changes.
 */
package net.elvador.jackpot.block;

import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.elvador.jackpot.gui.menu.SlotMachineMenu;
import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.elvador.jackpot.registry.JackpotItems;
import net.elvador.jackpot.registry.JackpotSoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class SlotMachineBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The redstone level, 0 to 15, is kept in the block state, so getSignal needs no block entity
     * lookup.
     */
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    public SlotMachineBlock(Properties properties) {
        super(properties);
        // The machine starts unpowered.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWER);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who placed it.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The placer is recorded as owner; with no living placer, no owner is set.
        if (placer != null && level.getBlockEntity(pos) instanceof SlotMachineBlockEntity machine) {
            machine.setOwnerId(placer.getUUID());
        }
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SlotMachineBlockEntity(pos, state);
    }

    // Ticks on both sides: the client counts ticksActive for the reel animation
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return type == JackpotBlockEntities.SLOT_MACHINE_BE.get()
                ? (l, p, s, be) -> SlotMachineBlockEntity.tick(l, p, s, (SlotMachineBlockEntity) be) : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof SlotMachineBlockEntity machine) {
            // An owner holding the dealer key always gets the menu and never plays, even when a
            // roll could start.
            if (player.getMainHandItem().is(JackpotItems.DEALER_KEY.get()) && machine.isOwnedBy(player)) {
                // The BlockPos overload writes pos as the menu's extra data.
                player.openMenu(new SimpleMenuProvider((id, inv, p) -> new SlotMachineMenu(id, inv, machine),
                        Component.literal("Slot Machine")), pos);
            } else if (!machine.rolling && takePlayCost(level, player, machine)) {
                level.playSound(null, pos, JackpotSoundEvents.SLOT_MACHINE_USE.value(), SoundSource.BLOCKS, 1.0f, 1.0f);
                // The sound plays and the roll starts only after the cost has been fully taken.
                machine.startRoll(player);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // Takes the play cost from the player and puts it in the linked container, where the rewards come from
    private static boolean takePlayCost(Level level, Player player, SlotMachineBlockEntity machine) {
        ItemStack cost = machine.getPlayCost();
        // An empty cost means free play, and creative players always play without being charged.
        if (cost.isEmpty() || player.isCreative()) return true;

        Inventory inventory = player.getInventory();
        int found = 0;
        // This counts matching items across every inventory slot, and items match only with the
        // same components. Example: a cost of 3, with 2 in one slot and 5 in another, gives found
        // 7.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (ItemStack.isSameItemSameComponents(inventory.getItem(i), cost)) found += inventory.getItem(i).getCount();
        }
        if (found < cost.getCount()) {
            player.displayClientMessage(Component.literal("Not enough items to play!"), true);
            return false;
        }

        BlockPos linkedPos = machine.getLinkedContainerPos();
        // No linked position, or a position without an item handler, leaves handler null; the cost
        // is then just removed from the player.
        IItemHandler handler = linkedPos == null ? null : level.getCapability(Capabilities.ItemHandler.BLOCK, linkedPos,
                level.getBlockState(linkedPos), level.getBlockEntity(linkedPos), null);
        if (handler != null) {
            ItemStack remainder = cost.copy();
            // This is a dry run with simulate true: if anything is left over, the container can't
            // take the full cost, and nothing is moved or removed.
            for (int i = 0; i < handler.getSlots() && !remainder.isEmpty(); i++) remainder = handler.insertItem(i, remainder, true);
            if (!remainder.isEmpty()) {
                player.displayClientMessage(Component.literal("Slot Machine container is full!"), true);
                return false;
            }
            // A fresh copy is needed because the dry run used up remainder; this pass inserts for
            // real, filling slots in order.
            remainder = cost.copy();
            for (int i = 0; i < handler.getSlots() && !remainder.isEmpty(); i++) remainder = handler.insertItem(i, remainder, false);
        }

        int toRemove = cost.getCount();
        // Items are taken from the first matching slots onward until the cost is paid. In the
        // example above, that is 2 from the first slot and 1 from the second. The earlier count
        // ensures toRemove reaches 0.
        for (int i = 0; i < inventory.getContainerSize() && toRemove > 0; i++) {
            ItemStack stack = inventory.getItem(i);
            if (ItemStack.isSameItemSameComponents(stack, cost)) {
                int take = Math.min(toRemove, stack.getCount());
                stack.shrink(take);
                toRemove -= take;
            }
        }
        return true;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Weak power on every side equals POWER.
        return state.getValue(POWER);
    }

    // The block behind the machine is strongly powered
    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Matching FACING means the querying neighbour sits behind the machine, so only that block
        // is strongly powered.
        return direction == state.getValue(FACING) ? state.getValue(POWER) : 0;
    }

    /**
     * Call this after POWER changes. It updates the machine's neighbours and those of the block
     * behind it, which are reached through that strongly powered block. facing must be the state's
     * FACING.
     */
    public void updatePowerNeighbors(Level level, BlockPos pos, Direction facing) {
        level.updateNeighborsAt(pos, this);
        level.updateNeighborsAt(pos.relative(facing.getOpposite()), this);
    }
}
