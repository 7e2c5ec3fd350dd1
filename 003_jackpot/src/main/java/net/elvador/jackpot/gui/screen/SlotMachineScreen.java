/*
 * Configuration screen for a slot machine block entity. It fills four number boxes from the block
 * entity's win chance and its two-match, three-match and jackpot chances, and adds a Link button
 * that sends a link packet for the machine's position. When the screen closes through onClose, it
 * parses and clamps the values, rescales the three match chances to total 100 with each at least
 * 1, and sends all four in one save packet.
 */
package net.elvador.jackpot.gui.screen;

import net.elvador.jackpot.gui.menu.SlotMachineMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class SlotMachineScreen extends AbstractContainerScreen<SlotMachineMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/slot_machine_dealer_key.png");

    private EditBox winChanceBox;
    private EditBox twoMatchBox;
    private EditBox threeMatchBox;
    private EditBox jackpotBox;

    public SlotMachineScreen(SlotMachineMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 179;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Same centered origin as leftPos/topPos; widgets are placed relative to it.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Link button
        addRenderableWidget(Button.builder(Component.literal("Link"), button -> {
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundSlotMachineLinkPacket(this.menu.getBlockEntity().getBlockPos()));
        }).bounds(x + 110, y + 62, 50, 20).build());

        // === Win % entry ===
        winChanceBox = new EditBox(this.font, x + 111, y + 43, 30, 12, Component.literal("Win %"));
        // The boxes start with the block entity's values as the client has them when the screen
        // opens.
        winChanceBox.setValue(String.valueOf(this.menu.getBlockEntity().winChance));
        addRenderableWidget(winChanceBox);

        // === Probability entries, beside their labels ===
        twoMatchBox = new EditBox(this.font, x + 50, y + 21, 26, 12, Component.literal("2 Match %"));
        twoMatchBox.setValue(String.valueOf(this.menu.getBlockEntity().twoMatchChance));
        addRenderableWidget(twoMatchBox);

        threeMatchBox = new EditBox(this.font, x + 50, y + 43, 26, 12, Component.literal("3 Match %"));
        threeMatchBox.setValue(String.valueOf(this.menu.getBlockEntity().threeMatchChance));
        addRenderableWidget(threeMatchBox);

        jackpotBox = new EditBox(this.font, x + 50, y + 65, 26, 12, Component.literal("Jackpot %"));
        jackpotBox.setValue(String.valueOf(this.menu.getBlockEntity().jackpotChance));
        addRenderableWidget(jackpotBox);
    }

    @Override
    public void onClose() {
        // Send probability config change to server when screen closes
        int win = parseValue(winChanceBox.getValue(), 10);
        win = Math.max(1, Math.min(100, win));
        
        // Each match chance is at least 1 before summing; the fallbacks 75/20/5 already total 100
        // and skip rescaling.
        int two = Math.max(1, parseValue(twoMatchBox.getValue(), 75));
        int three = Math.max(1, parseValue(threeMatchBox.getValue(), 20));
        int jackpot = Math.max(1, parseValue(jackpotBox.getValue(), 5));
        
        int sum = two + three + jackpot;
        if (sum != 100) {
            // Example: 50/50/50 sums to 150 and gives ratio 0.667, so two and three round to 33
            // and jackpot takes the remainder, 34.
            float ratio = 100f / sum;
            int newTwo = Math.round(two * ratio);
            int newThree = Math.round(three * ratio);
            int newJackpot = 100 - newTwo - newThree;
            
            // Ensure no probability is completely dropped to 0%
            if (newJackpot < 1) {
                newJackpot = 1;
                if (newThree > newTwo && newThree > 1) newThree--;
                else newTwo--;
            }
            if (newTwo < 1) {
                newTwo = 1;
                if (newThree > newJackpot && newThree > 1) newThree--;
                else newJackpot--;
            }
            if (newThree < 1) {
                newThree = 1;
                if (newTwo > newJackpot && newTwo > 1) newTwo--;
                else newJackpot--;
            }
            two = newTwo;
            three = newThree;
            jackpot = newJackpot;
        }
        
        PacketDistributor.sendToServer(
                new JackpotPacketHandler.ServerboundSlotMachineSaveConfigPacket(
                        this.menu.getBlockEntity().getBlockPos(), win, two, three, jackpot));
        
        super.onClose();
    }

    private int parseValue(String text, int defaultValue) {
        // Surrounding spaces are trimmed. Empty text, non-numeric text and numbers outside the int
        // range all throw NumberFormatException and return the default; negative numbers parse and
        // are clamped by the caller.
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        graphics.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Win % label to the right of its EditBox
        graphics.drawString(font, Component.literal("Win %"), 143, 46, 0x404040, false);

        // === Left side: probability entry labels ===
        graphics.drawString(font, Component.literal("2 Match"), 8, 24, 0x404040, false);
        graphics.drawString(font, Component.literal("3 Match"), 8, 46, 0x404040, false);
        graphics.drawString(font, Component.literal("Jackpot"), 8, 68, 0x404040, false);

        // === "Cost" label ===
        graphics.drawString(font, Component.literal("Cost"), 123, 10, 0x404040, false);

        super.renderLabels(graphics, mouseX, mouseY);
    }
}
