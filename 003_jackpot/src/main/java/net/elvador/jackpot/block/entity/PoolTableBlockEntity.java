/*
 * Simulates a pool table on the server and keeps nearby clients in step with it. The static tick
 * method moves the balls in four sub-steps per tick and notices when a shot has come to rest. It
 * then calls evaluateTurn, which applies eight-ball rules, switches players and, in dealer mode,
 * may pay a reward out of a linked item container. When the dealer is to move, tick also drives
 * the AI, which either aims directly or, at special difficulty, scores many trial shots replayed
 * on copied balls with the same physics. shootCueBall starts every shot and, in dealer mode,
 * collects the play cost once per rack.
 */
package net.elvador.jackpot.block.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.elvador.jackpot.block.PoolTableBlock;
import net.elvador.jackpot.event.custom.PoolPayoutEvent;
import net.elvador.jackpot.event.custom.PoolPlayEvent;
import net.elvador.jackpot.gui.menu.PoolMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.elvador.jackpot.registry.JackpotSoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Block entity that holds one table's whole game and also opens the pool menu for players.
 */
public class PoolTableBlockEntity extends BlockEntity implements MenuProvider {
    public static final Map<UUID, BlockPos> PENDING_LINKS = new HashMap<>();
    /**
     * Balls on the felt, including ones still shrinking into a pocket. The cue ball has type 0,
     * the eight-ball 8, solids 1 to 7 and stripes 9 to 15, as every team check below assumes.
     */
    public final List<PoolBall> balls = new ArrayList<>();
    /**
     * Types of object balls that have finished dropping during this rack; placeSpecificBall takes
     * a type out when it is put back. The cue ball never enters this list, because cueBallPocketed
     * records it instead.
     */
    public final List<Integer> pocketedBalls = new ArrayList<>();
    /**
     * Types that finished dropping since the last evaluateTurn, which reads this list to judge the
     * shot and then clears it.
     */
    public final List<Integer> ballsPocketedThisShot = new ArrayList<>();
    
    /**
     * True while the cue ball is off the table, which means ball in hand: a new cue must be placed
     * before anyone can shoot.
     */
    public boolean cueBallPocketed = false;
    
    /**
     * Aim state that is only stored and sent to clients; the physics never reads it.
     */
    public boolean isAiming = false;
    public double aimAngle = 0;
    public double aimPower = 0;
    
    /**
     * Copy of whether anything moved or fell on the latest tick, kept for the sync packet.
     */
    public boolean ballsMoving = false;
    
    private int tableMode = 0; // 0 = free play, 1 = against the dealer AI, 2 = two players
    private int difficulty = 0; // 0 = Easy, 1 = Hard, 2 = Special
    private int aiStyle = 0; // 0 = Standard, 1 = Chaos Mode, 2 = progressive (with Special difficulty)
    private boolean lowFriction = false; // True = low friction, False = normal
    private int currentPlayer = 1; // 1 or 2
    private int player1Team = 0; // 0 = open, 1 = solids, 2 = stripes
    private int player2Team = 0;
    /**
     * Set by an eight-ball shot; evaluateTurn and the AI stop acting until setupRack clears it.
     */
    private boolean isGameOver = false;
    /**
     * Status text for players. Some branches search it for the phrase "Ball in Hand", so the exact
     * wording of the foul message matters.
     */
    private String gameMessage = "";
    /**
     * anyMoving from the previous tick; a change from true to false marks the end of a shot.
     */
    private boolean anyMovingLastTick = false;
    /**
     * Set by shootCueBall and cleared when the balls come to rest, so evaluateTurn runs once per
     * shot and never on idle ticks.
     */
    private boolean turnActive = false;
    /**
     * Counts evaluated shots in game modes; getEffectiveDifficulty uses it to escalate the
     * progressive dealer.
     */
    private int turnCount = 0;
    
    /**
     * Ticks the dealer waits before acting. At special difficulty each waiting tick also runs five
     * more trial simulations.
     */
    private int aiTimer = 0;
    /**
     * Best simulated shot so far. An angle of exactly 0 doubles as "none yet", both in
     * simulateShots and in executeBestAiShot.
     */
    private double bestAiAngle = 0, bestAiPower = 0;
    /**
     * Score of that best candidate, reset to Integer.MIN_VALUE so the first simulated candidate
     * always replaces it.
     */
    private int bestAiScore = Integer.MIN_VALUE;
    /**
     * Best cue placement found during ball in hand. -1 means no valid spot was sampled, and
     * executeAiPlacement then uses a fixed point.
     */
    private double bestAiPlacementX = -1, bestAiPlacementY = -1;
    /**
     * Set once the dealer-mode entry check in shootCueBall passes, so the play cost is taken once
     * per rack; setupRack clears it.
     */
    private boolean gameStarted = false;
    /**
     * Stack a player pays into the linked container to start a dealer game; an empty stack means
     * free play. The reward below is the stack taken from the same container when player 1 wins.
     */
    private ItemStack playCost = ItemStack.EMPTY;
    private ItemStack reward = ItemStack.EMPTY;
    
    /**
     * Container used for both payments and payouts. Null means unlinked, which blocks paid games
     * for players who are not in creative mode.
     */
    @Nullable
    private BlockPos linkedContainerPos = null;
    /**
     * UUID of the last human shooter; the payout looks the player up by it and drops the reward at
     * their position.
     */
    private UUID lastPlayerId = null;

    /**
     * The table starts racked, so a freshly placed block already holds sixteen balls. tableMode is
     * still 0 at this point, so the message starts empty.
     */
    public PoolTableBlockEntity(BlockPos pos, BlockState blockState) {
        super(JackpotBlockEntities.POOL_TABLE_BE.get(), pos, blockState);
        setupRack();
    }

    public ItemStack getPlayCost() {
        return playCost;
    }

    /**
     * This setter, like the other two, marks the entity dirty so the value is saved with the
     * chunk; none of them resyncs clients.
     */
    public void setPlayCost(ItemStack stack) {
        this.playCost = stack;
        setChanged();
    }

    public ItemStack getReward() {
        return reward;
    }

    public void setReward(ItemStack stack) {
        this.reward = stack;
        setChanged();
    }

    public void setLinkedContainerPos(@Nullable BlockPos pos) {
        this.linkedContainerPos = pos;
        setChanged();
    }

    @Nullable
    public BlockPos getLinkedContainerPos() {
        return this.linkedContainerPos;
    }

