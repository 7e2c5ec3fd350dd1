/*
 * Carries a client copy of a pool game. The buffer constructor decodes the ball list, the pocketed
 * ball ids and the game state fields, then the play cost and reward; the server constructor takes
 * the same values as arguments. Both feed updateState, which refills the ball and pocketed lists
 * in place and stores only the fields this menu keeps. The aim, difficulty, AI style and friction
 * arguments are accepted and dropped. The private constructor registers the menu type and the
 * player inventory before any state is set.
 */
package net.elvador.jackpot.gui.menu;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.block.PoolTableBlock;
import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public class PoolMenu extends BlockMenu {
    private final ContainerLevelAccess access;

    /**
     * Both lists are final and refilled in place by updateState, so anything holding a reference
     * to them sees each update.
     */
    public final List<PoolTableBlockEntity.PoolBall> clientBalls = new ArrayList<>();
    public final List<Integer> pocketedBalls = new ArrayList<>();
    public boolean cueBallPocketed;
    public boolean ballsMoving;
    public int tableMode;
    public int currentPlayer;
    public int player1Team;
    public int player2Team;
    /**
     * These defaults are non-null, so the fields hold usable values even before the stacks and
     * message are set.
     */
    public String gameMessage = "";
    public ItemStack playCost = ItemStack.EMPTY;
    public ItemStack reward = ItemStack.EMPTY;

    // Client side: reads what PoolTableBlockEntity.writeClientSideData wrote
    public PoolMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, ContainerLevelAccess.NULL, buffer.readBlockPos());
        List<PoolTableBlockEntity.PoolBall> balls = new ArrayList<>();
        // The count prefix gives the number of ball records that follow, each two doubles, an int,
        // a boolean and a double; a count of 0 gives an empty table.
        int ballCount = buffer.readInt();
        for (int i = 0; i < ballCount; i++) {
            balls.add(new PoolTableBlockEntity.PoolBall(buffer.readDouble(), buffer.readDouble(), buffer.readInt(), buffer.readBoolean(), buffer.readDouble()));
        }
        List<Integer> pocketed = new ArrayList<>();
        int pocketedCount = buffer.readInt();
        for (int i = 0; i < pocketedCount; i++) pocketed.add(buffer.readInt());
        // These thirteen reads run in argument order, which matches updateState's parameter order
        // after the two lists.
        updateState(balls, pocketed, buffer.readBoolean(), buffer.readBoolean(), buffer.readDouble(), buffer.readDouble(), buffer.readBoolean(),
                buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readUtf(), buffer.readBoolean());
        // The two stacks come after the game state in the buffer, so they must be decoded after
        // updateState's reads.
        this.playCost = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        this.reward = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
    }

    public PoolMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access, BlockPos pos,
                    List<PoolTableBlockEntity.PoolBall> balls, List<Integer> pocketed, boolean cueBallPocketed,
                    boolean isAiming, double aimAngle, double aimPower, boolean ballsMoving,
                    int tableMode, int difficulty, int aiStyle, int currentPlayer, int player1Team, int player2Team,
                    String gameMessage, boolean lowFriction, ItemStack playCost, ItemStack reward) {
        this(containerId, playerInventory, access, pos);
        updateState(balls, pocketed, cueBallPocketed, isAiming, aimAngle, aimPower, ballsMoving,
                tableMode, difficulty, aiStyle, currentPlayer, player1Team, player2Team, gameMessage, lowFriction);
        // Copies keep the caller's stacks separate from the menu's.
        this.playCost = playCost.copy();
        this.reward = reward.copy();
    }

    private PoolMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access, BlockPos pos) {
        super(JackpotMenuTypes.POOL_MENU.get(), containerId, pos);
        this.access = access;

        // Player inventory on the 222-high layout
        addPlayerInventory(playerInventory, 140);
    }

    // Takes the values in the order of ClientboundPoolSyncPacket; aim, difficulty, AI style and friction are not shown here
    public void updateState(List<PoolTableBlockEntity.PoolBall> balls, List<Integer> pocketed, boolean cueBallPocketed,
                            boolean isAiming, double aimAngle, double aimPower, boolean ballsMoving,
                            int tableMode, int difficulty, int aiStyle, int currentPlayer, int player1Team, int player2Team,
                            String gameMessage, boolean lowFriction) {
        // Clearing and then adding replaces the contents rather than the list objects, so the
        // final fields stay shared with any reader.
        this.clientBalls.clear();
        this.clientBalls.addAll(balls);
        this.pocketedBalls.clear();
        this.pocketedBalls.addAll(pocketed);
        this.cueBallPocketed = cueBallPocketed;
        this.ballsMoving = ballsMoving;
        this.tableMode = tableMode;
        this.currentPlayer = currentPlayer;
        this.player1Team = player1Team;
        this.player2Team = player2Team;
        this.gameMessage = gameMessage;
    }

    @Override
    public boolean stillValid(Player player) {
        // The default of true covers ContainerLevelAccess.NULL on the client. On the server the
        // menu stays open while the block is any PoolTableBlock and the player is within 8 blocks
        // of its centre; 64 is 8 squared.
        return access.evaluate((level, p) -> level.getBlockState(p).getBlock() instanceof PoolTableBlock
                && player.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5) <= 64.0, true);
    }
}
