/*
 * Draws a card table over the whole window from the menu's synced state, and turns mouse and
 * keyboard input into table action packets sent to the server. Each frame, render reads
 * menu.tableCards, menu.clientHand and menu.deckCount. It drops selections that no longer match
 * that state, then draws the deck at the centre, table cards at offsets from the centre, and the
 * hand as a fanned row near the bottom. Left clicks and ctrl-drags build selections, and the last
 * selected card gets a popup whose rows send action codes. A right-button press starts a drag and
 * the release sends the drop position. Table positions are relative to the screen centre and are
 * clamped so a card stays fully on screen.
 */
package net.elvador.jackpot.gui.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvador.jackpot.gui.menu.CardTableMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class CardTableScreen extends AbstractContainerScreen<CardTableMenu> {

    /**
     * Card size in GUI pixels. drawCard also uses it as the texture size, so card textures are
     * drawn whole at 24x48.
     */
    private static final int CARD_WIDTH = 24;
    private static final int CARD_HEIGHT = 48;

    /**
     * Index into menu.tableCards of the card being right-dragged, or -1 when none. It is looked up
     * again by draggingTableCard whenever the list may have changed.
     */
    private int draggingTableIndex = -1;
    private String draggingTableCard = "";
    /**
     * Name of the hand card being right-dragged. isEmpty() means no hand drag is in progress.
     */
    private String draggingHandCard = "";
    /**
     * Where inside the card the cursor grabbed it, so the dragged card keeps that grip instead of
     * snapping its corner to the cursor.
     */
    private float dragOffsetX = 0;
    private float dragOffsetY = 0;

    /**
     * Table selection by list index, in the order picked. The last entry anchors the action popup.
     */
    private final List<Integer> selectedTableIndices = new ArrayList<>();
    private final List<String> selectedHandCards = new ArrayList<>();

    /**
     * Set by right-clicking the deck. Any left click clears it after checking the Shuffle row.
     */
    private boolean deckPopupOpen = false;

    // Animation helpers
    private final Map<String, Long> animatingDrawCards = new HashMap<>();
    /**
     * Hand contents as of the last frame. A name present now but not here gets its start time put
     * into animatingDrawCards, which makes it slide in from the deck.
     */
    private List<String> previousHand = new ArrayList<>();
    /**
     * Starts at 0, so the first frames see a huge elapsed time and the deck does not wobble.
     */
    private long shuffleStartTime = 0;

    public CardTableScreen(CardTableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // With a zero-size container area, nothing is laid out from leftPos/topPos; every position
        // below comes straight from width and height.
        this.imageWidth = 0;
        this.imageHeight = 0;
    }

    @Override
    protected void init() {
        super.init();
        // Sends action code 6, with no card, zero position and index -1, each time init runs,
        // which includes window resizes.
        PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 6, "", 0, 0, -1));
    }

    /**
     * Converts a centre-relative x into the range that keeps the whole card on screen. Example:
     * width 400 gives -200..176, so 190 becomes 176.
     */
    private float clampX(float x) {
        float minX = -(this.width / 2.0f);
        float maxX = (this.width / 2.0f) - CARD_WIDTH;
        return Math.max(minX, Math.min(maxX, x));
    }

    /**
     * Same for y. Example: height 240 gives -120..72, so the fixed play row y of 40 passes
     * unchanged.
     */
    private float clampY(float y) {
        float minY = -(this.height / 2.0f);
        float maxY = (this.height / 2.0f) - CARD_HEIGHT;
        return Math.max(minY, Math.min(maxY, y));
    }

    /**
     * Draws in layers, each over the previous one: deck, unselected table cards, unselected hand,
     * selected table cards, selected hand cards, then the dragged card on top.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        // Prunes state the server may have invalidated since the last frame. Render and the click
        // handlers index the lists directly, so stale indices or names must go first.
        selectedTableIndices.removeIf(i -> i >= menu.tableCards.size());
        if (draggingTableIndex != -1) draggingTableIndex = draggedTableIndex();
        selectedHandCards.removeIf(c -> !menu.clientHand.contains(c));

        long currentMillis = Util.getMillis();

        // Track new cards for slide-in animation
        if (!menu.clientHand.equals(previousHand)) {
            for (String c : menu.clientHand) {
                if (!previousHand.contains(c)) {
                    animatingDrawCards.put(c, currentMillis);
                }
            }
            // A copy is kept so that the next frame's comparison is against this frame's contents,
            // not against the live list.
            previousHand = new ArrayList<>(menu.clientHand);
        }

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Render the Deck with Shuffle Wobble
        int deckX = centerX - CARD_WIDTH / 2;
        int deckY = centerY - CARD_HEIGHT / 2;

        long shuffleElapsed = currentMillis - shuffleStartTime;
        // The shuffle wobble runs for 400 ms after shuffleStartTime.
        boolean isShuffling = shuffleElapsed < 400;

        if (menu.deckCount > 0) {
            // At most 10 backs are drawn. Each pair is raised one pixel because i / 2 is integer
            // division, so with ten cards the top back sits 4 px higher. The deck hit box reaches
            // 5 px up to cover this.
            for (int i = 0; i < Math.min(menu.deckCount, 10); i++) {
                int dx = deckX;
                if (isShuffling) {
                    float t = shuffleElapsed / 400f;
                    // Two full sine cycles over 400 ms with an amplitude of 6 px. Even and odd
                    // cards move in opposite directions, and the += on an int truncates the float
                    // offset.
                    float offset = (float) Math.sin(t * Math.PI * 4) * 6.0f; // Wobble back and forth
                    if (i % 2 == 0) dx += offset;
                    else dx -= offset;
                }
                drawCard(guiGraphics, "back", dx, deckY - (i / 2));
            }

            if (deckPopupOpen) {
                // The 60x20 box here must match the Shuffle hit test in mouseClicked.
                int popupX = deckX + CARD_WIDTH + 5;
                int popupY = deckY;
                guiGraphics.fill(popupX, popupY, popupX + 60, popupY + 20, 0xAA000000);
                guiGraphics.drawString(this.font, "Shuffle", popupX + 5, popupY + 5, 0xFFFFFF);
            }
        }

        // Render Table Cards
        for (int i = 0; i < menu.tableCards.size(); i++) {
            // Dragged and selected cards are skipped here so they are drawn later, on top.
            if (i == draggingTableIndex || selectedTableIndices.contains(i)) continue;
            JackpotPacketHandler.TableCard tc = menu.tableCards.get(i);
            String tex = tc.faceUp() ? tc.card() : "back";
            drawCard(guiGraphics, tex, centerX + (int) tc.x(), centerY + (int) tc.y());
        }

        // Render unselected Hand Cards
        int handSpacing = menu.clientHand.size() > 1 ? Math.min(29, (this.width - 60 - CARD_WIDTH) / (menu.clientHand.size() - 1)) : 0;
        // Spacing is at most 29 px and shrinks so the fan fits within width - 60. Example: width
        // 400 with 13 cards gives (400-60-24)/12 = 26, a total of 12*26+24 = 336, and a start x of
        // 32. With one card or an empty hand the spacing is 0 and the total is 24. mouseDragged
        // and mouseClicked repeat this formula, and all copies must stay equal for hit tests to
        // match the drawing.
        int handTotalWidth = (menu.clientHand.size() - 1) * handSpacing + CARD_WIDTH;
        int handStartX = (this.width - handTotalWidth) / 2;
        int handStartY = this.height - CARD_HEIGHT - 20;

        for (int i = 0; i < menu.clientHand.size(); i++) {
            String card = menu.clientHand.get(i);
            if (card.equals(draggingHandCard) || selectedHandCards.contains(card)) continue;

            int targetX = handStartX + i * handSpacing;
            drawAnimCard(guiGraphics, card, targetX, handStartY, deckX, deckY, currentMillis);
        }

        // Render SELECTED Table Cards with a translucent highlight
        for (int i : selectedTableIndices) {
            JackpotPacketHandler.TableCard tc = menu.tableCards.get(i);
            String tex = tc.faceUp() ? tc.card() : "back";
            int cx = centerX + (int) tc.x();
            int cy = centerY + (int) tc.y();
            drawCard(guiGraphics, tex, cx, cy);
            // Translucent white box 2 px larger than the card on each side, drawn over the card.
            guiGraphics.fill(cx - 2, cy - 2, cx + CARD_WIDTH + 2, cy + CARD_HEIGHT + 2, 0x55FFFFFF);

            // Only the most recently selected table card gets the popup. Its three rows sit 15 px
            // apart, matching the row bands mouseClicked tests.
            if (selectedTableIndices.size() > 0 && i == selectedTableIndices.get(selectedTableIndices.size() - 1)) {
                int popupX = cx + CARD_WIDTH + 5;
                guiGraphics.fill(popupX, cy, popupX + 70, cy + 50, 0xAA000000);
                guiGraphics.drawString(this.font, "To Hand", popupX + 5, cy + 5, 0xFFFFFF);
                guiGraphics.drawString(this.font, "To Stack", popupX + 5, cy + 20, 0xFFFFFF);
                guiGraphics.drawString(this.font, "Flip", popupX + 5, cy + 35, 0xFFFFFF);
            }
        }

        // Render SELECTED Hand Cards
        for (String card : selectedHandCards) {
            int idx = menu.clientHand.indexOf(card);
            int targetX = handStartX + idx * handSpacing;

            drawAnimCard(guiGraphics, card, targetX, handStartY, deckX, deckY, currentMillis);
            guiGraphics.fill(targetX - 2, handStartY - 2, targetX + CARD_WIDTH + 2, handStartY + CARD_HEIGHT + 2, 0x55FFFFFF);

            if (selectedHandCards.size() > 0 && card.equals(selectedHandCards.get(selectedHandCards.size() - 1))) {
                int popupX = targetX + CARD_WIDTH + 5;
                // The hand popup sits 35 px above the hand row so it stays above the bottom edge.
                int popupY = handStartY - 35;
                guiGraphics.fill(popupX, popupY, popupX + 80, popupY + 50, 0xAA000000);
                guiGraphics.drawString(this.font, "Play (Up)", popupX + 5, popupY + 5, 0xFFFFFF);
                guiGraphics.drawString(this.font, "Play (Down)", popupX + 5, popupY + 20, 0xFFFFFF);
                guiGraphics.drawString(this.font, "To Stack", popupX + 5, popupY + 35, 0xFFFFFF);
            }
        }

        if (draggingTableIndex != -1) {
            JackpotPacketHandler.TableCard tc = menu.tableCards.get(draggingTableIndex);
            String tex = tc.faceUp() ? tc.card() : "back";
            // Same cursor-minus-grip, centre-relative, clamped formula as mouseReleased, so the
            // drop lands where the card was drawn.
            float clampedX = clampX(mouseX - dragOffsetX - centerX);
            float clampedY = clampY(mouseY - dragOffsetY - centerY);
            drawCard(guiGraphics, tex, centerX + (int) clampedX, centerY + (int) clampedY);
        } else if (!draggingHandCard.isEmpty()) {
            float clampedX = clampX(mouseX - dragOffsetX - centerX);
            float clampedY = clampY(mouseY - dragOffsetY - centerY);
            drawCard(guiGraphics, draggingHandCard, centerX + (int) clampedX, centerY + (int) clampedY);
        }
    }

    // Where the dragged table card is now: a server update may have moved it in the list or taken it (-1)
    private int draggedTableIndex() {
        // Looks up by name, so if two table cards share a name the first one is returned.
        return menu.tableCards.stream().map(JackpotPacketHandler.TableCard::card).toList().indexOf(draggingTableCard);
    }

    /**
     * Draws a hand card at its slot, or partway along a 300 ms path from the deck while it is
     * still animating. Example: at 150 ms, t = 0.5 eases to 1 - 0.5^3 = 0.875 of the way. The
     * first draw at or after 300 ms removes the entry.
     */
    private void drawAnimCard(GuiGraphics guiGraphics, String card, int targetX, int targetY, int deckX, int deckY, long currentMillis) {
        int renderX = targetX;
        int renderY = targetY;
        if (animatingDrawCards.containsKey(card)) {
            long elapsed = currentMillis - animatingDrawCards.get(card);
            if (elapsed < 300) {
                float t = elapsed / 300f;
                t = 1f - (float) Math.pow(1f - t, 3); // Ease out cubic
                renderX = (int) (deckX + (targetX - deckX) * t);
                renderY = (int) (deckY + (targetY - deckY) * t);
            } else {
                animatingDrawCards.remove(card);
            }
        }
        drawCard(guiGraphics, card, renderX, renderY);
    }

    private void drawCard(GuiGraphics guiGraphics, String cardName, int x, int y) {
        // The texture path is built from the card name; face-down cards pass "back".
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/cards/" + cardName + ".png");
        guiGraphics.blit(texture, x, y, 0, 0, CARD_WIDTH, CARD_HEIGHT, CARD_WIDTH, CARD_HEIGHT);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && Screen.hasControlDown()) {
            int centerX = this.width / 2;
            int centerY = this.height / 2;

            boolean found = false;
            // Scans from the end because later cards are drawn over earlier ones, so the topmost
            // card wins.
            for (int i = menu.tableCards.size() - 1; i >= 0; i--) {
                JackpotPacketHandler.TableCard tc = menu.tableCards.get(i);
                int cx = centerX + (int) tc.x();
                int cy = centerY + (int) tc.y();
                if (mouseX >= cx && mouseX <= cx + CARD_WIDTH && mouseY >= cy && mouseY <= cy + CARD_HEIGHT) {
                    if (!selectedTableIndices.contains(i)) selectedTableIndices.add(i);
                    found = true;
                    break;
                }
            }

            if (!found) {
                int handSpacing = menu.clientHand.size() > 1 ? Math.min(29, (this.width - 60 - CARD_WIDTH) / (menu.clientHand.size() - 1)) : 0;
                int handTotalWidth = (menu.clientHand.size() - 1) * handSpacing + CARD_WIDTH;
                int handStartX = (this.width - handTotalWidth) / 2;
                int handStartY = this.height - CARD_HEIGHT - 20;

                for (int i = menu.clientHand.size() - 1; i >= 0; i--) {
                    int cx = handStartX + i * handSpacing;
                    if (mouseX >= cx && mouseX <= cx + CARD_WIDTH && mouseY >= handStartY && mouseY <= handStartY + CARD_HEIGHT) {
                        String card = menu.clientHand.get(i);
                        if (!selectedHandCards.contains(card)) selectedHandCards.add(card);
                        break;
                    }
                }
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        boolean isCtrl = Screen.hasControlDown();

        if (button == 0) {
            // Check Popups
            if (deckPopupOpen) {
                int deckX = centerX - CARD_WIDTH / 2;
                int deckY = centerY - CARD_HEIGHT / 2;
                int popupX = deckX + CARD_WIDTH + 5;
                if (mouseX >= popupX && mouseX <= popupX + 60 && mouseY >= deckY && mouseY <= deckY + 20) {
                    shuffleStartTime = Util.getMillis();
                    PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 5, "", 0, 0, -1));
                    deckPopupOpen = false;
                    return true;
                }
                // A left click anywhere off the Shuffle row closes the popup, then carries on to
                // the checks below.
                deckPopupOpen = false;
            }

            if (!selectedTableIndices.isEmpty()) {
                int lastSelected = selectedTableIndices.get(selectedTableIndices.size() - 1);
                JackpotPacketHandler.TableCard tc = menu.tableCards.get(lastSelected);
                int popupX = centerX + (int) tc.x() + CARD_WIDTH + 5;
                int popupY = centerY + (int) tc.y();
                // The 70x50 popup is split into 15 px bands. The top band sends code 4, the next
                // sends 7, and the rest sends 3, matching the labels To Hand, To Stack and Flip
                // drawn in render.
                if (mouseX >= popupX && mouseX <= popupX + 70 && mouseY >= popupY && mouseY <= popupY + 50) {
                    List<Integer> sortedIndices = new ArrayList<>(selectedTableIndices);
                    sortedIndices.sort(Collections.reverseOrder()); // Descending, so earlier actions don't shift later indexes

                    if (mouseY <= popupY + 15) {
                        sortedIndices.forEach(idx -> PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 4, "", 0, 0, idx)));
                    } else if (mouseY <= popupY + 30) {
                        sortedIndices.forEach(idx -> PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 7, "", 0, 0, idx)));
                    } else {
                        sortedIndices.forEach(idx -> PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 3, "", 0, 0, idx)));
                    }
                    selectedTableIndices.clear();
                    return true;
                }
            }

            int handSpacing = menu.clientHand.size() > 1 ? Math.min(29, (this.width - 60 - CARD_WIDTH) / (menu.clientHand.size() - 1)) : 0;
            int handTotalWidth = (menu.clientHand.size() - 1) * handSpacing + CARD_WIDTH;
            int handStartX = (this.width - handTotalWidth) / 2;
            int handStartY = this.height - CARD_HEIGHT - 20;

            if (!selectedHandCards.isEmpty()) {
                String lastSelected = selectedHandCards.get(selectedHandCards.size() - 1);
                int idx = menu.clientHand.indexOf(lastSelected);
                if (idx != -1) {
                    int popupX = handStartX + idx * handSpacing + CARD_WIDTH + 5;
                    int popupY = handStartY - 35;
                    if (mouseX >= popupX && mouseX <= popupX + 80 && mouseY >= popupY && mouseY <= popupY + 50) {
                        // Lays the chosen cards 29 px apart around centre x 0. Example: three
                        // cards give a total of 58 and a start of -29, so x is -29, 0 and 29
                        // before clamping. Every card uses centre-relative y 40.
                        int totalPlacingWidth = (selectedHandCards.size() - 1) * 29;
                        int startOffset = -(totalPlacingWidth / 2); // Spread them symmetrically
                        int offset = 0;

                        if (mouseY <= popupY + 15) {
                            for (String c : selectedHandCards) {
                                float placeX = clampX(startOffset + (offset * 29));
                                float placeY = clampY(40); // Slightly below the centre
                                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 1, c, placeX, placeY, -1));
                                offset++;
                            }
                        } else if (mouseY <= popupY + 30) {
                            for (String c : selectedHandCards) {
                                float placeX = clampX(startOffset + (offset * 29));
                                float placeY = clampY(40);
                                // Same placement as Play (Up), but with code 9, the code a
                                // shift-drop uses.
                                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 9, c, placeX, placeY, -1));
                                offset++;
                            }
                        } else {
                            // To Stack sends code 8 with only the card name, no position.
                            for (String c : selectedHandCards) PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 8, c, 0, 0, -1));
                        }
                        selectedHandCards.clear();
                        return true;
                    }
                }
            }

            boolean clickedCard = false;
            for (int i = menu.tableCards.size() - 1; i >= 0; i--) {
                JackpotPacketHandler.TableCard tc = menu.tableCards.get(i);
                int cx = centerX + (int) tc.x();
                int cy = centerY + (int) tc.y();
                if (mouseX >= cx && mouseX <= cx + CARD_WIDTH && mouseY >= cy && mouseY <= cy + CARD_HEIGHT) {
                    // Ctrl toggles this card in or out of the selection and keeps the other
                    // selection. A plain click on the only selected card deselects it; otherwise
                    // it replaces both table and hand selections with this card alone.
                    if (isCtrl) {
                        // Boxing to Integer makes List.remove remove by value; remove(int) would
                        // remove by position.
                        if (selectedTableIndices.contains(i)) selectedTableIndices.remove(Integer.valueOf(i));
                        else selectedTableIndices.add(i);
                    } else {
                        if (selectedTableIndices.contains(i) && selectedTableIndices.size() == 1) selectedTableIndices.clear();
                        else {
                            selectedTableIndices.clear();
                            selectedHandCards.clear();
                            selectedTableIndices.add(i);
                        }
                    }
                    clickedCard = true;
                    return true;
                }
            }

            for (int i = menu.clientHand.size() - 1; i >= 0; i--) {
                int cx = handStartX + i * handSpacing;
                if (mouseX >= cx && mouseX <= cx + CARD_WIDTH && mouseY >= handStartY && mouseY <= handStartY + CARD_HEIGHT) {
                    String card = menu.clientHand.get(i);
                    if (isCtrl) {
                        if (selectedHandCards.contains(card)) selectedHandCards.remove(card);
                        else selectedHandCards.add(card);
                    } else {
                        if (selectedHandCards.contains(card) && selectedHandCards.size() == 1) selectedHandCards.clear();
                        else {
                            selectedHandCards.clear();
                            selectedTableIndices.clear();
                            selectedHandCards.add(card);
                        }
                    }
                    clickedCard = true;
                    return true;
                }
            }

            int deckX = centerX - CARD_WIDTH / 2;
            int deckY = centerY - CARD_HEIGHT / 2;
            // The hit box reaches 5 px above the deck to cover the raised stacked backs. A left
            // click here sends code 0.
            if (menu.deckCount > 0 && mouseX >= deckX && mouseX <= deckX + CARD_WIDTH && mouseY >= deckY - 5 && mouseY <= deckY + CARD_HEIGHT) {
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 0, "", 0, 0, -1));
                return true;
            }

            // A plain click on empty space clears both selections; with ctrl held they are kept.
            if (!clickedCard && !isCtrl) {
                selectedTableIndices.clear();
                selectedHandCards.clear();
            }

        } else if (button == 1) { // Right click
            int deckX = centerX - CARD_WIDTH / 2;
            int deckY = centerY - CARD_HEIGHT / 2;
            // A right click on a non-empty deck opens the Shuffle popup and drops any selection.
            if (menu.deckCount > 0 && mouseX >= deckX && mouseX <= deckX + CARD_WIDTH && mouseY >= deckY - 5 && mouseY <= deckY + CARD_HEIGHT) {
                deckPopupOpen = true;
                selectedTableIndices.clear();
                selectedHandCards.clear();
                return true;
            }

            for (int i = menu.tableCards.size() - 1; i >= 0; i--) {
                JackpotPacketHandler.TableCard tc = menu.tableCards.get(i);
                int cx = centerX + (int) tc.x();
                int cy = centerY + (int) tc.y();
                if (mouseX >= cx && mouseX <= cx + CARD_WIDTH && mouseY >= cy && mouseY <= cy + CARD_HEIGHT) {
                    // The card stays in menu.tableCards during the drag; render skips it at its
                    // old spot and draws it at the cursor.
                    draggingTableIndex = i;
                    draggingTableCard = tc.card();
                    dragOffsetX = (float) mouseX - cx;
                    dragOffsetY = (float) mouseY - cy;
                    selectedTableIndices.clear();
                    deckPopupOpen = false;
                    return true;
                }
            }

            int handSpacing = menu.clientHand.size() > 1 ? Math.min(29, (this.width - 60 - CARD_WIDTH) / (menu.clientHand.size() - 1)) : 0;
            int handTotalWidth = (menu.clientHand.size() - 1) * handSpacing + CARD_WIDTH;
            int handStartX = (this.width - handTotalWidth) / 2;
            int handStartY = this.height - CARD_HEIGHT - 20;

            for (int i = menu.clientHand.size() - 1; i >= 0; i--) {
                int cx = handStartX + i * handSpacing;
                if (mouseX >= cx && mouseX <= cx + CARD_WIDTH && mouseY >= handStartY && mouseY <= handStartY + CARD_HEIGHT) {
                    draggingHandCard = menu.clientHand.get(i);
                    dragOffsetX = (float) mouseX - cx;
                    dragOffsetY = (float) mouseY - handStartY;
                    selectedHandCards.clear();
                    deckPopupOpen = false;
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Only the right button ends a drag. The table index is looked up again by name because
        // the list may have changed during the drag. If the card is gone, no table drop is sent.
        if (button == 1) {
            int centerX = this.width / 2;
            int centerY = this.height / 2;

            if (draggingTableIndex != -1) draggingTableIndex = draggedTableIndex();
            if (draggingTableIndex != -1) {
                float dropX = clampX((float) mouseX - dragOffsetX - centerX);
                float dropY = clampY((float) mouseY - dragOffsetY - centerY);
                // Code 2 carries the clamped centre-relative drop position and the card's current
                // index.
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 2, "", dropX, dropY, draggingTableIndex));
                draggingTableIndex = -1;
                return true;
            } else if (!draggingHandCard.isEmpty()) {
                float dropX = clampX((float) mouseX - dragOffsetX - centerX);
                float dropY = clampY((float) mouseY - dragOffsetY - centerY);
                // A shift-drop sends 9 and a plain drop sends 1, the same codes as the hand
                // popup's Play (Down) and Play (Up).
                int action = Screen.hasShiftDown() ? 9 : 1;
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), action, draggingHandCard, dropX, dropY, -1));
                draggingHandCard = "";
                return true;
            }
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 32 is the GLFW key code for space. A table selection sends code 4, like To Hand.
        // Otherwise a hand selection is played face up in the popup's spread. With nothing
        // selected the deck is shuffled, which also starts the wobble. Space is consumed in every
        // case.
        if (keyCode == 32) { // Space bar
            if (!selectedTableIndices.isEmpty()) {
                List<Integer> sortedIndices = new ArrayList<>(selectedTableIndices);
                sortedIndices.sort(Collections.reverseOrder()); // Descending, so earlier actions don't shift later indexes
                sortedIndices.forEach(idx -> PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 4, "", 0, 0, idx)));
                selectedTableIndices.clear();
            } else if (!selectedHandCards.isEmpty()) {
                // Play (Up) selected hand cards instantly if Space is pressed
                int totalPlacingWidth = (selectedHandCards.size() - 1) * 29;
                int startOffset = -(totalPlacingWidth / 2); // Spread them symmetrically
                int offset = 0;
                for (String c : selectedHandCards) {
                    float placeX = clampX(startOffset + (offset * 29));
                    float placeY = clampY(40); // Slightly below the centre
                    PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 1, c, placeX, placeY, -1));
                    offset++;
                }
                selectedHandCards.clear();
            } else {
                // Shuffle whole deck if nothing selected
                shuffleStartTime = Util.getMillis();
                PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundTableActionPacket(menu.getBlockPos(), 5, "", 0, 0, -1));
            }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * No container frame or labels are drawn; renderBackground dims the whole window with
     * translucent black instead.
     */
    @Override protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) { }
    @Override public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { guiGraphics.fill(0, 0, this.width, this.height, 0x80000000); }
    @Override protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) { }
}
