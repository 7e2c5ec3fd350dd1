/*
 * A floor- or wall-attachable stool that players sit on through an invisible SeatEntity spawned at
 * the block's centre. On the server, a click finds or creates that seat and mounts the player if
 * nobody is on it. The StoolBlockEntity ticks only on the client. CODEC rebuilds the block from
 * its color and properties.
 */
package net.elvador.jackpot.block;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.elvador.jackpot.block.entity.StoolBlockEntity;
import net.elvador.jackpot.entity.custom.SeatEntity;
import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.elvador.jackpot.registry.JackpotEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class StoolBlock extends FaceAttachedHorizontalDirectionalBlock implements EntityBlock {
    /**
     * The codec serializes color plus the block properties and rebuilds through the constructor,
     * so color must stay a constructor argument.
     */
    public static final MapCodec<StoolBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("color").forGetter(stool -> stool.color),
            propertiesCodec()
    ).apply(instance, StoolBlock::new));

    // Picks the seat model, block/stool_seat_<color>
    public final String color;

    public StoolBlock(String color, Properties properties) {
        super(properties);
        this.color = color;
        // FACE comes from the attachable base class; by default the stool stands on the floor.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FACE, AttachFace.FLOOR));
    }

    @Override
    public MapCodec<StoolBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FACE);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StoolBlockEntity(pos, state);
    }

    // Only the client turns the seat toward its passenger
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The server gets no ticker at all, and neither does any other block entity type.
        if (!level.isClientSide || type != JackpotBlockEntities.STOOL_BE.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, be) -> StoolBlockEntity.clientTick(tickLevel, pos, tickState, (StoolBlockEntity) be);
    }

    // Sits the player on the stool's seat, spawning the seat if there is none yet
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide) {
            // This looks for a seat whose bounding box touches this block's one-block box; the
            // first one found is reused.
            List<SeatEntity> seats = level.getEntitiesOfClass(SeatEntity.class, new AABB(pos));
            SeatEntity seat;
            if (seats.isEmpty()) {
                seat = new SeatEntity(JackpotEntityTypes.SEAT.get(), level);
                // The seat is placed at the centre of the block, half a block up.
                seat.setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
                level.addFreshEntity(seat);
            } else {
                seat = seats.get(0);
            }
            // If the seat is occupied, the click does nothing, so only one player sits at a time;
            // success is still returned.
            if (seat.getPassengers().isEmpty()) {
                player.startRiding(seat);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
