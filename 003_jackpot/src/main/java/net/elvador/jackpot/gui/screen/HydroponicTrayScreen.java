/*
 * Client screen for a hydroponic tray container that draws its whole panel from filled rectangles
 * rather than a texture. It reads the menu each frame to draw slot frames, level bars for water,
 * nutrients, pH and health, three status lamps, and hover tooltips for each. The panel origin is
 * recomputed from the screen size in every method, so the bars, lamps and hover boxes line up with
 * each other. The Harvest button asks the server to run menu button 0, and renderLabels enables it
 * only while a plant is present and has reached the block entity's final stage.
 */
package net.elvador.jackpot.gui.screen;

import net.elvador.jackpot.block.entity.HydroponicTrayBlockEntity;
import net.elvador.jackpot.gui.menu.HydroponicTrayMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class HydroponicTrayScreen extends AbstractContainerScreen<HydroponicTrayMenu> {
    private Button harvestButton;

    public HydroponicTrayScreen(HydroponicTrayMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 180;
        // Places the player inventory label 94 pixels above the bottom edge, i.e. at y 86 for the
        // 180-pixel panel.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel on screen; for example, a 480-pixel-wide window gives x = (480 - 176)
        // / 2 = 152.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        this.harvestButton = Button.builder(Component.literal("Harvest"), button -> {
            if (this.minecraft != null && this.minecraft.gameMode != null) {
                // Sends button id 0 to the server, which then handles it through the menu's
                // button-click logic; the null checks skip the send when there is no client game
                // mode.
                this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            }
        }).bounds(x + 118, y + 52, 50, 18).build();

        this.addRenderableWidget(this.harvestButton);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
        // Runs after the vanilla item tooltip, so a status or bar tooltip is drawn over it when
        // both apply.
        renderCustomTooltips(guiGraphics, mouseX, mouseY);
    }

    private void renderCustomTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // The three status rows are stacked 9-pixel bands (y 6–14, 15–23, 24–32) spanning x
        // 120–160, covering each lamp and its label; the else-if chain shows at most one of them.
        if (mouseX >= x + 120 && mouseX <= x + 160 && mouseY >= y + 6 && mouseY <= y + 14) {
            Component tooltip = menu.hasGrowLight()
                    ? Component.literal("Grow Light: OK (Active above)")
                    : Component.literal("Grow Light: MISSING. Place a Grow Light block 1-4 blocks above.");
            guiGraphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        } else if (mouseX >= x + 120 && mouseX <= x + 160 && mouseY >= y + 15 && mouseY <= y + 23) {
            Component tooltip = menu.hasValidTemperature()
                    ? Component.literal("Temperature: OK (Suitable for growth)")
                    : Component.literal("Temperature: BAD. Current biome is too hot or cold.");
            guiGraphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        } else if (mouseX >= x + 120 && mouseX <= x + 160 && mouseY >= y + 24 && mouseY <= y + 32) {
            Component tooltip = menu.hasWorkingVentilation()
                    ? Component.literal("Ventilation: OK (Air flow active)")
                    : Component.literal("Ventilation: MISSING. Required indoors. Connect indoor and outdoor Vents with Ducts.");
            guiGraphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        }

        // Bar tooltips exist only while a plant is present, matching renderBg, which draws the
        // bars only then; each hit box equals its bar's rectangle.
        if (menu.hasPlant()) {
            if (mouseX >= x + 45 && mouseX <= x + 63 && mouseY >= y + 52 && mouseY <= y + 56) {
                guiGraphics.renderTooltip(this.font, Component.literal("Water Level: " + menu.getWaterLevel() + "% (Optimal: 40% - 75%)"), mouseX, mouseY);
            } else if (mouseX >= x + 70 && mouseX <= x + 88 && mouseY >= y + 52 && mouseY <= y + 56) {
                guiGraphics.renderTooltip(this.font, Component.literal("Nutrient Level: " + menu.getNutrientLevel() + "% (Optimal: >= 25%)"), mouseX, mouseY);
            } else if (mouseX >= x + 95 && mouseX <= x + 113 && mouseY >= y + 52 && mouseY <= y + 56) {
                // pH is kept in tenths, so a value of 62 is shown as 6.2.
                guiGraphics.renderTooltip(this.font, Component.literal("pH Level: " + (menu.getPhLevel() / 10.0f) + " (Optimal: 5.5 - 6.5)"), mouseX, mouseY);
            } else if (mouseX >= x + 20 && mouseX <= x + 113 && mouseY >= y + 70 && mouseY <= y + 74) {
                guiGraphics.renderTooltip(this.font, Component.literal("Plant Health: " + menu.getHealth() + "% (Lower health reduces yield)"), mouseX, mouseY);
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        // Two full fills form the dark body, then four one-pixel edges are drawn: the top and left
        // edges are lighter and the bottom and right edges darker, giving a bevel.
        guiGraphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xEE111A11);
        guiGraphics.fill(x + 1, y + 1, x + this.imageWidth - 1, y + this.imageHeight - 1, 0xFF080D08);
        guiGraphics.fill(x, y, x + this.imageWidth, y + 1, 0xFF4A6F4A);
        guiGraphics.fill(x, y + this.imageHeight - 1, x + this.imageWidth, y + this.imageHeight, 0xFF142414);
        guiGraphics.fill(x, y, x + 1, y + this.imageHeight, 0xFF4A6F4A);
        guiGraphics.fill(x + this.imageWidth - 1, y, x + this.imageWidth, y + this.imageHeight, 0xFF142414);

        // Each frame is 18x18, starting one pixel up and left of (offset, 30), so it borders a
        // 16-pixel item area.
        int[] slotXs = {20, 45, 70, 95, 136};
        for (int slotOffset : slotXs) {
            int slotX = x + slotOffset - 1;
            int slotY = y + 30 - 1;
            guiGraphics.fill(slotX, slotY, slotX + 18, slotY + 18, 0xFF4A5A4A);
            guiGraphics.fill(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0xFF121A12);
        }

        if (menu.hasPlant()) {
            int water = menu.getWaterLevel();
            guiGraphics.fill(x + 45, y + 52, x + 63, y + 56, 0xFF1B2B38);
            // The fill width scales the percent to the 18-pixel track; for example, water 50 gives
            // (int)(18 * 0.5) = 9 pixels.
            guiGraphics.fill(x + 45, y + 52, x + 45 + (int) (18 * (water / 100f)), y + 56, 0xFF2A8EE6);

            int nutrient = menu.getNutrientLevel();
            guiGraphics.fill(x + 70, y + 52, x + 88, y + 56, 0xFF243324);
            guiGraphics.fill(x + 70, y + 52, x + 70 + (int) (18 * (nutrient / 100f)), y + 56, 0xFF3EE63E);

            int ph = menu.getPhLevel();
            guiGraphics.fill(x + 95, y + 52, x + 113, y + 56, 0xFF3B2B3B);
            // Maps the pH range 45..75 (4.5 to 7.5) to 0..1 and clamps it, then scales it by 15 so
            // the 3-pixel marker stays inside the 18-pixel track; for example, pH 60 gives 0.5,
            // which becomes an offset of 7.
            float phPercent = (ph - 45f) / 30f;
            int phX = x + 95 + (int) (15 * Math.max(0f, Math.min(1f, phPercent)));
            // The marker is purple inside the 5.5–6.5 range given in the tooltip and yellow
            // outside it.
            int phColor = (ph >= 55 && ph <= 65) ? 0xFFBE42F5 : 0xFFE6E63A;
            guiGraphics.fill(phX, y + 51, phX + 3, y + 57, phColor);

            int health = menu.getHealth();
            guiGraphics.fill(x + 20, y + 70, x + 113, y + 74, 0xFF3D1919);
            // Health of 75 or more is green, 45–74 is yellow and below 45 is red; for example,
            // health 60 is yellow and (int)(93 * 0.6) = 55 pixels wide.
            int healthColor = health >= 75 ? 0xFF3EE63E : (health >= 45 ? 0xFFE6E63A : 0xFFE63E3E);
            guiGraphics.fill(x + 20, y + 70, x + 20 + (int) (93 * (health / 100f)), y + 74, healthColor);
        }

        boolean hasLight = menu.hasGrowLight();
        boolean hasTemp = menu.hasValidTemperature();
        boolean hasVent = menu.hasWorkingVentilation();

        // Each 5x5 lamp sits inside the hover band of its row.
        guiGraphics.fill(x + 120, y + 8, x + 125, y + 13, hasLight ? 0xFF3EE63E : 0xFFE63E3E);
        guiGraphics.fill(x + 120, y + 17, x + 125, y + 22, hasTemp ? 0xFF3EE63E : 0xFFE63E3E);
        guiGraphics.fill(x + 120, y + 26, x + 125, y + 31, hasVent ? 0xFF3EE63E : 0xFFE63E3E);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates are panel-relative, because the base screen translates to the panel
        // origin before calling renderLabels, so x and y are not added here.
        guiGraphics.drawString(this.font, this.title, 8, 6, 0xFFE0E6E0, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, 8, this.inventoryLabelY, 0xFF8A9A8A, false);

        guiGraphics.drawString(this.font, "Light", 129, 6, 0xFFCCD9CC, false);
        guiGraphics.drawString(this.font, "Temp", 129, 15, 0xFFCCD9CC, false);
        guiGraphics.drawString(this.font, "Vent", 129, 24, 0xFFCCD9CC, false);

        if (menu.hasPlant()) {
            int stage = menu.getGrowthStage();
            int health = menu.getHealth();
            int water = menu.getWaterLevel();
            int nutrient = menu.getNutrientLevel();
            float ph = menu.getPhLevel() / 10.0f;

            guiGraphics.drawString(this.font, "Stage: " + stage + "/7", 8, 18, 0xFF9FBF9F, false);
            guiGraphics.drawString(this.font, "HP: " + health + "%", 20, 76, 0xFF9FBF9F, false);
            guiGraphics.drawString(this.font, water + "%", 46, 58, 0xFF7FBFFF, false);
            guiGraphics.drawString(this.font, nutrient + "%", 71, 58, 0xFF7FFF7F, false);
            // Shows the float division result, for example 62 / 10.0f prints as "6.2".
            guiGraphics.drawString(this.font, String.valueOf(ph), 96, 58, 0xFFDF7FFF, false);

            // This is recomputed every frame from synced menu data, so the button becomes active
            // as soon as the stage reaches MAX_STAGE, with no need to reopen the screen.
            this.harvestButton.active = stage >= HydroponicTrayBlockEntity.MAX_STAGE;
        } else {
            guiGraphics.drawString(this.font, "Empty Tray", 8, 18, 0xFF8A9A8A, false);
            this.harvestButton.active = false;
        }
    }
}