    /**
     * Runs on the server only; clients see the balls through syncToClients. The phases run in a
     * fixed order: falling balls advance first, then movement, pockets, cushions and collisions in
     * four sub-steps, then friction once, then end-of-shot detection, and only after that the AI.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PoolTableBlockEntity be) {
        if (level.isClientSide) return;

        boolean anyMoving = false;
        boolean stateChanged = false;

        // Friction is a per-tick multiplier. At 0.905 a ball moving 10 units per tick keeps 9.05
        // on the next tick; at 0.920 it keeps 9.2.
        double currentFriction = be.lowFriction ? LOW_FRICTION : FRICTION;

        // Update balls
        Iterator<PoolBall> iter = be.balls.iterator();
        // A falling ball counts as moving, so a shot does not end until every ball in a pocket has
        // fully shrunk and been removed.
        while (iter.hasNext()) {
            PoolBall ball = iter.next();
            if (ball.falling) {
                anyMoving = true;
                
                // Finds the nearest pocket by squared distance, since only the ordering matters.
                double closestDistSq = Double.MAX_VALUE;
                double[] targetPocket = null;
                for (double[] p : POCKETS) {
                    double dx = ball.x - p[0];
                    double dy = ball.y - p[1];
                    double dSq = dx * dx + dy * dy;
                    if (dSq < closestDistSq) {
                        closestDistSq = dSq;
                        targetPocket = p;
                    }
                }
                if (targetPocket != null) {
                    // Each tick closes 20% of the remaining gap to the pocket centre: a gap of 5
                    // units becomes 4, then 3.2.
                    ball.x += (targetPocket[0] - ball.x) * 0.2;
                    ball.y += (targetPocket[1] - ball.y) * 0.2;
                }
                
                // Scale starts at 1.0 and drops by 0.1 per tick, so a ball takes about ten ticks
                // to vanish.
                ball.scale -= SHRINK_SPEED;
                if (ball.scale <= 0) {
                    // The ball is removed through the iterator because the list is being walked; a
                    // plain remove would throw ConcurrentModificationException.
                    iter.remove();
                    // A cue ball that drops is not recorded by type; it only sets the foul flag
                    // that evaluateTurn reads.
                    if (ball.type == 0) {
                        be.cueBallPocketed = true;
                    } else {
                        be.pocketedBalls.add(ball.type);
                        be.ballsPocketedThisShot.add(ball.type);
                    }
                    stateChanged = true;
                }
            }
        }

        // Each sub-step moves a ball by a quarter of its velocity, then checks pockets, cushions
        // and collisions. Full power is 18 units per tick, so one step is at most 4.5 units, less
        // than the 6-unit diameter, and a ball cannot pass through another.
        int steps = 4;
        for (int step = 0; step < steps; step++) {
            // Update positions and wall collisions
            for (PoolBall ball : be.balls) {
                // A ball counts as at rest, and is skipped, when both velocity components are at
                // or below MIN_VELOCITY.
                if (!ball.falling && (Math.abs(ball.vx) > MIN_VELOCITY || Math.abs(ball.vy) > MIN_VELOCITY)) {
                    anyMoving = true;
                    ball.x += ball.vx / steps;
                    ball.y += ball.vy / steps;

                    // Check pockets
                    for (double[] p : POCKETS) {
                        double dx = ball.x - p[0];
                        double dy = ball.y - p[1];
                        // A ball whose centre comes within DROP_DISTANCE (6 units) of any pocket
                        // centre starts falling and stops. This test runs before the cushion test,
                        // so a ball entering a corner drops instead of bouncing off the cushion
                        // beside the pocket.
                        if (dx * dx + dy * dy < DROP_DISTANCE * DROP_DISTANCE) {
                            ball.falling = true;
                            ball.vx = 0;
                            ball.vy = 0;
                            stateChanged = true;
                            level.playSound(null, pos, JackpotSoundEvents.POOL_BALL_HIT_POCKET.value(), SoundSource.BLOCKS, 0.5f, 1.0f);
                            break;
                        }
                    }
                    // Falling balls skip the cushions. For the others, each cushion puts the ball
                    // back so its edge just touches the wall and reverses the velocity with a 10%
                    // loss: vx of -4 at the left wall becomes 3.6.
                    if (ball.falling) continue;

                    // Walls
                    if (ball.x - BALL_RADIUS < WALL_LEFT) { ball.x = WALL_LEFT + BALL_RADIUS; ball.vx = -ball.vx * 0.9; }
                    else if (ball.x + BALL_RADIUS > WALL_RIGHT) { ball.x = WALL_RIGHT - BALL_RADIUS; ball.vx = -ball.vx * 0.9; }

                    if (ball.y - BALL_RADIUS < WALL_TOP) { ball.y = WALL_TOP + BALL_RADIUS; ball.vy = -ball.vy * 0.9; }
                    else if (ball.y + BALL_RADIUS > WALL_BOTTOM) { ball.y = WALL_BOTTOM - BALL_RADIUS; ball.vy = -ball.vy * 0.9; }
                }
            }

            // Collisions
            for (int i = 0; i < be.balls.size(); i++) {
                // Each unordered pair is checked once per sub-step. Pairs that include a falling
                // ball are ignored, so a ball dropping into a pocket no longer blocks the others.
                for (int j = i + 1; j < be.balls.size(); j++) {
                    PoolBall b1 = be.balls.get(i);
                    PoolBall b2 = be.balls.get(j);
                    if (b1.falling || b2.falling) continue;
                    
                    double dx = b2.x - b1.x;
                    double dy = b2.y - b1.y;
                    double distSq = dx * dx + dy * dy;
                    // Tests for overlap. The lower bound on distSq excludes balls whose centres
                    // coincide, where the normal would divide by zero.
                    if (distSq < BALL_DIAMETER * BALL_DIAMETER && distSq > 0.0001) {
                        double dist = Math.sqrt(distSq);
                        double nx = dx / dist;
                        double ny = dy / dist;

                        double dvx = b1.vx - b2.vx;
                        double dvy = b1.vy - b2.vy;
                        // impactSpeed is the relative velocity along the line of centres; a
                        // positive value means the balls are approaching. Pairs that still overlap
                        // while separating are only pushed apart, with no impulse.
                        double impactSpeed = dvx * nx + dvy * ny;
                        if (impactSpeed > 0) {
                            // Clicks play only for impacts above 0.15. Volume is half the impact
                            // speed capped at 1, so an impact of 1.0 plays at 0.5 and anything
                            // from 2.0 plays at full volume. Pitch varies between 0.9 and 1.1.
                            if (impactSpeed > 0.15) {
                                float volume = (float) Math.min(1.0, impactSpeed * 0.5);
                                float pitch = 0.9f + level.getRandom().nextFloat() * 0.2f;
                                level.playSound(null, pos, JackpotSoundEvents.POOL_BALL_HIT.value(), SoundSource.BLOCKS, volume, pitch);
                            }

                            // Equal-mass exchange along the normal with restitution 1.05, so the
                            // impulse is 1.025 times impactSpeed. Head-on, a ball at 4 hitting a
                            // resting one ends at -0.1 and the other at 4.1; friction then removes
                            // the small energy gain.
                            double impulse = 2.05 * impactSpeed / 2.0;
                            b1.vx -= impulse * nx;
                            b1.vy -= impulse * ny;
                            b2.vx += impulse * nx;
                            b2.vy += impulse * ny;
                        }
                        
                        // Overlapping balls are pushed apart by half the overlap each, along the
                        // normal. At a distance of 5, each moves 0.5, so they end up just
                        // touching.
                        double overlap = (BALL_DIAMETER - dist) / 2.0;
                        if (overlap > 0) {
                            b1.x -= overlap * nx;
                            b1.y -= overlap * ny;
                            b2.x += overlap * nx;
                            b2.y += overlap * ny;
                        }
                    }
                }
            }
        }

        // Friction acts once per tick
        for (PoolBall ball : be.balls) {
            // Friction is applied once after all four sub-steps. Tiny components are then snapped
            // to zero, so balls really stop instead of creeping for ever.
            if (!ball.falling) {
                ball.vx *= currentFriction;
                ball.vy *= currentFriction;
                if (Math.abs(ball.vx) < MIN_VELOCITY) ball.vx = 0;
                if (Math.abs(ball.vy) < MIN_VELOCITY) ball.vy = 0;
            }
        }
        be.ballsMoving = anyMoving;

        // A shot ends on the first still tick after a moving one, and only if shootCueBall started
        // a turn; this makes evaluateTurn run exactly once per shot.
        if (be.anyMovingLastTick && !anyMoving && be.turnActive) {
            be.turnActive = false;
            be.evaluateTurn();
            stateChanged = true;

            // Start AI fast if it's its turn
            if (be.tableMode == 1 && be.currentPlayer == 2 && !be.isGameOver) {
                // When the shot hands the turn to the dealer, its delay and search state are
                // reset. The delay is 20 ticks for ball in hand, otherwise 60 at effective special
                // difficulty and 30 below it. Zeroing bestAiAngle makes simulateShots treat the
                // search as empty.
                int currentEffDiff = be.getEffectiveDifficulty();
                be.aiTimer = be.cueBallPocketed ? 20 : (currentEffDiff == 2 ? 60 : 30);
                be.bestAiScore = Integer.MIN_VALUE;
                be.bestAiAngle = 0;
                be.bestAiPlacementX = -1;
                be.bestAiPlacementY = -1;
            }
        }

        // Handle AI
        if (!anyMoving && !be.turnActive && be.tableMode == 1 && be.currentPlayer == 2 && !be.isGameOver) {
            // The dealer acts only while the table is still, no shot is pending, and it is player
            // 2's turn in dealer mode with the game running.
            int currentEffDiff = be.getEffectiveDifficulty();
            // AI Logic
            if (be.aiTimer > 0) {
                // At special difficulty, waiting is also thinking: each tick adds five sampled
                // placements or shots to the best so far. Easy and hard only count down.
                be.aiTimer--;
                if (currentEffDiff == 2) {
                    be.processAiThinking(level);
                }
            } else {
                // When the timer runs out during ball in hand, the dealer places the cue and then
                // waits again. Resetting bestAiScore lets the following shot search start from
                // scratch instead of competing with placement scores.
                if (be.cueBallPocketed) {
                    if (currentEffDiff == 2) be.executeAiPlacement(level);
                    else be.aiPlaceCueBall(level);
                    be.aiTimer = (currentEffDiff == 2) ? 60 : 30;
                    be.bestAiScore = Integer.MIN_VALUE;
                } else {
                    // Otherwise the dealer shoots, and shootCueBall sets turnActive so the next
                    // still tick evaluates the shot. doAiTurn may instead hand the turn to player
                    // 1 without shooting when it has no cue ball or no target.
                    if (currentEffDiff == 2) be.executeBestAiShot(level);
                    else be.doAiTurn(level, currentEffDiff);
                }
                stateChanged = true;
            }
        }
        // Stored for the end-of-shot check on the next tick.
        be.anyMovingLastTick = anyMoving;

        // Clients get a packet on every tick that anything moves and once on any state change; an
        // idle table sends nothing.
        if (anyMoving || stateChanged) {
            be.setChanged();
            be.syncToClients();
        }
    }

    private double calculatePressure() {
        int oppTeam = 0;
        if (player2Team == 1) oppTeam = 2;
        else if (player2Team == 2) oppTeam = 1;
        
        int oppPocketed = 0;
        if (oppTeam != 0) oppPocketed = 7 - getRemainingBalls(oppTeam);
        
        return Math.min(1.0, (oppPocketed * 0.12) + (turnCount * 0.05));
    }

    /**
     * Chooses the difficulty used this turn. Only special difficulty combined with aiStyle 2
     * escalates, judged by player 1's group. Example: with 4 of that group left at turn 12 the
     * result is 1; with 2 left it is 2 at once; with 6 left at turn 10 it stays 0. Before groups
     * are assigned, it is 1 after turn 10 and 0 until then.
     */
    private int getEffectiveDifficulty() {
        if (difficulty != 2 || aiStyle != 2) return difficulty; // Only Special difficulty with AI style 2 does progression
        
        // Progression triggers based on PLAYER state
        int playerTeam = player1Team;
        if (playerTeam == 0) {
            // Before team assignment, trigger based on turn count
            return turnCount > 10 ? 1 : 0;
        }
        
        int playerRemaining = getRemainingBalls(playerTeam);
        // If player has 2 or fewer balls left, OR it's later into the game (turn 25), switch to CRUSH MODE
        if (playerRemaining <= 2 || turnCount > 25) return 2;
        // If player has more than 5 balls left early in the game, stay FAIR
        if (playerRemaining > 5 && turnCount <= 15) return 0;
        return 1; // CALCULATED
    }

