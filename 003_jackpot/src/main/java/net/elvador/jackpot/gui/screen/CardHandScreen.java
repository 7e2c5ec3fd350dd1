/*
 * Shows a hand of cards as textures fanned along the bottom of the screen, with the world still
 * visible and the game not paused. getSpacing, getStartX and getStartY supply the shared layout
 * that render, the hit test in getHoveredIndex and the drag logic all rely on. Left click selects
 * or deselects a card, right-drag reorders, Shift toggles face-down display and Space shuffles.
 * Every change to order or selection sends the full card list and selection to the server, and
 * closing sends the list with the selection cleared.
 */
package net.elvador.jackpot.gui.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.elvador.jackpot.network.JackpotPacketHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Visual representation of a player's hand of cards.
 * Supports interactive dragging for reordering.
 */
public class CardHandScreen extends Screen {
    /**
     * Private copy, so reordering and shuffling never change the list passed in.
     */
    private final List<String> cards;
    private static final int CARD_WIDTH = 48;
    private static final int CARD_HEIGHT = 96;
    
    /**
     * -1 means no drag; otherwise the index follows the card as it moves through the list.
     */
    private int draggingIndex = -1;
    /**
     * Cursor offset from the card's corner at grab time, so the dragged card does not jump to the
     * cursor.
     */
    private double dragOffsetX = 0;
    private double dragOffsetY = 0;
    
    /**
     * Display only; it is never sent to the server.
     */
    private boolean showBacks = false;
    /**
     * Matched by string equality, so every card with that name is raised; "" means nothing is
     * selected.
     */
    private String selectedCard;

    public CardHandScreen(List<String> cards, String selectedCard) {
        super(Component.literal("Card Hand"));
        this.cards = new ArrayList<>(cards);
        // Null becomes "" so the equals calls below never see null.
        this.selectedCard = selectedCard == null ? "" : selectedCard;
    }

    private int getSpacing() {
        // Fits the cards into the width minus a 60 px margin, capped at 53 (a 5 px gap between 48
        // px cards); e.g. width 400 with 10 cards gives min(53, 292 / 9) = 32, so cards overlap.
        return this.cards.size() > 1 ? Math.min(53, (this.width - 60 - CARD_WIDTH) / (this.cards.size() - 1)) : 0;
    }

    private int getStartX() {
        // With the example above: 9 * 32 + 48 = 336 wide, so the hand starts at (400 - 336) / 2 =
        // 32.
        int totalWidth = (this.cards.size() - 1) * getSpacing() + CARD_WIDTH;
        return (this.width - totalWidth) / 2;
    }

    private int getStartY() {
        return this.height - CARD_HEIGHT - 20;
    }

