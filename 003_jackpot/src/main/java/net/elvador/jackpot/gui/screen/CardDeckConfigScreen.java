/*
 * Lets the player configure the card deck block at the menu's position: a main mode (Sandbox or
 * Blackjack), a Blackjack sub-mode (PVE or PVP) and a PVE difficulty. The three values start as
 * copies of the menu's current values and are changed only locally by the arrow buttons, each
 * wrapping between 0 and 1. updateButtons shows or hides the sub-mode and difficulty rows from the
 * current selection, and render draws the matching names. A save packet is sent once, when the
 * screen is removed, and only if something changed; the Link button instead sends its own packet
 * at once.
 */
package net.elvador.jackpot.gui.screen;

import net.elvador.jackpot.gui.menu.CardDeckConfigMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side screen for card deck configuration.
 * Supports mode switching logic to show/hide the PvE difficulty selection.
 */
public class CardDeckConfigScreen extends AbstractContainerScreen<CardDeckConfigMenu> {
    /**
     * Drawn by renderBg at the full 176x210 panel size, taken from the texture's top-left corner.
     */
    private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_config_key.png");

    /**
     * Local working copies of the menu's values; removed() compares them against the menu to
     * decide whether to save.
     */
    private int selectedMode;
    private int selectedBlackjackMode;
    private int selectedDifficulty;

    /**
     * Kept as fields so updateButtons can toggle them; they are assigned only in init, so
     * updateButtons must not run before init.
     */
    private Button bjLeftButton;
    private Button bjRightButton;
    private Button diffLeftButton;
    private Button diffRightButton;

    public CardDeckConfigScreen(CardDeckConfigMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // init, renderBg and render all centre the panel with these sizes.
        this.imageWidth = 176;
        this.imageHeight = 210;
        this.selectedMode = menu.currentMode;
        this.selectedBlackjackMode = menu.currentBlackjackMode;
        this.selectedDifficulty = menu.currentDifficulty;
        
        // Puts the inventory label below the three selector rows and the Link button.
        this.inventoryLabelY = 117;
    }

    @Override
    protected void init() {
        super.init();
        // Top-left of the centred panel, e.g. a screen width of 400 gives x = (400 - 176) / 2 =
        // 112.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // --- Main Mode Selector ---
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            // Adding 2 before the modulo keeps the result non-negative, because Java's % keeps the
            // sign: 0 gives (0 - 1 + 2) % 2 = 1, not -1.
            this.selectedMode = (this.selectedMode - 1 + 2) % 2;
            updateButtons();
        }).bounds(x + 10, y + 20, 20, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            // Wraps 1 back to 0.
            this.selectedMode = (this.selectedMode + 1) % 2;
            updateButtons();
        }).bounds(x + 85, y + 20, 20, 20).build());

        // --- Mode 1 Selector (PvE / PvP) ---
        this.bjLeftButton = this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            this.selectedBlackjackMode = (this.selectedBlackjackMode - 1 + 2) % 2;
            updateButtons();
        }).bounds(x + 10, y + 42, 20, 20).build());

        this.bjRightButton = this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            this.selectedBlackjackMode = (this.selectedBlackjackMode + 1) % 2;
            updateButtons();
        }).bounds(x + 85, y + 42, 20, 20).build());

        // --- Mode 1 Difficulty Selector (Only in PvE) ---
        this.diffLeftButton = this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            // No updateButtons call here, because the difficulty value has no effect on which rows
            // are visible.
            this.selectedDifficulty = (this.selectedDifficulty - 1 + 2) % 2;
        }).bounds(x + 10, y + 64, 20, 20).build());

        this.diffRightButton = this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            this.selectedDifficulty = (this.selectedDifficulty + 1) % 2;
        }).bounds(x + 85, y + 64, 20, 20).build());

        // --- Link Button ---
        this.addRenderableWidget(Button.builder(Component.literal("Link"), button -> {
            // Sent immediately and separately from the mode values, which are only saved on close.
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundCardDeckLinkPacket(this.menu.getBlockPos()));
        }).bounds(x + 38, y + 86, 40, 20).build());

        // Must come after all four sub-row buttons are assigned, so the first layout matches the
        // values the menu opened with.
        updateButtons();
    }

    private void updateButtons() {
        // Mode 1 is Blackjack; sub-mode 0 is PVE, matching the names drawn in render.
        boolean isBlackjack = selectedMode == 1;
        boolean isPVE = selectedBlackjackMode == 0;

        // Visibility and Activation Logic
        bjLeftButton.visible = isBlackjack;
        bjLeftButton.active = isBlackjack;
        bjRightButton.visible = isBlackjack;
        bjRightButton.active = isBlackjack;

        // The difficulty row appears only for Blackjack in PVE.
        boolean showDiff = isBlackjack && isPVE;
        diffLeftButton.visible = showDiff;
        diffLeftButton.active = showDiff;
        diffRightButton.visible = showDiff;
        diffRightButton.active = showDiff;
    }

    @Override
    public void removed() {
        super.removed();
        // All three values go in one packet, so values on hidden rows are saved too, e.g. a
        // changed difficulty while the mode is Sandbox.
        if (selectedMode != this.menu.currentMode || 
            selectedBlackjackMode != this.menu.currentBlackjackMode ||
            selectedDifficulty != this.menu.currentDifficulty) {
            
            // Always send all three values together
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundCardDeckSaveConfigPacket(
                this.menu.getBlockPos(), selectedMode, selectedBlackjackMode, selectedDifficulty));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        guiGraphics.blit(BACKGROUND_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super draws the background, widgets and labels first, so the names drawn below appear
        // over them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Mode Display (Row 1)
        String modeName = selectedMode == 1 ? "Blackjack" : "Sandbox";
        // Centred at x + 57, between the left arrows at x + 10..30 and the right arrows at x +
        // 85..105.
        guiGraphics.drawCenteredString(font, modeName, x + 57, y + 26, 0xFFFFFF);

        if (selectedMode == 1) {
            // Sub-mode Display (Row 2)
            String bjModeName = selectedBlackjackMode == 1 ? "PVP" : "PVE";
            guiGraphics.drawCenteredString(font, bjModeName, x + 57, y + 48, 0xFFFFFF);

            if (selectedBlackjackMode == 0) {
                // Difficulty Display (Row 3)
                String diffName = selectedDifficulty == 1 ? "Hardmode" : "Default";
                guiGraphics.drawCenteredString(font, diffName, x + 57, y + 70, 0xFFFFFF);
            }
        }

        // Ensure tooltips/item stack info render on top of the text
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // renderLabels draws relative to the panel's top-left corner, so these and the coordinates
        // below are panel-local.
        guiGraphics.drawString(font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
        guiGraphics.drawString(font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
        
        // The Cost and Reward labels appear only when the difficulty row does, i.e. Blackjack in
        // PVE.
        if (selectedMode == 1 && selectedBlackjackMode == 0) {
            guiGraphics.drawCenteredString(font, "Cost", 136, 17, 0xFFFFFF);
            guiGraphics.drawCenteredString(font, "Reward", 136, 49, 0xFFFFFF);
        }
    }
}
