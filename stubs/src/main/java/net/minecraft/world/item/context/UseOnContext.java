// Stand-in for Minecraft's UseOnContext: a player using an item on a block: who, which hand and stack, and where it hit.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * This stub has no isInside or getRotation, both of which Minecraft's UseOnContext offers.
 */
public class UseOnContext {
    private static final Direction[] BY_YAW = { Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST };

    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    private final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.level(), player, hand, player.getItemInHand(hand), hitResult);
    }

    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.hitResult = hitResult;
    }

    protected final BlockHitResult getHitResult() {
        return hitResult;
    }

    public BlockPos getClickedPos() {
        return hitResult.getBlockPos();
    }

    public Direction getClickedFace() {
        return hitResult.getDirection();
    }

    public Vec3 getClickLocation() {
        return hitResult.getLocation();
    }

    public ItemStack getItemInHand() {
        return itemStack;
    }

    public Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Level getLevel() {
        return level;
    }

    /** The horizontal direction the player looks towards (north when there is no player). */
    public Direction getHorizontalDirection() {
        return player == null ? Direction.NORTH : BY_YAW[Math.floorMod((int) Math.floor(player.getYRot() / 90.0 + 0.5), 4)];
    }

    public boolean isSecondaryUseActive() {
        return player != null && player.isShiftKeyDown();
    }
}
