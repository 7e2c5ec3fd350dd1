/*
 * Client view of a Plinko board. It draws the board texture, a score marker at the menu's score
 * spot, every chip in the menu's client chip list, a preview chip that follows the mouse along the
 * drop line, and the cost and reward items with hover tooltips. A left click in the drop area
 * sends one click packet per chip to drop, with x clamped to the drop limits; the count is the
 * chosen drop amount capped by how many more chips may be on the board. The 1/2/4 buttons exist
 * only when the menu allows multiple chips, and the button for the current amount is disabled to
 * show the selection.
 */
package net.elvador.jackpot.gui.screen;

import com.mojang.math.Axis;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.elvador.jackpot.gui.menu.PlinkoMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class PlinkoScreen extends AbstractContainerScreen<PlinkoMenu> {

    private static final ResourceLocation OAK_PLINKO_TEXTURE = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/oak_plinko.png");
    private static final ResourceLocation PLINKO_CHIP_SIMULATE = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/plinko_chip_simulate.png");
    private static final ResourceLocation PLINKO_CHIP = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/plinko_chip.png");
    private static final ResourceLocation HORSE_CHIP = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/plinko_horse_chip.png");
    private static final ResourceLocation PLINKO_SCORE = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/plinko_score.png");

    private static final int BOARD_WIDTH = 176;
    private static final int BOARD_HEIGHT = 250;

    // Chip input limits
    private static final float LIMIT_LEFT = 46.0f;
    private static final float LIMIT_RIGHT = 130.0f;

    private Button btn1;
    private Button btn2;
    private Button btn4;
    /**
     * Starts at 1 and stays at 1 when no amount buttons are built, so single-chip boards drop one
     * chip per click.
     */
    private int dropAmount = 1;

    public PlinkoScreen(PlinkoMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = BOARD_WIDTH;
        this.imageHeight = BOARD_HEIGHT;
        
        this.inventoryLabelY = 130;
        this.titleLabelY = 5;
    }

    @Override
    protected void init() {
        super.init();
        
        if (this.menu.allowMultipleChips) {
            // The buttons form a column at leftPos + 138, 30 pixels wide, with 4, 2 and 1 stacked
            // top to bottom 25 pixels apart; this is right of LIMIT_RIGHT, so their clicks never
            // count as board clicks.
            int btnX = this.leftPos + this.imageWidth - 38;
            int btnY_4 = this.topPos + 55;
            int btnY_2 = this.topPos + 80;
            int btnY_1 = this.topPos + 105;

            this.btn4 = this.addRenderableWidget(Button.builder(Component.literal("4"), b -> setDropAmount(4))
                    .bounds(btnX, btnY_4, 30, 20).build());
            this.btn2 = this.addRenderableWidget(Button.builder(Component.literal("2"), b -> setDropAmount(2))
                    .bounds(btnX, btnY_2, 30, 20).build());
            this.btn1 = this.addRenderableWidget(Button.builder(Component.literal("1"), b -> setDropAmount(1))
                    .bounds(btnX, btnY_1, 30, 20).build());

            // Applies the disabled state for the current dropAmount right after the buttons are
            // created.
            updateButtonStates();
        }
    }

    private void setDropAmount(int amount) {
        this.dropAmount = amount;
        updateButtonStates();
    }

    private void updateButtonStates() {
        // The null checks are needed because the buttons are built only in multiple-chip mode.
        if (this.btn1 != null) this.btn1.active = (this.dropAmount != 1);
        if (this.btn2 != null) this.btn2.active = (this.dropAmount != 2);
        if (this.btn4 != null) this.btn4.active = (this.dropAmount != 4);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int firstSlotX = 48;
        // Slots are 16 pixels apart starting at x 48; for example, index 2 gives 80. The 10x5
        // marker is then centred on that x and drawn 4 pixels above y 123.
        int slotX = firstSlotX + this.menu.scoreSpotIndex * 16;
        int scoreY = 123;
        
        guiGraphics.blit(PLINKO_SCORE, this.leftPos + slotX - 5, this.topPos + scoreY - 4, 0, 0, 10, 5, 10, 5);

        // Render the active chips
        boolean isHorse = this.menu.chipTexture == 1;
        ResourceLocation currentChipTexture = isHorse ? HORSE_CHIP : PLINKO_CHIP;
        // A horse chip draws its 16-pixel texture with radius 8, and a default chip draws its
        // 6-pixel texture with radius 3. Drawing at -radius centres each chip on its position.
        int texSize = isHorse ? 16 : 6;
        int drawRadius = isHorse ? 8 : 3;

        for (PlinkoBlockEntity.Chip chip : this.menu.clientChips) {
            guiGraphics.pose().pushPose();
            // Translating to the chip centre makes the scale and rotation pivot around it; push
            // and pop keep one chip's transform from affecting the next.
            guiGraphics.pose().translate(this.leftPos + chip.x, this.topPos + chip.y, 0);
            if (isHorse) {
                guiGraphics.pose().scale(chip.scaleX, chip.scaleY, 1.0F);
                guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(chip.rotation));
                if (chip.flipped) {
                    // Flip UV horizontally using a negative source width
                    guiGraphics.blit(currentChipTexture, -drawRadius, -drawRadius, drawRadius * 2, drawRadius * 2, texSize, 0, -texSize, texSize, texSize, texSize);
                } else {
                    guiGraphics.blit(currentChipTexture, -drawRadius, -drawRadius, drawRadius * 2, drawRadius * 2, 0, 0, texSize, texSize, texSize, texSize);
                }
            } else {
                // Default chips use no scale, rotation or flip and draw the 6-pixel texture at
                // 1:1.
                guiGraphics.blit(currentChipTexture, -drawRadius, -drawRadius, 0, 0, drawRadius * 2, drawRadius * 2, texSize, texSize);
            }
            guiGraphics.pose().popPose();
        }

        // The preview appears only while the mouse is above y 130 and between x 35 and 138. Its x
        // is clamped to 46..130, so near the edges it stays pinned at the limit, drawn on the drop
        // line at y 5.
        if (mouseY < this.topPos + 130 && mouseX > this.leftPos + 35 && mouseX < this.leftPos + this.imageWidth - 38) {
            float relX = Mth.clamp(mouseX - this.leftPos, LIMIT_LEFT, LIMIT_RIGHT);
            ResourceLocation simTex = isHorse ? HORSE_CHIP : PLINKO_CHIP_SIMULATE;
            
            // Horse boards preview with the horse texture itself, while other boards use a
            // separate preview texture.
            guiGraphics.blit(simTex, this.leftPos + (int)relX - drawRadius, this.topPos + 5 - drawRadius, 0, 0, drawRadius * 2, drawRadius * 2, texSize, texSize);
        }

        int relX = mouseX - this.leftPos;
        int relY = mouseY - this.topPos;

        int costX = 15;
        int costY = 54;
        int rewardX = 15;
        int rewardY = 108;

        // The hover boxes cover the 16-pixel item icons drawn in renderLabels (both ends
        // inclusive), and they are skipped when the stack is empty.
        if (!this.menu.playCost.isEmpty() && relX >= costX && relX <= costX + 16 && relY >= costY && relY <= costY + 16) {
            guiGraphics.renderTooltip(this.font, this.menu.playCost, mouseX, mouseY);
        }
        if (!this.menu.reward.isEmpty() && relX >= rewardX && relX <= rewardX + 16 && relY >= rewardY && relY <= rewardY + 16) {
            guiGraphics.renderTooltip(this.font, this.menu.reward, mouseX, mouseY);
        }

        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The base class draws the title and inventory label at the titleLabelY 5 and
        // inventoryLabelY 130 set in the constructor.
        super.renderLabels(guiGraphics, mouseX, mouseY);

        int costX = 15;
        int costY = 54;
        int rewardX = 15;
        int rewardY = 108;

        if (!this.menu.playCost.isEmpty()) {
            // 4210752 equals 0x404040, the same grey used for the title label in the config
            // screen.
            guiGraphics.drawString(this.font, "Cost", costX - 3, costY - 12, 4210752, false);
            guiGraphics.renderItem(this.menu.playCost, costX, costY);
            guiGraphics.renderItemDecorations(this.font, this.menu.playCost, costX, costY);
        }

        if (!this.menu.reward.isEmpty()) {
            guiGraphics.drawString(this.font, "Reward", rewardX - 10, rewardY - 12, 4210752, false);
            guiGraphics.renderItem(this.menu.reward, rewardX, rewardY);
            guiGraphics.renderItemDecorations(this.font, this.menu.reward, rewardX, rewardY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(OAK_PLINKO_TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        double relX = mouseX - this.leftPos;
        double relY = mouseY - this.topPos;

        // Is click in board space?
        if (button == 0 && relY >= 0 && relY < BOARD_HEIGHT - 120 && relX >= LIMIT_LEFT && relX <= LIMIT_RIGHT) {
            float clampedX = Mth.clamp((float) relX, LIMIT_LEFT, LIMIT_RIGHT);

            int currentChips = this.menu.clientChips.size();
            // The cap is 32 chips in multiple mode and 1 otherwise. For example, 30 chips on the
            // board with amount 4 gives min(4, 2) = 2 drops, and a full board gives 0.
            int maxAllowed = this.menu.allowMultipleChips ? 32 : 1;
            int availableSlots = Math.max(0, maxAllowed - currentChips);

            int dropsToProcess = Math.min(this.dropAmount, availableSlots);

            for (int i = 0; i < dropsToProcess; i++) {
                // One packet is sent per chip, all at the same x; the server receives each as a
                // separate drop request.
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPlinkoClickPacket(this.getMenu().getBlockPos(), clampedX));
            }
            // Returns true even when no packet was sent, so a board click is never passed on to
            // the base class.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