    private int getHoveredIndex(double mouseX, double mouseY) {
        int spacing = getSpacing();
        int startX = getStartX();
        int startY = getStartY();
        
        // Searches from the last card because later cards are drawn over earlier ones, so the
        // visible card wins where they overlap; the hit area reaches 20 px above the row to cover
        // a raised card.
        for (int i = this.cards.size() - 1; i >= 0; i--) {
            int x = startX + i * spacing;
            if (mouseX >= x && mouseX < x + CARD_WIDTH && mouseY >= startY - 20 && mouseY < startY + CARD_HEIGHT) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No background is drawn behind the cards.
        if (this.cards.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, "Deck is empty!", this.width / 2, this.height / 2, 0xFFFFFF);
        } else {
            int spacing = getSpacing();
            int startX = getStartX();
            int startY = getStartY();
            // Hover raising is suppressed while a card is being dragged.
            int hoveredIndex = draggingIndex == -1 ? getHoveredIndex(mouseX, mouseY) : -1;
            
            // Draw all cards except the one being dragged or hovered to ensure it's on top
            for (int i = 0; i < this.cards.size(); i++) {
                if (i == draggingIndex || i == hoveredIndex) continue;
                
                String textureName = showBacks ? "back" : this.cards.get(i);
                // Selected cards sit 10 px up; a hovered card rises 20 px, or 30 px if it is also
                // selected.
                int yOffset = this.cards.get(i).equals(selectedCard) ? -10 : 0;
                drawCard(guiGraphics, textureName, startX + i * spacing, startY + yOffset);
            }

            // Draw the hovered card raised (only if not dragging)
            if (hoveredIndex != -1 && draggingIndex == -1) {
                String textureName = showBacks ? "back" : this.cards.get(hoveredIndex);
                int yOffset = this.cards.get(hoveredIndex).equals(selectedCard) ? -30 : -20;
                drawCard(guiGraphics, textureName, startX + hoveredIndex * spacing, startY + yOffset);
            }

            // Draw the dragging card last so it's always on top
            if (draggingIndex != -1) {
                String textureName = showBacks ? "back" : this.cards.get(draggingIndex);
                // The dragged card follows the cursor, kept at its grab offset.
                drawCard(guiGraphics, textureName, (int)(mouseX - dragOffsetX), (int)(mouseY - dragOffsetY));
            }
            super.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    private void drawCard(GuiGraphics guiGraphics, String cardName, int x, int y) {
        // The card name becomes the texture path, with "back" used for face-down display.
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/cards/" + cardName + ".png");
        guiGraphics.blit(texture, x, y, 0.0f, 0.0f, CARD_WIDTH, CARD_HEIGHT, CARD_WIDTH, CARD_HEIGHT);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int hoveredIndex = getHoveredIndex(mouseX, mouseY);
        if (hoveredIndex != -1) {
            // Button 1 is the right mouse button.
            if (button == 1) { // Right click -> Start dragging
                this.draggingIndex = hoveredIndex;
                this.dragOffsetX = mouseX - (getStartX() + hoveredIndex * getSpacing());
                // Measured from the raised hover position (20 px up), since the card is hovered
                // when grabbed.
                this.dragOffsetY = mouseY - (getStartY() - 20);
                return true;
            } else if (button == 0 && !showBacks) { // Left click -> Select/Deselect
                String clickedCard = this.cards.get(hoveredIndex);
                if (this.selectedCard.equals(clickedCard)) {
                    this.selectedCard = "";
                } else {
                    this.selectedCard = clickedCard;
                }
                // Sync to server immediately
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundSyncDeckPacket(this.cards, this.selectedCard));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingIndex != -1 && button == 1) {
            int spacing = getSpacing();
            // Nearest slot to the cursor, e.g. startX 32, spacing 32 and mouse x 110 give round(78
            // / 32) = 2; the result is clamped into the list, and a single card (spacing 0) always
            // maps to 0.
            int currentIndex = spacing > 0 ? (int)Math.round((mouseX - getStartX()) / spacing) : 0;
            currentIndex = Math.max(0, Math.min(this.cards.size() - 1, currentIndex));

            if (currentIndex != draggingIndex) {
                // Removing then inserting shifts the cards in between; draggingIndex is updated so
                // later moves compare against the new position, and a packet is sent only when the
                // slot changes.
                String card = this.cards.remove(draggingIndex);
                this.cards.add(currentIndex, card);
                draggingIndex = currentIndex;
                // Sync reorder to server
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundSyncDeckPacket(this.cards, this.selectedCard));
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 1 && draggingIndex != -1) {
            // Releasing sends nothing, as every reorder was already synced during the drag.
            draggingIndex = -1;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Toggle backs on Shift
        if (Minecraft.getInstance().options.keyShift.matches(keyCode, scanCode)) {
            showBacks = !showBacks;
            return true;
        }
        // Reshuffle on Space
        if (keyCode == 32) {
            // The selection is kept by name, so it survives the shuffle.
            Collections.shuffle(this.cards);
            PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundSyncDeckPacket(this.cards, this.selectedCard));
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Final sync on close (deselects)
        PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundSyncDeckPacket(this.cards, ""));
        super.onClose();
    }

    /**
     * Left empty, together with renderBackground, so no blur or dimming hides the world behind the
     * cards.
     */
    @Override
    protected void renderBlurredBackground(float partialTick) {
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the hand is open.
        return false;
    }
}
