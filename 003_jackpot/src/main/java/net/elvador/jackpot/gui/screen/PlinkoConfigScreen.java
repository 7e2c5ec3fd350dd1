/*
 * Client screen for editing a Plinko board's settings. It copies the menu's texture index,
 * multiple-chip flag and loop flag into local fields, and the buttons change only those copies.
 * When the screen closes, it sends one save packet with all three values, but only if at least one
 * differs from the menu. The Link button sends its packet immediately, whatever changes are still
 * unsaved.
 */
package net.elvador.jackpot.gui.screen;

import net.elvador.jackpot.gui.menu.PlinkoConfigMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class PlinkoConfigScreen extends AbstractContainerScreen<PlinkoConfigMenu> {
    private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/plinko_config_key.png");
    
    private int selectedTexture;
    private boolean allowMultipleChips;
    private boolean loop;

    public PlinkoConfigScreen(PlinkoConfigMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 210;
        // These are working copies; the menu fields keep the opening values, which removed()
        // compares against to decide whether to save.
        this.selectedTexture = menu.currentTexture;
        this.allowMultipleChips = menu.allowMultipleChips;
        this.loop = menu.loop;
        this.inventoryLabelY = 117;
    }

    @Override
    protected void init() {
        super.init();
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Texture Buttons
        this.addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            // Adding 2 before the modulo keeps the result non-negative: 0 becomes (0 - 1 + 2) % 2
            // = 1. With two textures, both arrows simply toggle between 0 and 1.
            selectedTexture = (selectedTexture - 1 + 2) % 2; // Two textures
        }).bounds(x + 20, y + 45, 20, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            selectedTexture = (selectedTexture + 1) % 2; // Two textures
        }).bounds(x + 136, y + 45, 20, 20).build());

        // Mode Buttons
        this.addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            // The mode has only two states, so both arrows just flip the flag.
            allowMultipleChips = !allowMultipleChips;
        }).bounds(x + 20, y + 70, 20, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            allowMultipleChips = !allowMultipleChips;
        }).bounds(x + 136, y + 70, 20, 20).build());

        // Loop Button
        this.addRenderableWidget(Button.builder(Component.literal(loop ? "Loop: On" : "Loop: Off"), b -> {
            loop = !loop;
            // The label is fixed when the button is built, so it has to be rewritten after each
            // toggle.
            b.setMessage(Component.literal(loop ? "Loop: On" : "Loop: Off"));
        }).bounds(x + 20, y + 95, 65, 20).build());

        // Link Button
        this.addRenderableWidget(Button.builder(Component.literal("Link"), b -> {
            // Goes straight to the server with the board position and does not depend on the
            // pending texture, mode or loop edits.
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPlinkoLinkPacket(menu.getBlockPos()));
        }).bounds(x + 91, y + 95, 65, 20).build());
    }

    @Override
    public void removed() {
        // removed() runs when the screen closes. Closing without changes sends nothing, and any
        // change sends all three values together.
        super.removed();
        // Send config update back to server on close
        if (selectedTexture != menu.currentTexture || 
            allowMultipleChips != menu.allowMultipleChips || 
            loop != menu.loop) {
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPlinkoSaveConfigPacket(menu.getBlockPos(), selectedTexture, allowMultipleChips, loop));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        
        // Draws the 176x210 panel from the texture's top-left corner.
        guiGraphics.blit(BACKGROUND_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Render Texture Value
        String textureName = selectedTexture == 1 ? "Horse" : "Default";
        guiGraphics.drawCenteredString(this.font, textureName, x + 88, y + 51, 0xFFFFFF);

        // Render Mode Value
        String modeName = allowMultipleChips ? "Continuous" : "Single";
        guiGraphics.drawCenteredString(this.font, modeName, x + 88, y + 76, 0xFFFFFF);
        
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Panel-relative coordinates, as in other renderLabels overrides; "Cost" and "Reward" are
        // centred at x 52 and x 124.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        
        guiGraphics.drawCenteredString(this.font, "Cost", 52, 16, 0xFFFFFF);
        guiGraphics.drawCenteredString(this.font, "Reward", 124, 16, 0xFFFFFF);
    }
}
