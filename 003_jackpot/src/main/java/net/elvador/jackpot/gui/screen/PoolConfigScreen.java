/*
 * Client-side container screen where a player picks a pool table's mode, PVE difficulty, AI style
 * and friction setting, starting from the values the menu carries. Arrow buttons cycle local
 * selections modulo 3, and updateButtons shows the difficulty arrows only in mode 1 and the style
 * arrows only when difficulty is also 2. render draws the chosen names between the arrows.
 * Settings are not sent while the screen is open: removed compares the selections with the menu's
 * values and sends one save packet only if any differ, while the Link button sends its own packet
 * on each click.
 */
package net.elvador.jackpot.gui.screen;

import net.elvador.jackpot.gui.menu.PoolConfigMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class PoolConfigScreen extends AbstractContainerScreen<PoolConfigMenu> {
    private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_config_key.png");

    /**
     * Working copies of the menu's settings; edits stay here so removed can tell whether anything
     * changed.
     */
    private int selectedMode;
    private int selectedDifficulty;
    private int selectedAiStyle;
    private boolean selectedLowFriction;

    private Button diffLeftButton, diffRightButton;
    private Button styleLeftButton, styleRightButton;
    private Button frictionButton;

    /**
     * Seeds every selection from the menu, so an unchanged close produces no save packet.
     */
    public PoolConfigScreen(PoolConfigMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 210;

        this.selectedMode = menu.currentTableMode;
        this.selectedDifficulty = menu.currentDifficulty;
        this.selectedAiStyle = menu.currentAiStyle;
        this.selectedLowFriction = menu.currentLowFriction;

        this.inventoryLabelY = 117;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel; for example a screen width of 400 gives x = (400 - 176) / 2 = 112.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            // Adding 3 before the modulo keeps the result in 0..2: from 0, (0 - 1 + 3) % 3 = 2
            // wraps to the last mode, where Java's % alone would give -1.
            this.selectedMode = (this.selectedMode - 1 + 3) % 3;
            updateButtons();
        }).bounds(x + 10, y + 20, 20, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            this.selectedMode = (this.selectedMode + 1) % 3;
            updateButtons();
        }).bounds(x + 85, y + 20, 20, 20).build());

        // Difficulty and style arrows are kept in fields because updateButtons toggles their
        // visibility after each change.
        this.diffLeftButton = this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            this.selectedDifficulty = (this.selectedDifficulty - 1 + 3) % 3;
            updateButtons();
        }).bounds(x + 10, y + 42, 20, 20).build());

        this.diffRightButton = this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            this.selectedDifficulty = (this.selectedDifficulty + 1) % 3;
            updateButtons();
        }).bounds(x + 85, y + 42, 20, 20).build());

        // Style arrows skip updateButtons because the style value never changes which buttons are
        // shown.
        this.styleLeftButton = this.addRenderableWidget(Button.builder(Component.literal("<"), button ->
                this.selectedAiStyle = (this.selectedAiStyle - 1 + 3) % 3
        ).bounds(x + 10, y + 64, 20, 20).build());

        this.styleRightButton = this.addRenderableWidget(Button.builder(Component.literal(">"), button ->
                this.selectedAiStyle = (this.selectedAiStyle + 1) % 3
        ).bounds(x + 85, y + 64, 20, 20).build());

        // The label is rewritten in the handler because it names the current friction choice
        // directly.
        this.frictionButton = this.addRenderableWidget(Button.builder(Component.literal(this.selectedLowFriction ? "Fast" : "Normal"), button -> {
            this.selectedLowFriction = !this.selectedLowFriction;
            button.setMessage(Component.literal(this.selectedLowFriction ? "Fast" : "Normal"));
        }).bounds(x + 10, y + 86, 95, 20).build());

        // Sends only the block position, immediately and independently of any unsaved selections.
        this.addRenderableWidget(Button.builder(Component.literal("Link"), button ->
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolLinkPacket(this.menu.getBlockPos()))
        ).bounds(x + 116, y + 86, 40, 20).build());

        // Must run after all four arrow fields are assigned, since updateButtons dereferences
        // them; it also sets the initial visibility from the seeded values.
        updateButtons();
    }

    private void updateButtons() {
        // Mode 1 is the value render labels PVE.
        boolean isPve = this.selectedMode == 1;

        this.diffLeftButton.visible = isPve;
        this.diffLeftButton.active = isPve;
        this.diffRightButton.visible = isPve;
        this.diffRightButton.active = isPve;

        // Style only applies to PVE with difficulty 2, shown as "Smart".
        boolean isSmart = isPve && this.selectedDifficulty == 2;

        this.styleLeftButton.visible = isSmart;
        this.styleLeftButton.active = isSmart;
        this.styleRightButton.visible = isSmart;
        this.styleRightButton.active = isSmart;
    }

    @Override
    public void removed() {
        super.removed();
        // Compares against the menu's original values; toggling friction twice, for example, ends
        // equal to the original and sends nothing.
        if (this.selectedMode != this.menu.currentTableMode ||
                this.selectedDifficulty != this.menu.currentDifficulty ||
                this.selectedAiStyle != this.menu.currentAiStyle ||
                this.selectedLowFriction != this.menu.currentLowFriction) {

            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolSaveConfigPacket(
                    this.menu.getBlockPos(),
                    this.selectedMode,
                    this.selectedDifficulty,
                    this.selectedAiStyle,
                    this.selectedLowFriction
            ));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Same centring as init, so the texture lines up with the buttons.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        guiGraphics.blit(BACKGROUND_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // 1 maps to PVE, 2 to PVP, and 0 or any other value falls through to Sandbox.
        String modeName = this.selectedMode == 1 ? "PVE" : (this.selectedMode == 2 ? "PVP" : "Sandbox");
        guiGraphics.drawCenteredString(this.font, modeName, x + 57, y + 26, 0xFFFFFF);

        if (this.selectedMode == 1) {
            String diffName = this.selectedDifficulty == 1 ? "Hard" : (this.selectedDifficulty == 2 ? "Smart" : "Easy");
            guiGraphics.drawCenteredString(this.font, diffName, x + 57, y + 48, 0xFFFFFF);

            // Drawn under the same conditions that make the style arrows visible, so the label
            // never appears without its controls.
            if (this.selectedDifficulty == 2) {
                String styleName = this.selectedAiStyle == 1 ? "Chaos" : (this.selectedAiStyle == 2 ? "Grower" : "Standard");
                guiGraphics.drawCenteredString(this.font, styleName, x + 57, y + 70, 0xFFFFFF);
            }
        }

        // Drawn after everything else so the tooltip sits on top.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner, unlike render, which adds
        // x and y itself.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);

        // The Cost and Reward captions are shown only in PVE mode.
        if (this.selectedMode == 1) {
            guiGraphics.drawCenteredString(this.font, "Cost", 136, 17, 0xFFFFFF);
            guiGraphics.drawCenteredString(this.font, "Reward", 136, 49, 0xFFFFFF);
        }
    }
}
