/*
 * Client-side screen for a pool table. It draws a table background chosen by the block's color,
 * the balls held in the menu, and a two-column strip of pocketed balls. While the player drags
 * from the cue ball it also draws an aim line and a cue stick. Pressing near the cue ball starts
 * aiming, but only when a cue stick is in the inventory. Each frame then turns the cursor offset
 * into an angle and a power and streams changed values to the server, and releasing the button
 * sends the final aim state and a shot. When the cue ball is pocketed, or a pocketed ball was
 * picked from the strip, clicks place that ball instead. In modes 1 and 2 it adds team and turn
 * labels and messages, and in mode 1 the cost and reward items.
 */
package net.elvador.jackpot.gui.screen;

import com.mojang.math.Axis;

import net.elvador.jackpot.block.PoolTableBlock;
import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.elvador.jackpot.gui.menu.PoolMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.elvador.jackpot.registry.JackpotItems;
import net.elvador.jackpot.registry.JackpotSoundEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public class PoolScreen extends AbstractContainerScreen<PoolMenu> {
    private static final ResourceLocation CUE_STICK_TEXTURE = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_cue_stick.png");
    private static final int BALL_SIZE = 6;
    
    /**
     * True from a press on the cue ball while holding a cue stick until the release or the screen
     * closes; it gates aim updates, aim drawing and the shot on release.
     */
    private boolean localAiming = false;
    /**
     * Radians from atan2 of the cursor offset from the cue ball, so it points toward the cursor;
     * the shot goes the opposite way (angle plus PI).
     */
    private double localCueAngle = 0.0;
    /**
     * Drag distance divided by 60 and clamped to 0..1, so a cursor 60 px or more from the cue ball
     * gives full power.
     */
    private double localCuePower = 0.0;
    /**
     * Ball type picked from the pocketed strip in mode 0 and waiting to be placed; null when
     * nothing is held.
     */
    private Integer selectedPocketedBallType = null;

    public PoolScreen(PoolMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 222;
        this.inventoryLabelY = 130; // Move inventory label down
        this.titleLabelY = 5;       // Move title label up
    }

    @Override
    protected void init() {
        super.init();
        // Bounds are offset by leftPos/topPos, so the button stays at the same spot on the
        // centered image.
        addRenderableWidget(Button.builder(Component.literal("Reset"), button -> {
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolResetPacket(menu.getBlockPos()));
        }).bounds(leftPos + 135, topPos + 110, 37, 20).build());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Determine table color from client level
        String color = "green";
        if (Minecraft.getInstance().level != null) {
            BlockState state = Minecraft.getInstance().level.getBlockState(menu.getBlockPos());
            if (state.getBlock() instanceof PoolTableBlock ptb) {
                color = ptb.color;
            }
        }

        ResourceLocation guiTex = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_" + color + ".png");
        guiGraphics.blit(guiTex, x, y, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Ball coordinates are relative to the image's top-left corner; renderBall adds
        // leftPos/topPos itself.
        for (PoolTableBlockEntity.PoolBall ball : menu.clientBalls) {
            renderBall(guiGraphics, ball.x, ball.y, ball.type, ball.scale);
        }

        // Render dashboard balls
        int startX = leftPos + 145;
        int startY = topPos + 20;
        for (int i = 0; i < menu.pocketedBalls.size(); i++) {
            int type = menu.pocketedBalls.get(i);
            int bx = startX + (i % 2) * 8;
            int by = startY + (i / 2) * 8;
            renderBall(guiGraphics, bx - leftPos, by - topPos, type);
        }

        // Placement mode: the held ball follows the cursor. A pocketed cue ball takes precedence
        // over a ball picked from the strip and is drawn as type 0.
        if (menu.cueBallPocketed || selectedPocketedBallType != null) {
            double relX = mouseX - leftPos;
            double relY = mouseY - topPos;
            int heldType = menu.cueBallPocketed ? 0 : selectedPocketedBallType;
            renderBall(guiGraphics, relX, relY, heldType);
            
            // Cursor color
            boolean valid = isValidPlacement(relX, relY, menu.cueBallPocketed);
            // A 2x2 px marker at the cursor, green where a click would place the ball and red
            // where it would be rejected.
            guiGraphics.fill(mouseX - 1, mouseY - 1, mouseX + 1, mouseY + 1, valid ? 0xFF00FF00 : 0xFFFF0000);
        } else if (!menu.cueBallPocketed && selectedPocketedBallType == null) {
            // Uses the first ball of type 0; with no cue ball on the table, no aiming is drawn or
            // sent.
            PoolTableBlockEntity.PoolBall cueBall = null;
            for (PoolTableBlockEntity.PoolBall ball : menu.clientBalls) {
                if (ball.type == 0) {
                    cueBall = ball;
                    break;
                }
            }
            
            if (localAiming && cueBall != null) {
                double cueBallScreenX = leftPos + cueBall.x;
                double cueBallScreenY = topPos + cueBall.y;
                double dx = mouseX - cueBallScreenX;
                double dy = mouseY - cueBallScreenY;
                // Example: a cursor 30 px right of the cue ball gives angle 0 and power 0.5.
                double newAngle = Math.atan2(dy, dx);
                double distance = Math.sqrt(dx * dx + dy * dy);
                double newPower = Mth.clamp(distance / 60.0, 0.0, 1.0);
                
                // Angle and power are stored and sent only when one of them moves by more than
                // 0.05, which limits aim packets. Smaller cursor moves leave the drawn aim at the
                // last sent values.
                if (Math.abs(newAngle - localCueAngle) > 0.05 || Math.abs(newPower - localCuePower) > 0.05) {
                    localCueAngle = newAngle;
                    localCuePower = newPower;
                    PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolAimPacket(menu.getBlockPos(), true, localCueAngle, localCuePower));
                }
            }
            
            if (localAiming && cueBall != null) {
                renderAimLine(guiGraphics, cueBall);
                renderCueStick(guiGraphics, cueBall);
            }
        }

        if (menu.tableMode == 1 || menu.tableMode == 2) {
            // Render Team Info
            String p1Team = menu.player1Team == 1 ? " (Solids)" : menu.player1Team == 2 ? " (Stripes)" : "";
            String p2Team = menu.player2Team == 1 ? " (Solids)" : menu.player2Team == 2 ? " (Stripes)" : "";
            
            guiGraphics.drawString(font, "P1" + p1Team, leftPos + 5, topPos - 12, menu.currentPlayer == 1 ? 0xFFFF00 : 0xFFFFFF);
            // The second player's label reads Dealer in mode 1; the width is measured so the text
            // ends 5 px inside the right edge.
            String p2Display = menu.tableMode == 1 ? "Dealer" : "P2";
            int p2Width = font.width(p2Display + p2Team);
            guiGraphics.drawString(font, p2Display + p2Team, leftPos + imageWidth - p2Width - 5, topPos - 12, menu.currentPlayer == 2 ? 0xFFFF00 : 0xFFFFFF);
            
            if (!menu.gameMessage.isEmpty()) {
                guiGraphics.drawCenteredString(font, menu.gameMessage, width / 2, topPos + imageHeight + 5, 0xFF5555);
            }
        }

        if (menu.tableMode == 1) {
            int relX = mouseX - leftPos;
            int relY = mouseY - topPos;
            
            int costX = 15, costY = 54;
            int rewardX = 15, rewardY = 108;
            
            // These 16x16 hit boxes use the same image-relative coordinates where renderLabels
            // draws the cost and reward items, so both must change together.
            if (!menu.playCost.isEmpty() && relX >= costX && relX <= costX + 16 && relY >= costY && relY <= costY + 16) {
                guiGraphics.renderTooltip(font, menu.playCost, mouseX, mouseY);
            }
            if (!menu.reward.isEmpty() && relX >= rewardX && relX <= rewardX + 16 && relY >= rewardY && relY <= rewardY + 16) {
                guiGraphics.renderTooltip(font, menu.reward, mouseX, mouseY);
            }
        }

        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.renderLabels(guiGraphics, mouseX, mouseY);
        
        // renderLabels draws with the pose already translated to the image origin, so these
        // coordinates are image-relative and match the tooltip hit boxes in render.
        if (menu.tableMode == 1) {
            int costX = 15, costY = 54;
            int rewardX = 15, rewardY = 108;
            if (!menu.playCost.isEmpty()) {
                guiGraphics.drawString(font, "Cost", costX - 3, costY - 12, 4210752, false);
                guiGraphics.renderItem(menu.playCost, costX, costY);
                guiGraphics.renderItemDecorations(font, menu.playCost, costX, costY);
            }
            if (!menu.reward.isEmpty()) {
                guiGraphics.drawString(font, "Reward", rewardX - 10, rewardY - 12, 4210752, false);
                guiGraphics.renderItem(menu.reward, rewardX, rewardY);
                guiGraphics.renderItemDecorations(font, menu.reward, rewardX, rewardY);
            }
        }
    }

    /**
     * Type 0 is the white cue ball and types 1..15 map to numbered textures; words[0] keeps the
     * array index equal to the type. Any other value falls back to the ball-one texture.
     */
    private ResourceLocation getBallTexture(int type) {
        if (type == 0) return ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_balls/pool_ball_white.png");
        
        String[] words = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen"};
        if (type >= 1 && type <= 15) return ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_balls/pool_ball_" + words[type] + ".png");
        
        return ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_balls/pool_ball_one.png");
    }
    
    private void renderBall(GuiGraphics guiGraphics, double x, double y, int type, double scale) {
        // Size is 6 * scale, truncated, so any scale below 1/6 gives 0 and the ball is skipped.
        // The ball is centered on (x, y), and the whole texture is scaled into the square.
        int currentSize = (int)(BALL_SIZE * scale);
        if (currentSize <= 0) return;

        int ballX = leftPos + (int)x - currentSize / 2;
        int ballY = topPos + (int)y - currentSize / 2;
        ResourceLocation texture = getBallTexture(type);
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        guiGraphics.blit(texture, ballX, ballY, 0.0f, 0.0f, currentSize, currentSize, currentSize, currentSize);
    }

    private void renderBall(GuiGraphics guiGraphics, double x, double y, int type) {
        renderBall(guiGraphics, x, y, type, 1.0);
    }
    
    private void renderAimLine(GuiGraphics guiGraphics, PoolTableBlockEntity.PoolBall cueBall) {
        double cx = leftPos + cueBall.x;
        double cy = topPos + cueBall.y;
        
        // The line points away from the cursor, along the shot direction. It runs from 4 px out
        // (clearing the 3 px ball radius) to 10..30 px, growing with power, and is 1 px thick in
        // the rotated pose.
        double aimAngle = localCueAngle + Math.PI;
        double lineLength = 10 + localCuePower * 20;
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(cx, cy, 0);
        guiGraphics.pose().mulPose(Axis.ZP.rotation((float)aimAngle));
        
        guiGraphics.fill(4, 0, (int)lineLength, 1, 0xFFFFFFFF);
        
        guiGraphics.pose().popPose();
    }

    private void renderCueStick(GuiGraphics guiGraphics, PoolTableBlockEntity.PoolBall cueBall) {
        double cx = leftPos + cueBall.x;
        double cy = topPos + cueBall.y;
        
        // These locals shadow the screen's imageWidth/imageHeight fields and describe only the
        // 4x80 cue texture.
        int screenWidth = 4;
        int screenHeight = 80;
        int imageWidth = 4;
        int imageHeight = 80;
        
        // localCueAngle is the dynamic aim angle during rendering, it is NOT multiplied by -1
        double offsetFromBall = 3.0 + localCuePower * 15.0;
        double drawAngle = localCueAngle;
        
        double startX = cx + Math.cos(drawAngle) * offsetFromBall;
        double startY = cy + Math.sin(drawAngle) * offsetFromBall;
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(startX, startY, 0);
        // The texture runs down along +y. Rotating by angle minus PI/2 turns +y to (cos angle, sin
        // angle), so the stick extends away from the ball toward the cursor.
        guiGraphics.pose().mulPose(Axis.ZP.rotation((float)(drawAngle - Math.PI / 2)));
        
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        guiGraphics.blit(
            CUE_STICK_TEXTURE,
            -screenWidth / 2, 0,
            screenWidth, screenHeight,
            0.0f, 0.0f,
            imageWidth, imageHeight,
            imageWidth, imageHeight
        );
        
        guiGraphics.pose().popPose();
    }
    
    private boolean isValidPlacement(double x, double y, boolean isCueBall) {
        // Coordinates are image-relative; the ball must lie inside the x 49..129, y 14..123
        // rectangle.
        boolean inBoundsX = x >= 49 && x <= 129;
        boolean inBoundsY = y >= 14 && y <= 123;
        if (!inBoundsX || !inBoundsY) return false;
        
        if (isCueBall && menu.tableMode != 0) {
            // Outside mode 0 the cue ball may go only in the top or bottom band: with 115 * 0.3 =
            // 34.5, y strictly between 45.5 and 91.5 is rejected.
            double tableHeight = 115.0, topLimit = 11 + tableHeight * 0.3, bottomLimit = 126 - tableHeight * 0.3;
            if (y > topLimit && y < bottomLimit) return false;
        }
        
        for (PoolTableBlockEntity.PoolBall b : menu.clientBalls) {
            // A square overlap test: any ball whose center is less than 6 px away on both axes
            // blocks the spot.
            if (Math.abs(x - b.x) < 6.0 && Math.abs(y - b.y) < 6.0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Mode 0 always allows play. Other modes require the balls to be at rest, and mode 1
            // also blocks input on player 2's turn.
            boolean canPlay = menu.tableMode == 0 || (!menu.ballsMoving && (menu.tableMode != 1 || menu.currentPlayer != 2));
            
            if (menu.cueBallPocketed && canPlay) {
                double relX = mouseX - leftPos;
                double relY = mouseY - topPos;
                if (isValidPlacement(relX, relY, true)) {
                    PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolPlaceBallPacket(menu.getBlockPos(), relX, relY));
                    return true;
                }
                // Returns without calling super, so while the cue ball is held, a click on an
                // invalid spot reaches neither the aiming code nor the widgets.
                return false; // Invalid placement blocks aiming
            }
            if (selectedPocketedBallType != null && canPlay) {
                double relX = mouseX - leftPos;
                double relY = mouseY - topPos;
                if (isValidPlacement(relX, relY, false)) {
                    PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolPlaceSpecificPacket(menu.getBlockPos(), relX, relY, selectedPocketedBallType));
                    // The held ball is cleared as soon as the packet is sent, without waiting for
                    // the server's response.
                    selectedPocketedBallType = null;
                    return true;
                }
                return false; // Invalid placement blocks aiming
            }

            // Check dashboard balls click
            if (menu.tableMode == 0 && canPlay) {
                int startX = leftPos + 145;
                int startY = topPos + 20;
                for (int i = 0; i < menu.pocketedBalls.size(); i++) {
                    int bx = startX + (i % 2) * 8;
                    int by = startY + (i / 2) * 8;
                    if (mouseX >= bx - 3 && mouseX <= bx + 3 && mouseY >= by - 3 && mouseY <= by + 3) {
                        selectedPocketedBallType = menu.pocketedBalls.get(i);
                        return true;
                    }
                }
            }

            if (canPlay) {
                // A press within 15 px of the cue ball's center is consumed. Without a cue stick
                // it only plays a low-pitched orb sound; with one it starts aiming and sends an
                // aim-on packet carrying the last angle and power.
                for (PoolTableBlockEntity.PoolBall ball : menu.clientBalls) {
                    if (ball.type == 0) { // Only Cue Ball for aiming
                        double bx = leftPos + ball.x;
                        double by = topPos + ball.y;
                        double dist = Math.sqrt(Math.pow(mouseX - bx, 2) + Math.pow(mouseY - by, 2));
                        if (dist < 15.0) {
                            if (!hasCueStick()) {
                                LocalPlayer player = Minecraft.getInstance().player;
                                if (player != null) {
                                    player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.5f, 0.4f);
                                }
                            } else {
                                localAiming = true;
                                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolAimPacket(menu.getBlockPos(), true, localCueAngle, localCuePower));
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
    
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && localAiming && !menu.cueBallPocketed && selectedPocketedBallType == null) {
            localAiming = false;
            
            // The shot goes opposite the cursor direction. Power is scaled by 1.1, so a full drag
            // sends 1.1.
            double shotAngle = localCueAngle + Math.PI;
            double finalPower = localCuePower * 1.1; // Increased power by ~10%
            
            // The aim-off packet goes before the shot packet, so the server ends aiming before it
            // handles the shot.
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolAimPacket(menu.getBlockPos(), false, localCueAngle, localCuePower));
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolShotPacket(menu.getBlockPos(), shotAngle, finalPower));
            
            // Play hit sound
            if (Minecraft.getInstance().player != null) {
                // Pitch rises linearly from 0.8 at zero power to 1.2 at full power.
                float pitch = 0.8f + (float)localCuePower * 0.4f;
                Minecraft.getInstance().player.playSound(JackpotSoundEvents.POOL_CUE_HIT_BALL.value(), 1.0f, pitch);
            }
            
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void removed() {
        super.removed();
        // Closing mid-drag sends the same aim-off update a release would, but no shot.
        if (localAiming) {
            localAiming = false;
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolAimPacket(menu.getBlockPos(), false, localCueAngle, localCuePower));
        }
    }

    private boolean hasCueStick() {
        if (Minecraft.getInstance().player == null) return false;
        Inventory inv = Minecraft.getInstance().player.getInventory();
        // Scans only the main inventory slots in inv.items; the offhand and armor slots are not
        // checked.
        for (int i = 0; i < inv.items.size(); i++) {
            if (inv.getItem(i).is(JackpotItems.CUE_STICK.get())) return true;
        }
        return false;
    }
}