    /**
     * Direct-aim dealer for effective difficulties 0 and 1. With no cue ball or no target it
     * passes the turn to player 1 without shooting, so turnActive stays false and no evaluation
     * follows.
     */
    private void doAiTurn(Level level, int effDiff) {
        List<PoolBall> targets = getValidAiTargets();
        PoolBall cue = getCueBall();

        if (cue == null || targets.isEmpty()) {
            currentPlayer = 1;
            gameMessage = "Player 1's Turn";
            return;
        }

        double bestAngle = 0;
        double bestPower = 0.5;
        boolean foundGoodShot = false;

        // Hard mode takes the first target and pocket where both legs are clear. The cue must
        // reach the ghost point, one diameter behind the target on the pocket line. Example:
        // target (80,40) and pocket (47,13) give a ghost point of about (84.6,43.8).
        if (effDiff == 1) {
            // HARD MODE: Smarter targeting
            for (PoolBall target : targets) {
                for (double[] p : POCKETS) {
                    double tx = p[0] - target.x;
                    double ty = p[1] - target.y;
                    double distToPocket = Math.sqrt(tx*tx + ty*ty);
                    double nx = tx / distToPocket;
                    double ny = ty / distToPocket;
                    double gx = target.x - nx * BALL_DIAMETER;
                    double gy = target.y - ny * BALL_DIAMETER;

                    if (isPathClear(target.x, target.y, p[0], p[1], target, null) &&
                        isPathClear(cue.x, cue.y, gx, gy, cue, target)) {
                        double cx = gx - cue.x;
                        double cy = gy - cue.y;
                        bestAngle = Math.atan2(cy, cx);
                        // A jitter of up to ±0.025 rad keeps hard shots from being perfect.
                        bestAngle += (level.random.nextDouble() - 0.5) * 0.05; // Very high accuracy
                        double dist = Math.sqrt(cx*cx + cy*cy) + distToPocket;
                        // Power grows with total travel: 150 units of cue path plus pocket
                        // distance gives 0.4 + 0.5 = 0.9, and any travel of 180 units or more is
                        // capped at 1.0.
                        bestPower = Math.min(1.0, 0.4 + (dist / 300.0));
                        foundGoodShot = true;
                        break;
                    }
                }
                if (foundGoodShot) break;
            }
        }

        // Used on easy, or on hard when no line was clear: aim at a random target's centre with up
        // to ±0.2 rad of error (±0.05 on hard) and power between 0.4 and 0.8.
        if (!foundGoodShot) {
            PoolBall target = targets.get(level.random.nextInt(targets.size()));
            double dx = target.x - cue.x;
            double dy = target.y - cue.y;
            bestAngle = Math.atan2(dy, dx);
            double errorSpread = 0.4;
            if (effDiff == 1) errorSpread = 0.1;
            bestAngle += (level.random.nextDouble() - 0.5) * errorSpread;
            bestPower = 0.4 + (level.random.nextDouble() * 0.4);
        }

        // Pitch rises with power, from 0.8 at zero power to 1.2 at full power.
        shootCueBall(bestAngle, bestPower, null);
        
        // Play sound
        float calculatedPitch = 0.8f + (float)bestPower * 0.4f;
        level.playSound(null, worldPosition, JackpotSoundEvents.POOL_CUE_HIT_BALL.value(), SoundSource.BLOCKS, 1.0f, calculatedPitch);
    }

    /**
     * One thinking tick of the special-difficulty search. Placements are sampled during ball in
     * hand, shots otherwise.
     */
    private void processAiThinking(Level level) {
        if (cueBallPocketed) {
            simulatePlacements(level);
        } else {
            simulateShots(level, getCueBall());
        }
    }

    /**
     * Samples five random spots in the two baulk bands and keeps the one whose best follow-up shot
     * simulates best. With cushions at 11 and 126, the bands run from y 14 to 45.5 and from 91.5
     * to 123, and x runs from 49 to 129.
     */
    private void simulatePlacements(Level level) {
        double tableHeight = WALL_BOTTOM - WALL_TOP;
        double topLimit = WALL_TOP + (tableHeight * 0.3);
        double bottomLimit = WALL_BOTTOM - (tableHeight * 0.3);

        // Try 5 random valid positions in the baulk zones
        for (int i = 0; i < 5; i++) {
            double testX = (WALL_LEFT + BALL_RADIUS) + level.random.nextDouble() * (WALL_RIGHT - WALL_LEFT - BALL_DIAMETER);
            double testY;
            if (level.random.nextBoolean()) {
                // Top baulk
                testY = (WALL_TOP + BALL_RADIUS) + level.random.nextDouble() * (topLimit - WALL_TOP - BALL_RADIUS);
            } else {
                // Bottom baulk
                testY = bottomLimit + level.random.nextDouble() * (WALL_BOTTOM - BALL_RADIUS - bottomLimit);
            }

            // Spots touching any ball are dropped. The dummy cue ball is only passed to the
            // simulation and never added to the live list.
            if (isValidPlacementInternal(testX, testY)) {
                PoolBall dummyCue = new PoolBall(testX, testY, 0);
                int score = findBestScoreFromPos(level, dummyCue);
                if (score > bestAiScore) {
                    bestAiScore = score;
                    bestAiPlacementX = testX;
                    bestAiPlacementY = testY;
                }
            }
        }
    }

    /**
     * Rates a placement by simulating three random target-and-pocket aims at a fixed power of 0.7
     * and returning the best score, or -1000 when no target is left. simulateShotPhysics only
     * starts from startX and startY while cueBallPocketed is set, so this is meant for ball in
     * hand.
     */
    private int findBestScoreFromPos(Level level, PoolBall cue) {
        int highest = Integer.MIN_VALUE;
        List<PoolBall> targets = getValidAiTargets();
        if (targets.isEmpty()) return -1000;

        for (int j = 0; j < 3; j++) {
            PoolBall target = targets.get(level.random.nextInt(targets.size()));
            double[] pocket = POCKETS[level.random.nextInt(POCKETS.length)];
            double tx = pocket[0] - target.x;
            double ty = pocket[1] - target.y;
            double pDist = Math.sqrt(tx * tx + ty * ty);
            double gx = target.x - (tx / pDist) * BALL_DIAMETER;
            double gy = target.y - (ty / pDist) * BALL_DIAMETER;
            double angle = Math.atan2(gy - cue.y, gx - cue.x);
            
            int score = simulateShotPhysics(angle, 0.7, cue.x, cue.y);
            if (score > highest) highest = score;
        }
        return highest;
    }

    /**
     * Adds five random shot candidates to the running best. When bestAiAngle is still 0, it is
     * first seeded with the direction of the first sampled target and power 0.5.
     */
    private void simulateShots(Level level, PoolBall cue) {
        if (cue == null) return;
        List<PoolBall> targets = getValidAiTargets();
        if (targets.isEmpty()) return;

        for (int i = 0; i < 5; i++) {
            PoolBall target = targets.get(level.random.nextInt(targets.size()));
            
            double baseAngle = Math.atan2(target.y - cue.y, target.x - cue.x);
            if (bestAiAngle == 0) {
                bestAiAngle = baseAngle;
                bestAiPower = 0.5;
            }

            double testAngle;
            double testPower;

            if (aiStyle == 1) {
                // CHAOS LOGIC: Shoot randomly and hard! Aim is irrelevant, we want collisions.
                testAngle = baseAngle + (level.random.nextDouble() - 0.5) * Math.PI * 2.0;
                testPower = 0.8 + level.random.nextDouble() * 0.2; // High power for more collisions
            } else {
                // OPTIMIZED LOGIC
                double[] pocket = POCKETS[level.random.nextInt(POCKETS.length)];
                double tx = pocket[0] - target.x;
                double ty = pocket[1] - target.y;
                double pDist = Math.sqrt(tx * tx + ty * ty);
                double hitX = target.x - (tx / pDist) * BALL_DIAMETER;
                double hitY = target.y - (ty / pDist) * BALL_DIAMETER;
                
                testAngle = Math.atan2(hitY - cue.y, hitX - cue.x) + (level.random.nextDouble() - 0.5) * 0.04;
                testPower = 0.4 + level.random.nextDouble() * 0.6;
            }

            int score = simulateShotPhysics(testAngle, testPower, cue.x, cue.y);
            if (score > bestAiScore) {
                bestAiScore = score;
                bestAiAngle = testAngle;
                bestAiPower = testPower;
            }
        }
    }

    /**
     * Replays one shot on copies of every ball with the same sub-stepped physics as tick, but
     * without sounds and without touching the live state, and returns scoreSimulation's value.
     * Velocities are not copied, so every other ball starts at rest.
     */
    private int simulateShotPhysics(double angle, double power, double startX, double startY) {
        List<PoolBall> simBalls = new ArrayList<>();
        for (PoolBall b : balls) simBalls.add(new PoolBall(b.x, b.y, b.type, b.falling, b.scale));
        
        PoolBall cue = null;
        PoolBall original8Ball = null;
        // During ball in hand a new cue is created at the trial spot; otherwise the copied cue
        // ball is used. If neither exists, the shot scores -20000.
        if (cueBallPocketed) { 
            cue = new PoolBall(startX, startY, 0); 
            simBalls.add(cue); 
        } else for (PoolBall b : simBalls) if (b.type == 0) cue = b;

        for (PoolBall b : simBalls) if (b.type == 8) original8Ball = b;

        if (cue == null) return -20000;

        double speed = power * 18.0;
        cue.vx = Math.cos(angle) * speed;
        cue.vy = Math.sin(angle) * speed;

        boolean simCuePocketed = false;
        List<Integer> simPocketed = new ArrayList<>();
        int iterations = 0;
        boolean anyMoving = true;
        int steps = 4;
        double chaosAccumulator = 0;
        double currentFriction = this.lowFriction ? LOW_FRICTION : FRICTION;
        
        // Each loop pass is one simulated tick. The run stops when everything rests, or after 800
        // ticks, which bounds the cost of a single trial.
        while (anyMoving && iterations < 800) {
            iterations++;
            anyMoving = false;
            // Simulated falling balls shrink at the live rate but are not drawn toward the pocket,
            // since only the balls that finally drop are scored.
            Iterator<PoolBall> iter = simBalls.iterator();
            while (iter.hasNext()) {
                PoolBall ball = iter.next();
                if (ball.falling) {
                    anyMoving = true;
                    ball.scale -= SHRINK_SPEED;
                    if (ball.scale <= 0) {
                        iter.remove();
                        if (ball.type == 0) simCuePocketed = true;
                        else simPocketed.add(ball.type);
                    }
                }
            }

            for (int step = 0; step < steps; step++) {
                for (PoolBall ball : simBalls) {
                    if (!ball.falling && (Math.abs(ball.vx) > MIN_VELOCITY || Math.abs(ball.vy) > MIN_VELOCITY)) {
                        anyMoving = true;
                        ball.x += ball.vx / steps;
                        ball.y += ball.vy / steps;

                        for (double[] p : POCKETS) {
                            double dx = ball.x - p[0];
                            double dy = ball.y - p[1];
                            if (dx * dx + dy * dy < DROP_DISTANCE * DROP_DISTANCE) {
                                ball.falling = true; ball.vx = 0; ball.vy = 0;
                                break;
                            }
                        }
                        if (ball.falling) continue;

                        // Each cushion rebound adds its speed to chaosAccumulator, as does each
                        // collision's impact speed below; chaos-style scoring rewards that total.
                        if (ball.x - BALL_RADIUS < WALL_LEFT) { ball.x = WALL_LEFT + BALL_RADIUS; ball.vx = -ball.vx * 0.9; chaosAccumulator += Math.abs(ball.vx); }
                        else if (ball.x + BALL_RADIUS > WALL_RIGHT) { ball.x = WALL_RIGHT - BALL_RADIUS; ball.vx = -ball.vx * 0.9; chaosAccumulator += Math.abs(ball.vx); }
                        if (ball.y - BALL_RADIUS < WALL_TOP) { ball.y = WALL_TOP + BALL_RADIUS; ball.vy = -ball.vy * 0.9; chaosAccumulator += Math.abs(ball.vy); }
                        else if (ball.y + BALL_RADIUS > WALL_BOTTOM) { ball.y = WALL_BOTTOM - BALL_RADIUS; ball.vy = -ball.vy * 0.9; chaosAccumulator += Math.abs(ball.vy); }
                    }
                }

                for (int i = 0; i < simBalls.size(); i++) {
                    for (int j = i + 1; j < simBalls.size(); j++) {
                        PoolBall b1 = simBalls.get(i);
                        PoolBall b2 = simBalls.get(j);
                        if (b1.falling || b2.falling) continue;
                        double dx = b2.x - b1.x;
                        double dy = b2.y - b1.y;
                        double distSq = dx * dx + dy * dy;
                        if (distSq < BALL_DIAMETER * BALL_DIAMETER && distSq > 0.0001) {
                            double dist = Math.sqrt(distSq);
                            double nx = dx / dist; double ny = dy / dist;
                            double dvx = b1.vx - b2.vx; double dvy = b1.vy - b2.vy;
                            double impactSpeed = dvx * nx + dvy * ny;
                            if (impactSpeed > 0) {
                                chaosAccumulator += impactSpeed;
                                double impulse = 2.05 * impactSpeed / 2.0;
                                b1.vx -= impulse * nx; b1.vy -= impulse * ny;
                                b2.vx += impulse * nx; b2.vy += impulse * ny;
                            }
                            double overlap = (BALL_DIAMETER - dist) / 2.0;
                            if (overlap > 0) {
                                b1.x -= overlap * nx; b1.y -= overlap * ny;
                                b2.x += overlap * nx; b2.y += overlap * ny;
                            }
                        }
                    }
                }
            }

            for (PoolBall ball : simBalls) {
                if (!ball.falling) {
                    ball.vx *= currentFriction; ball.vy *= currentFriction;
                    if (Math.abs(ball.vx) < MIN_VELOCITY) ball.vx = 0;
                    if (Math.abs(ball.vy) < MIN_VELOCITY) ball.vy = 0;
                }
            }
        }

        return scoreSimulation(simCuePocketed, simPocketed, chaosAccumulator, simBalls, original8Ball);
    }

    /**
     * Ranks a simulated outcome, higher being better. Chaos style scores 100 per unit of
     * accumulated rebound and impact speed, minus 50000 for an early eight-ball. A cue scratch
     * gives -50000 in both styles.
     */
    private int scoreSimulation(boolean simCuePocketed, List<Integer> simPocketed, double chaosAccumulator, List<PoolBall> simBalls, PoolBall original8Ball) {
        if (aiStyle == 1) {
            // Chaos Scoring: More collisions always better
            int score = (int)(chaosAccumulator * 100);
            // The dealer's group is taken as solids when player2Team is 1 and as stripes
            // otherwise, which includes an open table.
            if (simPocketed.contains(8) && getRemainingBalls(player2Team == 1 ? 1 : 2) > 0) score -= 50000;
            return simCuePocketed ? -50000 : score;
        }

        // Standard Scoring
        if (simCuePocketed) return -50000;
        
        // Standard scoring: each dealer-group ball sunk is worth +100 and each opposing one -500;
        // on an open table every object ball counts +100. Sinking two of its own balls and one of
        // the player's scores -300.
        int score = 0;
        boolean sunk8Ball = false;
        for (int type : simPocketed) {
            if (type == 8) sunk8Ball = true;
            else if (type >= 1 && type <= 7) {
                if (player2Team == 1 || player2Team == 0) score += 100; else score -= 500;
            } else if (type >= 9 && type <= 15) {
                if (player2Team == 2 || player2Team == 0) score += 100; else score -= 500;
            }
        }

        // Sinking the eight-ball is worth +10000 once the dealer's group is cleared, and -10000
        // before that.
        if (sunk8Ball) {
            if (getRemainingBalls(player2Team == 1 ? 1 : 2) == 0) score += 10000; else score -= 10000;
        } else {
            // DIRECTION ENFORCEMENT: If we are on the 8-ball, we want it to move towards a pocket!
            if (getRemainingBalls(player2Team == 1 ? 1 : 2) == 0) {
                // With only the eight-ball left and not sunk, the score grows as the ball ends
                // nearer a pocket: 500 minus the distance, so stopping 20 units from one adds 480.
                PoolBall sim8 = null;
                for (PoolBall b : simBalls) if (b.type == 8) sim8 = b;
                
                if (sim8 != null) {
                    double minDist = Double.MAX_VALUE;
                    for (double[] p : POCKETS) {
                        double dist = Math.sqrt(Math.pow(sim8.x - p[0], 2) + Math.pow(sim8.y - p[1], 2));
                        if (dist < minDist) minDist = dist;
                    }
                    // Prefer leaving the 8-ball closer to a pocket
                    score += (int)(500 - minDist);
                    
                    // MASSIVE bonus if it actually moved from its original spot
                    if (original8Ball != null && (Math.abs(sim8.x - original8Ball.x) > 0.5 || Math.abs(sim8.y - original8Ball.y) > 0.5)) {
                        score += 2000;
                    }
                }
            }
        }
        return score;
    }

    /**
     * Puts the cue at the best sampled spot, or at (88, 21) when the search stored none.
     */
    private void executeAiPlacement(Level level) {
        double x = bestAiPlacementX != -1 ? bestAiPlacementX : BOARD_CENTER_X;
        double y = bestAiPlacementY != -1 ? bestAiPlacementY : 21.0;
        balls.add(new PoolBall(x, y, 0));
        cueBallPocketed = false;
        gameMessage = "Dealer placed ball";
        setChanged();
        syncToClients();
    }

    /**
     * Fires the stored best shot. An angle of exactly 0 is read as no shot, and the turn goes to
     * player 1 without one.
     */
    private void executeBestAiShot(Level level) {
        if (bestAiAngle == 0) { currentPlayer = 1; gameMessage = "Player 1's Turn"; }
        else {
            shootCueBall(bestAiAngle, bestAiPower, null);
            // Play sound
            float calculatedPitch = 0.8f + (float)bestAiPower * 0.4f;
            level.playSound(null, worldPosition, JackpotSoundEvents.POOL_CUE_HIT_BALL.value(), SoundSource.BLOCKS, 1.0f, calculatedPitch);
        }
    }

    /**
     * Dealer targets: every object ball on an open table, otherwise only its own group. The first
     * pass skips the cue ball, the eight-ball and falling balls; if it finds nothing, the
     * eight-ball becomes the only target.
     */
    private List<PoolBall> getValidAiTargets() {
        List<PoolBall> targets = new ArrayList<>();
        for (PoolBall b : balls) {
            if (b.type == 0 || b.type == 8 || b.falling) continue;
            if (player2Team == 0) targets.add(b); // Open table
            else if (player2Team == 1 && (b.type >= 1 && b.type <= 7)) targets.add(b);
            else if (player2Team == 2 && (b.type >= 9 && b.type <= 15)) targets.add(b);
        }
        if (targets.isEmpty()) for (PoolBall b : balls) if (b.type == 8) targets.add(b);
        return targets;
    }

    /**
     * Returns null during ball in hand, since the cue ball is then absent from balls.
     */
    private PoolBall getCueBall() {
        for (PoolBall b : balls) if (b.type == 0) return b;
        return null;
    }

    /**
     * Ball-in-hand placement for easy and hard: up to 50 random tries in the baulk bands, then a
     * grid walk of the top band in one-diameter steps. If both fail, the cue stays off the table
     * and cueBallPocketed remains set.
     */
    private void aiPlaceCueBall(Level level) {
        double tableHeight = WALL_BOTTOM - WALL_TOP;
        double topLimit = WALL_TOP + (tableHeight * 0.3);
        double bottomLimit = WALL_BOTTOM - (tableHeight * 0.3);
        
        // 1. Try random placements in the baulk zones
        for (int i = 0; i < 50; i++) {
            double x = (WALL_LEFT + BALL_RADIUS) + level.random.nextDouble() * (WALL_RIGHT - WALL_LEFT - BALL_DIAMETER);
            double y;
            if (level.random.nextBoolean()) {
                y = (WALL_TOP + BALL_RADIUS) + level.random.nextDouble() * (topLimit - WALL_TOP - BALL_RADIUS);
            } else {
                y = bottomLimit + level.random.nextDouble() * (WALL_BOTTOM - BALL_RADIUS - bottomLimit);
            }
            
            if (isValidPlacementInternal(x, y)) {
                balls.add(new PoolBall(x, y, 0));
                cueBallPocketed = false;
                if (gameMessage.contains("Ball in Hand")) gameMessage = "Dealer's Turn";
                syncToClients();
                return;
            }
        }
        
        // 2. Fallback: Systematic grid search
        for (double x = WALL_LEFT + BALL_RADIUS; x < WALL_RIGHT - BALL_RADIUS; x += BALL_DIAMETER) {
            for (double y = WALL_TOP + BALL_RADIUS; y < topLimit; y += BALL_DIAMETER) {
                if (isValidPlacementInternal(x, y)) {
                    balls.add(new PoolBall(x, y, 0));
                    cueBallPocketed = false;
                    if (gameMessage.contains("Ball in Hand")) gameMessage = "Dealer's Turn";
                    syncToClients();
                    return;
                }
            }
        }
    }

    /**
     * Checks whether a ball can roll from start to end. Each other ball's centre is projected onto
     * the segment with t clamped to 0..1, and the path is blocked if the nearest point is closer
     * than one diameter. Up to two balls, such as the shooter and the target, can be excluded.
     */
    private boolean isPathClear(double sx, double sy, double ex, double ey, PoolBall ignore1, PoolBall ignore2) {
        double dx = ex - sx;
        double dy = ey - sy;
        double lengthSq = dx * dx + dy * dy;
        for (PoolBall b : balls) {
            if (b == ignore1 || b == ignore2 || b.falling) continue;
            double t = ((b.x - sx) * dx + (b.y - sy) * dy) / lengthSq;
            t = Math.max(0, Math.min(1, t));
            double closestX = sx + t * dx;
            double closestY = sy + t * dy;
            double distSq = (b.x - closestX) * (b.x - closestX) + (b.y - closestY) * (b.y - closestY);
            if (distSq < BALL_DIAMETER * BALL_DIAMETER) return false;
        }
        return true;
    }

    /**
     * True when a ball centred here would overlap no ball on the table; walls and baulk are left
     * to the callers.
     */
    private boolean isValidPlacementInternal(double x, double y) {
        for (PoolBall b : balls) {
            double dx = x - b.x;
            double dy = y - b.y;
            if (dx * dx + dy * dy < BALL_DIAMETER * BALL_DIAMETER) return false;
        }
        return true;
    }

    /**
     * Applies eight-ball rules to the shot that just stopped; in free play it only clears the
     * per-shot list. A scratch is a foul. The first group ball sunk on an open table assigns
     * groups. A player keeps the turn only after a clean shot that sank one of their own balls.
     */
    public void evaluateTurn() {
        if (tableMode != 1 && tableMode != 2) {
            ballsPocketedThisShot.clear();
            return;
        }
        
        if (isGameOver) {
            ballsPocketedThisShot.clear();
            return;
        }

        turnCount++;

        boolean foul = cueBallPocketed;
        boolean sunkEightBall = ballsPocketedThisShot.contains(8);
        boolean sunkOwnTeam = false;
        
        // Any eight-ball ends the game. The shooter wins only if their group was already cleared
        // and they did not scratch on the same shot; otherwise the other player wins. On an open
        // table the group is 0, so an early eight-ball always loses.
        if (sunkEightBall) {
            boolean canWin = false;
            
            // Win only if this player's team is already cleared
            int myTeam = (currentPlayer == 1) ? player1Team : player2Team;
            if (myTeam == 1 && getRemainingBalls(1) == 0) canWin = true;
            if (myTeam == 2 && getRemainingBalls(2) == 0) canWin = true;
            
            if (canWin && !foul) {
                gameMessage = "Player " + currentPlayer + " Wins!";
            } else {
                int otherPlayer = currentPlayer == 1 ? 2 : 1;
                gameMessage = "Player " + otherPlayer + " Wins! (8-Ball Foul)";
            }
            isGameOver = true;
            ballsPocketedThisShot.clear();
            
            // PAYOUT TRIGGER (Using Events)
            if (tableMode == 1) {
                // In dealer mode player 1 is the human. Example: the dealer, player 2, sinks the
                // eight-ball with stripes still up, so canWin is false and player1Wins is true.
                boolean player1Wins = (currentPlayer == 1) ? (canWin && !foul) : (!canWin || foul);
                
                Player player = this.lastPlayerId != null ? level.getPlayerByUUID(this.lastPlayerId) : null;
                
                // Fire the event
                PoolPayoutEvent event = new PoolPayoutEvent(level, worldPosition, player, this, player1Wins);
                // Listeners can cancel the event to take over the payout; otherwise the reward is
                // pulled from the linked container.
                if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
                    if (player1Wins && !this.reward.isEmpty() && linkedContainerPos != null) {
                        IItemHandler handler = level.getCapability(
                                Capabilities.ItemHandler.BLOCK,
                                linkedContainerPos,
                                level.getBlockState(linkedContainerPos),
                                level.getBlockEntity(linkedContainerPos),
                                null
                        );

                        if (handler != null) {
                            // Extraction walks the slots, taking up to what is still needed from
                            // each matching stack, so a reward of 10 split 6 and 4 across two
                            // slots comes out whole. If the container holds fewer, the smaller
                            // amount is paid.
                            int needed = this.reward.getCount();
                            ItemStack extractedTotal = ItemStack.EMPTY;

                            for (int i = 0; i < handler.getSlots(); i++) {
                                ItemStack inSlot = handler.getStackInSlot(i);
                                if (ItemStack.isSameItemSameComponents(inSlot, this.reward)) {
                                    ItemStack extracted = handler.extractItem(i, needed, false);
                                    if (extractedTotal.isEmpty()) {
                                        extractedTotal = extracted.copy();
                                    } else {
                                        extractedTotal.grow(extracted.getCount());
                                    }
                                    needed -= extracted.getCount();
                                    if (needed <= 0) break;
                                }
                            }

                            if (!extractedTotal.isEmpty()) {
                                // The reward drops at the winner's position with no pickup delay.
                                // When that player is not loaded, it is tossed upward from the
                                // block behind the table's facing.
                                if (player != null) {
                                    ItemEntity drop = new ItemEntity(level, player.getX(), player.getY(), player.getZ(), extractedTotal);
                                    drop.setNoPickUpDelay();
                                    level.addFreshEntity(drop);
                                } else {
                                    // Fallback drop if player is missing
                                    Direction facing = getBlockState().getValue(PoolTableBlock.FACING);
                                    BlockPos dropPos = worldPosition.relative(facing.getOpposite());
                                    ItemEntity drop = new ItemEntity(level, dropPos.getX() + 0.5, dropPos.getY() + 1.0, dropPos.getZ() + 0.5, extractedTotal);
                                    drop.setDeltaMovement(0, 0.2, 0);
                                    level.addFreshEntity(drop);
                                }
                            }
                        }
                    }
                }
            }
            return;
        }

        // Check who owns what and assign if open table
        if (!foul) {
            // On an open table, the first group ball in this shot's list gives that group to the
            // shooter and the other group to the opponent. Example: player 2 sinks 11, so
            // player1Team becomes 1 and player2Team becomes 2.
            for (int type : ballsPocketedThisShot) {
                if (type >= 1 && type <= 7) {
                    if (player1Team == 0) { 
                        player1Team = currentPlayer == 1 ? 1 : 2; 
                        player2Team = currentPlayer == 1 ? 2 : 1; 
                        sunkOwnTeam = true; 
                    } else {
                        int myTeam = (currentPlayer == 1) ? player1Team : player2Team;
                        if (myTeam == 1) sunkOwnTeam = true;
                    }
                } else if (type >= 9 && type <= 15) {
                    if (player1Team == 0) { 
                        player1Team = currentPlayer == 1 ? 2 : 1; 
                        player2Team = currentPlayer == 1 ? 1 : 2; 
                        sunkOwnTeam = true; 
                    } else {
                        int myTeam = (currentPlayer == 1) ? player1Team : player2Team;
                        if (myTeam == 2) sunkOwnTeam = true;
                    }
                }
            }
        }

        // Switch turns
        if (foul || !sunkOwnTeam) {
            // A foul, or a shot that sank none of the shooter's own balls, passes the turn. Only a
            // foul gives ball in hand, and its message text is what placeCueBall and
            // aiPlaceCueBall look for.
            currentPlayer = currentPlayer == 1 ? 2 : 1;
            if (foul) gameMessage = "Foul! Player " + currentPlayer + "'s Turn (Ball in Hand)";
            else gameMessage = "Player " + currentPlayer + "'s Turn";
        } else {
            gameMessage = "Player " + currentPlayer + "'s Turn (Keeps Turn)";
        }
        
        ballsPocketedThisShot.clear();
    }

    /**
     * Counts the group's balls still in the balls list, including any that are still falling; team
     * 0 always yields 0.
     */
    private int getRemainingBalls(int team) {
        int count = 0;
        for (PoolBall b : balls) {
            if (team == 1 && b.type >= 1 && b.type <= 7) count++;
            if (team == 2 && b.type >= 9 && b.type <= 15) count++;
        }
        return count;
    }

    /**
     * Any settings change restarts the rack, so switching mode mid-game discards the current game.
     */
    public void setConfig(int mode, int diff, int style, boolean frictionToggle) {
        this.tableMode = mode;
        this.difficulty = diff;
        this.aiStyle = style;
        this.lowFriction = frictionToggle;
        resetGame();
    }

    public int getTableMode() { return tableMode; }
    public int getDifficulty() { return difficulty; }
    public int getAiStyle() { return aiStyle; }
    public boolean isLowFriction() { return lowFriction; }

    /**
     * Sends the whole table state to players within 32 blocks of the table.
     */
    public void syncToClients() {
        if (level instanceof ServerLevel sl) {
            PacketDistributor.sendToPlayersNear(sl, null, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 32.0,
                new JackpotPacketHandler.ClientboundPoolSyncPacket(worldPosition, balls, pocketedBalls, cueBallPocketed, isAiming, aimAngle, aimPower, ballsMoving, tableMode, difficulty, aiStyle, currentPlayer, player1Team, player2Team, gameMessage, lowFriction));
        }
    }

    /**
     * Aim changes are stored and broadcast at once so other watchers see the cue move; they have
     * no effect on the physics.
     */
    public void updateAimState(boolean aiming, double angle, double power) {
        this.isAiming = aiming;
        this.aimAngle = angle;
        this.aimPower = power;
        setChanged();
        syncToClients();
    }

    /**
     * Ball in hand for players, ignored unless the cue is off the table. The spot must lie inside
     * the cushions and clear of every ball, and in game modes also in a baulk band (y at most 45.5
     * or at least 91.5). Invalid spots are ignored without a message.
     */
    public void placeCueBall(double x, double y) {
        if (cueBallPocketed) {
            double tableHeight = WALL_BOTTOM - WALL_TOP;
            double topLimit = WALL_TOP + (tableHeight * 0.3);
            double bottomLimit = WALL_BOTTOM - (tableHeight * 0.3);
            
            if (x >= WALL_LEFT + BALL_RADIUS && x <= WALL_RIGHT - BALL_RADIUS && y >= WALL_TOP + BALL_RADIUS && y <= WALL_BOTTOM - BALL_RADIUS
                    && isValidPlacementInternal(x, y)) {
                // Enforce baulk in game modes
                if (tableMode == 1 || tableMode == 2) {
                    if (y > topLimit && y < bottomLimit) return; // Not in baulk
                }
                
                balls.add(new PoolBall(x, y, 0));
                cueBallPocketed = false;
                // Only the foul message is rewritten; any other message stays as it is.
                if ((tableMode == 1 || tableMode == 2) && gameMessage.contains("Ball in Hand")) {
                    gameMessage = "Player " + currentPlayer + "'s Turn";
                }
                setChanged();
                syncToClients();
            }
        }
    }

    /**
     * Resets the game state and racks sixteen balls. Mode, difficulty, style, friction, cost,
     * reward and link are kept, so setConfig sets them before calling here.
     */
    private void setupRack() {
        balls.clear();
        pocketedBalls.clear();
        ballsPocketedThisShot.clear();
        cueBallPocketed = false;
        isAiming = false;
        ballsMoving = false;
        currentPlayer = 1;
        player1Team = 0;
        player2Team = 0;
        isGameOver = false;
        turnActive = false;
        aiTimer = 0;
        bestAiAngle = 0;
        turnCount = 0;
        gameStarted = false;
        
        lastPlayerId = null;
        
        if (tableMode == 1 || tableMode == 2) {
            gameMessage = "Player 1's Turn";
        } else {
            gameMessage = "";
        }
        
        // Cue Ball
        balls.add(new PoolBall(BOARD_CENTER_X, CUE_START_Y, 0));
        
        // Ball types in rack order, one row at a time from the single-ball row to the five-ball
        // row. Index 4 is the middle of the three-ball row, which puts the eight-ball at the
        // centre of the triangle.
        int[] rackPattern = {1, 9, 6, 2, 8, 14, 10, 7, 15, 5, 3, 11, 12, 4, 13};
        
        int ballIndex = 0;
        // Rows are packed slightly tighter than a ball diameter
        double spacing = 6.0;
        // Balls in a row sit one diameter apart. Rows are 5.28 apart, just above the 5.196 gap of
        // a perfectly packed triangle, so neighbouring rows sit close without overlapping.
        double verticalSpacing = spacing * 0.88; 
        
        int rows = 5;

        for (int row = 0; row < rows; row++) {
            // Row 0, the apex, lies at y 30 + 4 × 5.28 = 51.12, nearest the cue at y 100; row 4
            // lies at y 30. Each row is centred on x 88, so the back row runs from 76 to 100.
            double y = RACK_START_Y + ((rows - 1) - row) * verticalSpacing;
            double rowWidth = row * spacing;
            double startX = BOARD_CENTER_X - (rowWidth / 2.0);
            for (int i = 0; i <= row; i++) {
                double x = startX + (i * spacing);
                int type = rackPattern[ballIndex++];
                balls.add(new PoolBall(x, y, type));
            }
        }
    }

    /**
     * Starts a shot. A non-null player is a human; the dealer passes null, which skips the entry
     * check. In dealer mode the first shot of a rack posts PoolPlayEvent: ALLOW starts the game
     * without charging, DENY cancels the shot, and any other status runs the built-in payment.
     */
    public void shootCueBall(double angleRadians, double power, @Nullable Player player) {
        if (player != null) {
            this.lastPlayerId = player.getUUID();
        }

        if (tableMode == 1 && !this.gameStarted) {
            if (player != null) {
                // Fire the play event to allow external plugins to intercept or approve
                PoolPlayEvent event = new PoolPlayEvent(level, worldPosition, player, this);
                NeoForge.EVENT_BUS.post(event);
                
                if (event.getStatus() == PoolPlayEvent.PlayStatus.ALLOW) {
                    this.gameStarted = true;
                    // Skip native payment logic if an external plugin handled it
                } else if (event.getStatus() == PoolPlayEvent.PlayStatus.DENY) {
                    return;
                } else {
                    // Otherwise proceed with native payment logic
                    ItemStack cost = this.playCost;
                    ItemStack rewardStack = this.reward;
                    
                    boolean hasCost = !cost.isEmpty();
                    boolean hasReward = !rewardStack.isEmpty();

                    // Creative players, and tables with neither cost nor reward, play free but
                    // still mark the game as started.
                    if ((hasCost || hasReward) && !player.isCreative()) {
                        if (linkedContainerPos == null) {
                            player.displayClientMessage(Component.literal("Pool Table is not linked to a container!"), true);
                            return;
                        }

                        IItemHandler handler = level.getCapability(
                                Capabilities.ItemHandler.BLOCK,
                                linkedContainerPos,
                                level.getBlockState(linkedContainerPos),
                                level.getBlockEntity(linkedContainerPos),
                                null
                        );

                        if (handler == null) {
                            player.displayClientMessage(Component.literal("Linked container is missing!"), true);
                            return;
                        }

                        // Check reward availability
                        if (hasReward && !hasEnoughItems(handler, rewardStack)) {
                            // The reward must already be in stock before any payment is taken, so
                            // a player cannot pay into a table that could not pay out.
                            player.displayClientMessage(Component.literal("Pool Table is out of rewards!"), true);
                            return;
                        }

                        // Execute payment if needed
                        if (hasCost) {
                            // Payment runs in a fixed order so nothing is taken on failure. First
                            // the player's matching items are counted and the whole cost is
                            // inserted into the container as a simulation. Only then are the items
                            // removed from the player and inserted for real.
                            int needed = cost.getCount();
                            int found = 0;
                            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                                ItemStack invStack = player.getInventory().getItem(i);
                                if (ItemStack.isSameItemSameComponents(invStack, cost)) {
                                    found += invStack.getCount();
                                }
                            }

                            if (found < needed) {
                                player.displayClientMessage(Component.literal("Not enough items to play!"), true);
                                return;
                            }

                            // Simulate insertion
                            ItemStack remainder = cost.copy();
                            // insertItem with simulate set to true changes nothing; the loop only
                            // checks that the slots together can absorb the whole cost.
                            for(int i=0; i < handler.getSlots(); i++) {
                                remainder = handler.insertItem(i, remainder, true);
                                if (remainder.isEmpty()) break;
                            }
                            if (!remainder.isEmpty()) {
                                player.displayClientMessage(Component.literal("Pool Table container is full!"), true);
                                return;
                            }

                            // Burn items from player
                            int toRemove = needed;
                            // Removal takes from matching inventory slots in order until the cost
                            // is met. A cost of 5 against stacks of 3 and 4 leaves 0 and 2.
                            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                                ItemStack invStack = player.getInventory().getItem(i);
                                if (ItemStack.isSameItemSameComponents(invStack, cost)) {
                                    int shrink = Math.min(toRemove, invStack.getCount());
                                    invStack.shrink(shrink);
                                    toRemove -= shrink;
                                    if (toRemove <= 0) break;
                                }
                            }
                            
                            // Push to container
                            ItemStack toInsert = cost.copy();
                            for(int i=0; i < handler.getSlots(); i++) {
                                toInsert = handler.insertItem(i, toInsert, false);
                                if (toInsert.isEmpty()) break;
                            }
                        }
                    }
                    this.gameStarted = true;
                }
            }
        }

        // Only a cue ball on the table gets velocity: power 1.0 gives 18 units per tick, split
        // into vx and vy by the angle. During ball in hand no ball matches, so nothing moves and
        // turnActive stays false.
        for (PoolBall ball : balls) {
            if (ball.type == 0 && !ball.falling) {
                double speed = power * 18.0;
                ball.vx = Math.cos(angleRadians) * speed;
                ball.vy = Math.sin(angleRadians) * speed;
                this.isAiming = false;
                this.turnActive = true;
                setChanged();
                break;
            }
        }
    }

    /**
     * Sums matching stacks across all slots, comparing both item and components.
     */
    private boolean hasEnoughItems(IItemHandler handler, ItemStack required) {
        int needed = required.getCount();
        int found = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack inSlot = handler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(inSlot, required)) {
                found += inSlot.getCount();
            }
        }
        return found >= needed;
    }

    /**
     * Re-racks and plays the reset sound. level is null before the block entity is placed in a
     * world, and the sound is skipped then.
     */
    public void resetGame() {
        setupRack();
        this.setChanged();
        if (this.level != null) {
            this.level.playSound(null, worldPosition, JackpotSoundEvents.POOL_TABLE_RESET.value(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        syncToClients();
    }

    /**
     * Puts a pocketed object ball back at a chosen spot inside the cushions if it overlaps no
     * ball. No baulk rule applies, and the cue ball is never in pocketedBalls, so it cannot be
     * placed this way.
     */
    public void placeSpecificBall(double x, double y, int type) {
        if (pocketedBalls.contains(type)) {
            if (x >= WALL_LEFT + BALL_RADIUS && x <= WALL_RIGHT - BALL_RADIUS &&
                y >= WALL_TOP + BALL_RADIUS && y <= WALL_BOTTOM - BALL_RADIUS) {
                
                boolean overlaps = false;
                for (PoolBall b : balls) {
                    double dx = x - b.x;
                    double dy = y - b.y;
                    if (dx * dx + dy * dy < BALL_DIAMETER * BALL_DIAMETER) {
                        overlaps = true;
                        break;
                    }
                }
                
                if (!overlaps) {
                    balls.add(new PoolBall(x, y, type));
                    pocketedBalls.remove(Integer.valueOf(type));
                    setChanged();
                    syncToClients();
                }
            }
        }
    }

    /**
     * Saves settings, game state and balls. Velocities, aim state, turnActive and the AI search
     * state are not written, so after a reload the balls stay where they were but at rest.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("TableMode", this.tableMode);
        tag.putInt("Difficulty", this.difficulty);
        tag.putInt("AiStyle", this.aiStyle);
        tag.putInt("CurrentPlayer", this.currentPlayer);
        tag.putInt("Player1Team", this.player1Team);
        tag.putInt("Player2Team", this.player2Team);
        tag.putString("GameMessage", this.gameMessage);
        tag.putBoolean("CueBallPocketed", this.cueBallPocketed);
        tag.putInt("TurnCount", this.turnCount);
        tag.putBoolean("LowFriction", this.lowFriction);
        tag.putBoolean("GameStarted", this.gameStarted);
        tag.putBoolean("GameOver", this.isGameOver);
        ListTag ballList = new ListTag();
        for (PoolBall ball : balls) {
            CompoundTag ballTag = new CompoundTag();
            ballTag.putDouble("X", ball.x); ballTag.putDouble("Y", ball.y); ballTag.putInt("Type", ball.type);
            ballTag.putBoolean("Falling", ball.falling); ballTag.putDouble("Scale", ball.scale);
            ballList.add(ballTag);
        }
        tag.put("Balls", ballList);
        tag.putIntArray("PocketedBalls", this.pocketedBalls);
        if (lastPlayerId != null) {
            tag.putUUID("LastPlayerId", lastPlayerId);
        }
        if (!this.playCost.isEmpty()) {
            tag.put("PlayCost", this.playCost.saveOptional(registries));
        }
        if (!this.reward.isEmpty()) {
            tag.put("Reward", this.reward.saveOptional(registries));
        }
        if (this.linkedContainerPos != null) {
            tag.put("LinkedContainerPos", NbtUtils.writeBlockPos(this.linkedContainerPos));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.tableMode = tag.getInt("TableMode");
        this.difficulty = tag.getInt("Difficulty");
        this.aiStyle = tag.getInt("AiStyle");
        this.currentPlayer = tag.getInt("CurrentPlayer");
        this.player1Team = tag.getInt("Player1Team");
        this.player2Team = tag.getInt("Player2Team");
        this.gameMessage = tag.getString("GameMessage");
        this.turnCount = tag.getInt("TurnCount");
        this.lowFriction = tag.getBoolean("LowFriction");
        this.gameStarted = tag.getBoolean("GameStarted");
        this.isGameOver = tag.getBoolean("GameOver");
        // In NBT, tag type 9 is a list and 10 is a compound. Balls, pocketed types and the cue
        // flag are replaced only when a ball list is present; otherwise the current table stays as
        // it is.
        if (tag.contains("Balls", 9)) {
            this.balls.clear();
            ListTag ballList = tag.getList("Balls", 10);
            for (int i = 0; i < ballList.size(); i++) {
                CompoundTag ballTag = ballList.getCompound(i);
                this.balls.add(new PoolBall(ballTag.getDouble("X"), ballTag.getDouble("Y"), ballTag.getInt("Type"), ballTag.getBoolean("Falling"), ballTag.getDouble("Scale")));
            }
            this.pocketedBalls.clear();
            for (int type : tag.getIntArray("PocketedBalls")) this.pocketedBalls.add(type);
            this.cueBallPocketed = tag.getBoolean("CueBallPocketed");
        }
        // Absent entries keep their current values, except the container link, which is cleared
        // when absent.
        if (tag.hasUUID("LastPlayerId")) {
            this.lastPlayerId = tag.getUUID("LastPlayerId");
        }
        if (tag.contains("PlayCost")) {
            this.playCost = ItemStack.parseOptional(registries, tag.getCompound("PlayCost"));
        }
        if (tag.contains("Reward")) {
            this.reward = ItemStack.parseOptional(registries, tag.getCompound("Reward"));
        }
        if (tag.contains("LinkedContainerPos")) {
            this.linkedContainerPos = NbtUtils.readBlockPos(tag, "LinkedContainerPos").orElse(null);
        } else {
            this.linkedContainerPos = null;
        }
    }

    /**
     * The update tag carries the full save, including cost, reward and link.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        this.saveAdditional(tag, registries);
        return tag;
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Mutable ball record shared by the live table and the simulation copies. Coordinates are in
     * table units, where the cushions span x 46 to 132 and y 11 to 126.
     */
    public static class PoolBall {
        public double x, y;
        public double vx, vy;
        public int type;
        public boolean falling = false;
        public double scale = 1.0;
        public PoolBall(double x, double y, int type) { this.x = x; this.y = y; this.type = type; }
        public PoolBall(double x, double y, int type, boolean falling, double scale) { this.x = x; this.y = y; this.type = type; this.falling = falling; this.scale = scale; }
    }

    /**
     * Friction and speed thresholds, then table geometry in table units. A ball falls once its
     * centre comes within DROP_DISTANCE of a pocket centre.
     */
    public static final double FRICTION = 0.905;
    public static final double LOW_FRICTION = 0.920;
    public static final double MIN_VELOCITY = 0.02;
    public static final double BALL_DIAMETER = 6.0;
    public static final double BALL_RADIUS = BALL_DIAMETER / 2.0;
    public static final double HOLE_DIAMETER = 7.0;
    public static final double DROP_DISTANCE = 6.0;
    public static final double SHRINK_SPEED = 0.1;
    /**
     * The cushion rectangle is 86 units wide and 115 tall, so the middle pockets sit at y 68.5.
     */
    public static final double WALL_LEFT = 46.0, WALL_RIGHT = 132.0, WALL_TOP = 11.0, WALL_BOTTOM = 126.0;
    public static final double POCKET_TOP_LEFT_X = 47.0;
    public static final double POCKET_TOP_LEFT_Y = 13.0;
    public static final double POCKET_TOP_RIGHT_X = 129.0;
    public static final double POCKET_TOP_RIGHT_Y = 13.0;
    public static final double POCKET_BOTTOM_LEFT_X = POCKET_TOP_LEFT_X;
    public static final double POCKET_BOTTOM_LEFT_Y = 125.0;
    public static final double POCKET_BOTTOM_RIGHT_X = POCKET_TOP_RIGHT_X;
    public static final double POCKET_BOTTOM_RIGHT_Y = 125.0;
    public static final double POCKET_MID_LEFT_X = WALL_LEFT;
    public static final double POCKET_MID_LEFT_Y = (WALL_TOP + WALL_BOTTOM) / 2.0;
    public static final double POCKET_MID_RIGHT_X = 131.0;
    public static final double POCKET_MID_RIGHT_Y = (WALL_TOP + WALL_BOTTOM) / 2.0;
    /**
     * All six pockets. tick and the simulation test every one, and the AI picks one at random by
     * index.
     */
    private static final double[][] POCKETS = { {POCKET_TOP_LEFT_X, POCKET_TOP_LEFT_Y}, {POCKET_TOP_RIGHT_X, POCKET_TOP_RIGHT_Y}, {POCKET_BOTTOM_LEFT_X, POCKET_BOTTOM_LEFT_Y}, {POCKET_BOTTOM_RIGHT_X, POCKET_BOTTOM_RIGHT_Y}, {POCKET_MID_LEFT_X, POCKET_MID_LEFT_Y}, {POCKET_MID_RIGHT_X, POCKET_MID_RIGHT_Y} };
    public static final double BOARD_CENTER_X = 88.0;
    public static final double RACK_START_Y = 30.0;
    public static final double CUE_START_Y = 100.0;

    @Override
    public Component getDisplayName() { return Component.literal("Pool"); }

    /**
     * Builds the pool menu from the table position, a level access for this block and the current
     * game state, including cost and reward.
     */
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new PoolMenu(containerId, playerInventory, ContainerLevelAccess.create(level, worldPosition), worldPosition, 
                balls, pocketedBalls, cueBallPocketed, isAiming, aimAngle, aimPower, ballsMoving,
                tableMode, difficulty, aiStyle, currentPlayer, player1Team, player2Team, gameMessage, lowFriction, playCost, reward);
    }

    /**
     * Writes the opening data for the client menu. The order of fields is the byte layout of the
     * buffer, so it must match the order in which the buffer is read. Only positions, types,
     * falling state and scale are written per ball, with no velocities.
     */
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(worldPosition);
        buffer.writeInt(balls.size());
        for (PoolBall ball : balls) {
            buffer.writeDouble(ball.x); buffer.writeDouble(ball.y); buffer.writeInt(ball.type); buffer.writeBoolean(ball.falling); buffer.writeDouble(ball.scale);
        }
        buffer.writeInt(pocketedBalls.size());
        for (int b : pocketedBalls) buffer.writeInt(b);
        buffer.writeBoolean(cueBallPocketed);
        buffer.writeBoolean(isAiming); buffer.writeDouble(aimAngle); buffer.writeDouble(aimPower); buffer.writeBoolean(ballsMoving);
        buffer.writeInt(tableMode); buffer.writeInt(difficulty); buffer.writeInt(aiStyle); buffer.writeInt(currentPlayer); buffer.writeInt(player1Team); buffer.writeInt(player2Team); buffer.writeUtf(gameMessage); buffer.writeBoolean(lowFriction);
        // OPTIONAL_STREAM_CODEC accepts empty stacks, which cost and reward may be.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, this.playCost);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, this.reward);
    }
}
