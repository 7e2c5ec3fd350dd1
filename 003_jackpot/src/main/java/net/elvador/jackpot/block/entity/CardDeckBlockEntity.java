/*
 * Holds the state of a card deck block that runs either a free-form card table or a game of
 * blackjack. Card-table requests go through handleTableAction, which moves card strings between
 * the shoe, each player's hand and positioned table cards, then sends each viewer its own view
 * through syncToAll. Blackjack requests go through handleBlackjackAction, which steps a state
 * field (0 betting, 1 turn) for one of two setups. In the solo setup, one player faces an
 * automatic dealer, pays a cost into a linked container and is paid a reward from it. In the PVP
 * setup, two players sit as dealer and player, and results are broadcast by syncBlackjackToAll.
 * Cards drawn out of order carry a "#cheat" suffix, which is stripped wherever cards go back to
 * the shoe or are saved; saving folds every card into one list, and loading takes the blackjack
 * hands back out of it.
 */
package net.elvador.jackpot.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.elvador.jackpot.event.custom.BlackjackPayoutEvent;
import net.elvador.jackpot.event.custom.BlackjackPlayEvent;
import net.elvador.jackpot.gui.menu.BlackjackMenu;
import net.elvador.jackpot.gui.menu.CardTableMenu;
import net.elvador.jackpot.item.CardDeckItem;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Implements MenuProvider so that createMenu can open either the blackjack menu or the card table
 * menu for the same block, depending on tableMode.
 */
public class CardDeckBlockEntity extends BlockEntity implements MenuProvider {
    public static final Map<UUID, BlockPos> PENDING_LINKS = new HashMap<>();

    /**
     * The shoe. Its last element is the top card: every draw removes from the end, while table
     * actions 7 and 8 put cards back at index 0, the bottom.
     */
    private List<String> cards = new ArrayList<>(CardDeckItem.FULL_DECK);
    /**
     * Cards lying on the table, each with a position and a face-up flag. Table actions 2, 3, 4 and
     * 7 address them by their index in this list, so removing one shifts the indexes of the cards
     * after it.
     */
    private List<JackpotPacketHandler.TableCard> tableCards = new ArrayList<>();
    /**
     * Card-table hands keyed by player UUID. handleTableAction creates an empty hand the first
     * time a player acts, and returnHand removes the entry.
     */
    private final Map<UUID, List<String>> playerHands = new HashMap<>();
    private UUID ownerId = null;

    private int tableMode = 0;             // 0: Card table, 1: Blackjack
    private int blackjackMode = 0;         // 0: Bot, 1: PVP
    private int difficultyMode = 0;        // 0: Fair, 1: House Always Wins
    
    /**
     * The solo and PVP setups share these two hands. Entries may keep a "#cheat" suffix, which is
     * also saved and sent to clients unchanged.
     */
    private List<String> blackjackPlayerHand = new ArrayList<>();
    private List<String> blackjackDealerHand = new ArrayList<>();
    private int blackjackGameState = 0;     // 0: Betting, 1: Player Turn
    /**
     * Text shown in the blackjack menu. It is cleared at each deal and set when a hand ends or a
     * seat is vacated.
     */
    private String blackjackMessage = "";
    
    /**
     * Seat holders for the PVP setup. A null value means the seat is free, and handlePlayerLeft
     * clears these seats again.
     */
    private UUID pvpDealer = null;
    private UUID pvpPlayer = null;
    /**
     * Set by the seated player's hit request. It is consumed, one card at a time, by the dealer's
     * next action 3, which draws the card only then.
     */
    private boolean pvpPlayerWantsHit = false;
    private boolean pvpPlayerStood = false;
    private UUID soloPlayer = null;  // who paid for the hand against the bot dealer

    /**
     * Charged from the player's inventory into the linked container before each paid solo deal. An
     * empty stack means no cost.
     */
    private ItemStack playCost = ItemStack.EMPTY;
    /**
     * Taken out of the linked container on a solo win. An empty stack means no reward.
     */
    private ItemStack reward = ItemStack.EMPTY;
    /**
     * When this is null, a non-creative solo deal with a cost or reward is refused with a message.
     */
    @Nullable private BlockPos linkedContainerPos = null;

    public CardDeckBlockEntity(BlockPos pos, BlockState state) {
        super(JackpotBlockEntities.CARD_DECK.get(), pos, state);
    }

    public ItemStack getPlayCost() { return playCost; }
    /**
     * setChanged marks the block entity dirty, so the new stack is written by the next
     * saveAdditional.
     */
    public void setPlayCost(ItemStack stack) { this.playCost = stack; setChanged(); }
    public ItemStack getReward() { return reward; }
    public void setReward(ItemStack stack) { this.reward = stack; setChanged(); }
    public void setLinkedContainerPos(@Nullable BlockPos pos) { this.linkedContainerPos = pos; setChanged(); }
    @Nullable public BlockPos getLinkedContainerPos() { return linkedContainerPos; }

    public void setOwnerId(UUID ownerId) { this.ownerId = ownerId; setChanged(); }
    /**
     * Returns false when no owner has been set.
     */
    public boolean isOwnedBy(Player player) { return ownerId != null && ownerId.equals(player.getUUID()); }

    public int getTableMode() { return tableMode; }
    public int getBlackjackMode() { return blackjackMode; }
    public int getDifficultyMode() { return difficultyMode; }

    /**
     * The mode values are stored as given, without range checks: any blackjackMode other than 0
     * takes the PVP branch of handleBlackjackAction, and any tableMode other than 1 opens the card
     * table.
     */
    public void setConfig(int tableMode, int blackjackMode, int difficultyMode) {
        this.tableMode = tableMode;
        this.blackjackMode = blackjackMode;
        this.difficultyMode = difficultyMode;
        setChanged();
        // Only the server sends the block update, which reaches clients through getUpdatePacket
        // and getUpdateTag so they see the new modes.
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the shoe.
     */
    public List<String> getCards() { return cards; }
    /**
     * Stores a copy, so later changes to the caller's list do not reach the shoe.
     */
    public void setCards(List<String> cards) { this.cards = new ArrayList<>(cards); setChanged(); }

    /**
     * Collects every card this block knows of, in the order shoe, table, card-table hands,
     * blackjack player hand, then dealer hand, with "#cheat" removed. saveAdditional writes this
     * list as "Cards", which is how cards on the table and in hands come back as shoe cards after
     * a reload.
     */
    public List<String> getAllCardsSafely() {
        List<String> all = new ArrayList<>(this.cards);
        for (JackpotPacketHandler.TableCard tc : tableCards) all.add(tc.card().replace("#cheat", ""));
        for (List<String> hand : playerHands.values()) {
            for (String c : hand) all.add(c.replace("#cheat", ""));
        }
        for (String c : blackjackPlayerHand) all.add(c.replace("#cheat", ""));
        for (String c : blackjackDealerHand) all.add(c.replace("#cheat", ""));
        return all;
    }

    /**
     * Replaces the shoe with a shuffled full deck minus the two jokers. Cards held in hands or
     * lying on the table are left where they are.
     */
    private void reshuffleShoe() {
        this.cards = new ArrayList<>(CardDeckItem.FULL_DECK);
        this.cards.remove("joker_1"); this.cards.remove("joker_2");
        Collections.shuffle(this.cards);
    }

    /**
     * Scores a blackjack hand from the rank before the first underscore. Face cards and 10 count
     * 10, digits count their value, and a rank that does not parse as a number, such as a joker,
     * adds 0. Aces start at 11.
     */
    private int getBlackjackValue(List<String> hand) {
        int value = 0;
        int aces = 0;
        for (String card : hand) {
            card = card.replace("#cheat", "");
            String[] parts = card.split("_");
            if (parts.length == 0) continue;
            String rank = parts[0];
            if (rank.equals("jack") || rank.equals("queen") || rank.equals("king") || rank.equals("10")) value += 10;
            else if (rank.equals("ace")) { value += 11; aces++; }
            else { try { value += Integer.parseInt(rank); } catch (NumberFormatException ignored) {} }
        }
        // Each pass turns one ace from 11 into 1 while the hand is over 21. For example, ace, ace,
        // 9 starts at 31, drops to 21 after one pass, and stops there.
        while (value > 21 && aces > 0) { value -= 10; aces--; }
        return value;
    }

    /**
     * Draws the next blackjack card. Against the bot with difficulty 1 and at least two cards
     * left, it compares the top two cards against the hand they would join and picks one.
     * Otherwise it takes the top card and, with an empty shoe, throws, which is why callers
     * reshuffle first. A card is suffixed "#cheat" exactly when the second card from the top is
     * chosen.
     */
    private String popCard(boolean forPlayer) {
        // The rigged pick only runs for blackjackMode 0, so PVP games always draw fair.
        if (blackjackMode == 0 && difficultyMode == 1 && cards.size() >= 2) {
            String card1 = cards.get(cards.size() - 1);
            String card2 = cards.get(cards.size() - 2);

            List<String> targetHand = forPlayer ? blackjackPlayerHand : blackjackDealerHand;
            boolean targetWantsGood = !forPlayer; // Dealer gets the better card, player the worse one

            // Scores each candidate against a copy of the target hand, leaving the real hand
            // unchanged. Example for the dealer: with 16 in hand, a king on top gives 26 and a 4
            // below it gives 20, so the 4 is chosen and marked.
            List<String> hand1 = new ArrayList<>(targetHand); hand1.add(card1);
            int value1 = getBlackjackValue(hand1);
            List<String> hand2 = new ArrayList<>(targetHand); hand2.add(card2);
            int value2 = getBlackjackValue(hand2);

            boolean bust1 = value1 > 21;
            boolean bust2 = value2 > 21;

            String chosen = card1;
            boolean isBad = false;

            if (targetWantsGood) {
                if (bust1 && !bust2) { chosen = card2; isBad = true; } // card1 would bust the dealer
                else if (bust2 && !bust1) chosen = card1; // card2 would bust the dealer
                else if (!bust1 && !bust2) {
                    if (value2 > value1) { chosen = card2; isBad = true; } // card2 gives the dealer more
                } else {
                    chosen = card1; // both bust, just keep first
                }
            } else {
                // Example for the player: with 15 in hand, card1 worth 3 gives 18 and card2 worth
                // 9 gives 24, so card2 is chosen and the player busts.
                if (bust1 && !bust2) chosen = card1; // card1 busts the player
                else if (bust2 && !bust1) { chosen = card2; isBad = true; } // card2 busts the player
                else if (!bust1 && !bust2) {
                    if (value2 < value1) { chosen = card2; isBad = true; } // card2 gives the player less
                } else {
                    chosen = card1; // both bust, keep first
                }
            }

            // Remove the chosen card from deck
            cards.remove(chosen);
            
            // Mark cards that were taken out of order with #cheat
            return chosen + (isBad ? "#cheat" : "");
        } else {
            // Fair draw
            return cards.remove(cards.size() - 1);
        }
    }

    /**
     * Posts the payout event first, so a listener can cancel it. Only a WIN with a non-empty
     * reward and a linked container pays out; LOSS and PUSH end after the event.
     */
    private void handlePayout(ServerPlayer player, BlackjackPayoutEvent.PayoutResult result) {
        BlackjackPayoutEvent payoutEvent = 
            new BlackjackPayoutEvent(level, worldPosition, player, this, result);
            
        if (NeoForge.EVENT_BUS.post(payoutEvent).isCanceled()) {
            return; // Mod blocked payout
        }
        
        if (result == BlackjackPayoutEvent.PayoutResult.WIN
                && !this.reward.isEmpty() && linkedContainerPos != null) {
            // The capability lookup returns null when the linked position no longer exposes an
            // item handler, and then nothing is paid.
            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK,
                    linkedContainerPos, level.getBlockState(linkedContainerPos),
                    level.getBlockEntity(linkedContainerPos), null);
            if (handler != null) {
                // Pulls up to the reward count across every matching slot and merges it into one
                // stack. Example: the reward is 5, slot A holds 3 and slot B holds 4, so 3 come
                // from A and 2 from B, giving one stack of 5. If fewer are stored, the smaller
                // amount is paid.
                int needed = reward.getCount();
                ItemStack extractedTotal = ItemStack.EMPTY;
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack inSlot = handler.getStackInSlot(i);
                    if (ItemStack.isSameItemSameComponents(inSlot, reward)) {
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
                // The reward drops at the player's position as an item entity. setNoPickUpDelay
                // lets it be collected at once.
                if (!extractedTotal.isEmpty()) {
                    ItemEntity drop = new ItemEntity(level, player.getX(), player.getY(), player.getZ(), extractedTotal);
                    drop.setNoPickUpDelay();
                    level.addFreshEntity(drop);
                }
            }
        }
    }

    /**
     * Runs one blackjack request. In PVP (any blackjackMode other than 0): 4 takes the dealer
     * seat, 5 takes the player seat, 0 is the seated player's hit request, 1 is their stand, and 3
     * lets the dealer advance the game one step. In solo: 0 deals from state 0 or hits in state 1,
     * and 1 stands. Requests from anyone not in the right seat change nothing beyond the final
     * sync.
     */
    public void handleBlackjackAction(ServerPlayer player, int action) {
        if (this.blackjackMode != 0) {
            // PVP Logic
            if (action == 4) { pvpDealer = player.getUUID(); }
            else if (action == 5) { pvpPlayer = player.getUUID(); }
            else if (action == 0 && player.getUUID().equals(pvpPlayer) && !pvpPlayerStood) { pvpPlayerWantsHit = true; }
            else if (action == 1 && player.getUUID().equals(pvpPlayer)) { pvpPlayerStood = true; }
            else if (action == 3 && player.getUUID().equals(pvpDealer)) {
                // Deal / New Game logic
                if (this.blackjackGameState == 0) {
                    // The shoe is rebuilt when fewer than 15 cards remain, or when joker_1 is
                    // still in it because it never went through reshuffleShoe. Later draws only
                    // check for at least two cards.
                    if (cards.size() < 15 || cards.contains("joker_1")) reshuffleShoe();
                    blackjackPlayerHand.clear(); blackjackDealerHand.clear();
                    blackjackMessage = "";
                    pvpPlayerWantsHit = false; pvpPlayerStood = false;
                    
                    // Cards are dealt alternately player, dealer, player, dealer, the same order
                    // as in the solo setup.
                    blackjackPlayerHand.add(popCard(true));
                    blackjackDealerHand.add(popCard(false));
                    blackjackPlayerHand.add(popCard(true));
                    blackjackDealerHand.add(popCard(false));
                    
                    int pValue = getBlackjackValue(blackjackPlayerHand);
                    // A natural 21 on the deal ends the hand at once and the dealer draws nothing.
                    // In PVP only the message records the result; no payout runs.
                    if (pValue == 21) {
                        this.blackjackGameState = 0;
                        int dValue = getBlackjackValue(blackjackDealerHand);
                        if (dValue == 21) blackjackMessage = "Push! Both have Blackjack!";
                        else blackjackMessage = "Blackjack! Player Wins!";
                    } else { this.blackjackGameState = 1; }
                }
                else if (this.blackjackGameState == 1) {
                    // A pending hit is handled before a stand, and each dealer action does only
                    // one of them.
                    if (pvpPlayerWantsHit) {
                        if (cards.size() < 2) reshuffleShoe();
                        blackjackPlayerHand.add(popCard(true));
                        pvpPlayerWantsHit = false;
                        int pValue = getBlackjackValue(blackjackPlayerHand);
                        if (pValue > 21) {
                            this.blackjackGameState = 0;
                            blackjackMessage = "Player Busts! Dealer Wins!";
                        } else if (pValue == 21) {
                            // Reaching exactly 21 marks the player as stood, so the dealer's next
                            // action 3 starts the dealer's draws.
                            pvpPlayerStood = true; // Auto stand if 21
                        }
                    } else if (pvpPlayerStood) {
                        if (cards.size() < 2) reshuffleShoe();
                        int dValue = getBlackjackValue(blackjackDealerHand);
                        // The dealer draws at most one card per action 3. For example, 12 plus a 4
                        // is 16, which stays in state 1 until the dealer presses again.
                        if (dValue < 17) {
                            blackjackDealerHand.add(popCard(false));
                            dValue = getBlackjackValue(blackjackDealerHand);
                        }
                        
                        // Once the dealer reaches 17 or more, the hand is settled: a dealer bust
                        // wins for the player, otherwise the higher total wins, and equal totals
                        // push.
                        if (dValue >= 17) {
                            this.blackjackGameState = 0;
                            int pValue = getBlackjackValue(blackjackPlayerHand);
                            if (dValue > 21) blackjackMessage = "Dealer Busts! Player Wins!";
                            else if (pValue > dValue) blackjackMessage = "Player Wins!";
                            else if (pValue < dValue) blackjackMessage = "Dealer Wins!";
                            else blackjackMessage = "Push!";
                        }
                    }
                }
            }
        }

        // ── Solo vs Dealer Logic ──
        else if (action == 0) { // Deal / Hit
            // Before a paid deal, listeners on the play event decide: ALLOW skips all cost and
            // reward checks, DENY aborts silently, and any other status runs the default checks
            // below.
            if (this.blackjackGameState == 0) {
                var event = new BlackjackPlayEvent(level, worldPosition, player, this);
                NeoForge.EVENT_BUS.post(event);
                if (event.getStatus() != BlackjackPlayEvent.PlayStatus.ALLOW) {
                    if (event.getStatus() == BlackjackPlayEvent.PlayStatus.DENY) return;
                    
                    // DEFAULT LOGIC
                    ItemStack cost = this.playCost; ItemStack rewardStack = this.reward;
                    boolean hasCost = !cost.isEmpty(); boolean hasReward = !rewardStack.isEmpty();
                    // Creative players, and decks with neither a cost nor a reward, skip the
                    // container checks entirely.
                    if ((hasCost || hasReward) && !player.isCreative()) {
                        if (this.linkedContainerPos == null) { player.displayClientMessage(Component.literal("Card Deck is not linked to a container!"), true); return; }
                        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, this.linkedContainerPos, level.getBlockState(this.linkedContainerPos), level.getBlockEntity(this.linkedContainerPos), null);
                        if (handler == null) { player.displayClientMessage(Component.literal("Linked container is missing!"), true); return; }
                        // The reward stock is checked before any cost is taken, so a deck that
                        // could not pay a win refuses the deal without charging the player.
                        if (hasReward && !hasEnoughItems(handler, rewardStack)) { player.displayClientMessage(Component.literal("Card Deck is out of rewards!"), true); return; }
                        
                        if (hasCost) {
                            // Counts matching items across the whole player inventory before
                            // removing anything, so a shortfall leaves the inventory untouched.
                            int needed = cost.getCount(); int found = 0;
                            for (int i = 0; i < player.getInventory().getContainerSize(); i++) { ItemStack invStack = player.getInventory().getItem(i); if (ItemStack.isSameItemSameComponents(invStack, cost)) found += invStack.getCount(); }
                            if (found < needed) { player.displayClientMessage(Component.literal("Not enough items to play!"), true); return; }
                            // A simulated insert (the simulate argument is true) confirms the
                            // container has room for the whole cost before any items leave the
                            // player.
                            ItemStack remainder = cost.copy(); for (int i = 0; i < handler.getSlots(); i++) { remainder = handler.insertItem(i, remainder, true); if (remainder.isEmpty()) break; }
                            if (!remainder.isEmpty()) { player.displayClientMessage(Component.literal("Card Deck container is full!"), true); return; }
                            // Removes the cost across as many matching inventory stacks as needed.
                            // Example: a cost of 10 taken from stacks of 6 and 8 shrinks them to 0
                            // and 4.
                            int toRemove = needed;
                            for (int i = 0; i < player.getInventory().getContainerSize(); i++) { ItemStack invStack = player.getInventory().getItem(i); if (ItemStack.isSameItemSameComponents(invStack, cost)) { int shrink = Math.min(toRemove, invStack.getCount()); invStack.shrink(shrink); toRemove -= shrink; if (toRemove <= 0) break; } }
                            // The real insert repeats the simulated one. Its leftover is not
                            // checked again.
                            ItemStack toInsert = cost.copy(); for (int i = 0; i < handler.getSlots(); i++) { toInsert = handler.insertItem(i, toInsert, false); if (toInsert.isEmpty()) break; }
                        }
                    }
                }

                if (cards.size() < 15 || cards.contains("joker_1")) reshuffleShoe();
                blackjackPlayerHand.clear(); blackjackDealerHand.clear();
                blackjackMessage = "";
                // Only the player recorded here can hit or stand until the next deal. Another
                // player's action 0 while in state 1 does nothing.
                soloPlayer = player.getUUID();
                
                blackjackPlayerHand.add(popCard(true));
                blackjackDealerHand.add(popCard(false));
                blackjackPlayerHand.add(popCard(true));
                blackjackDealerHand.add(popCard(false));
                
                // A natural 21 settles the hand immediately with a WIN or PUSH payout, skipping
                // state 1.
                int pValue = getBlackjackValue(blackjackPlayerHand);
                if (pValue == 21) {
                    this.blackjackGameState = 0;
                    int dValue = getBlackjackValue(blackjackDealerHand);
                    BlackjackPayoutEvent.PayoutResult result;
                    if (dValue == 21) {
                        blackjackMessage = "Push! Both have Blackjack!";
                        result = BlackjackPayoutEvent.PayoutResult.PUSH;
                    } else {
                        blackjackMessage = "Blackjack! You Win!";
                        result = BlackjackPayoutEvent.PayoutResult.WIN;
                    }
                    handlePayout(player, result);
                } else { this.blackjackGameState = 1; }
            } else if (this.blackjackGameState == 1 && player.getUUID().equals(soloPlayer)) {
                // Keeps at least one card available for popCard, which throws on an empty shoe.
                if (cards.size() < 2) reshuffleShoe();
                blackjackPlayerHand.add(popCard(true));
                // A bust pays out LOSS here. Exactly 21 calls this method again with action 1 to
                // stand automatically; that call syncs, and the return prevents a second sync.
                int pValue = getBlackjackValue(blackjackPlayerHand);
                if (pValue > 21) {
                    this.blackjackGameState = 0;
                    blackjackMessage = "Bust! Dealer Wins!";
                    handlePayout(player, BlackjackPayoutEvent.PayoutResult.LOSS);
                }
                else if (pValue == 21) { handleBlackjackAction(player, 1); return; }
            }
        } else if (action == 1) { // Stand
            // The state moves to 0 before the dealer draws, so a repeated stand while this runs
            // does nothing.
            if (this.blackjackGameState == 1 && player.getUUID().equals(soloPlayer)) {
                this.blackjackGameState = 0;
                // The dealer draws until reaching 17. An ace counts 11 whenever that does not
                // bust, so ace plus 6 scores 17 and stops here.
                while (getBlackjackValue(blackjackDealerHand) < 17) {
                    if (cards.size() < 2) reshuffleShoe();
                    blackjackDealerHand.add(popCard(false));
                }
                int pValue = getBlackjackValue(blackjackPlayerHand);
                int dValue = getBlackjackValue(blackjackDealerHand);
                BlackjackPayoutEvent.PayoutResult result;
                if (dValue > 21) {
                    blackjackMessage = "Dealer Busts! You Win!";
                    result = BlackjackPayoutEvent.PayoutResult.WIN;
                } else if (pValue > dValue) {
                    blackjackMessage = "You Win!";
                    result = BlackjackPayoutEvent.PayoutResult.WIN;
                } else if (pValue < dValue) {
                    blackjackMessage = "Dealer Wins!";
                    result = BlackjackPayoutEvent.PayoutResult.LOSS;
                } else {
                    blackjackMessage = "Push!";
                    result = BlackjackPayoutEvent.PayoutResult.PUSH;
                }
                handlePayout(player, result);
            }
        }
        // Marks the block entity dirty and broadcasts the new state to every open blackjack menu
        // at this block.
        setChanged(); syncBlackjackToAll();
    }

    /**
     * Sums matching stacks across all slots. Example: a requirement of 5 is met by slots holding 2
     * and 3.
     */
    private boolean hasEnoughItems(IItemHandler handler, ItemStack required) {
        int found = 0;
        for (int i = 0; i < handler.getSlots(); i++) { ItemStack inSlot = handler.getStackInSlot(i); if (ItemStack.isSameItemSameComponents(inSlot, required)) found += inSlot.getCount(); }
        return found >= required.getCount();
    }

    /**
     * Only acts when blackjackMode is exactly 1.
     */
    public void handlePlayerLeft(Player player) {
        if (this.blackjackMode != 1) return;
        // When the dealer leaves, both seats are cleared, since a PVP hand cannot continue without
        // a dealer.
        if (player.getUUID().equals(pvpDealer)) {
            pvpDealer = null; pvpPlayer = null;
            this.blackjackGameState = 0; blackjackMessage = "Dealer left.";
            blackjackPlayerHand.clear(); blackjackDealerHand.clear();
            pvpPlayerWantsHit = false; pvpPlayerStood = false;
            syncBlackjackToAll();
        } else if (player.getUUID().equals(pvpPlayer)) {
            // When the player leaves, the dealer keeps the seat and the hand is reset, ready for a
            // new player.
            pvpPlayer = null; this.blackjackGameState = 0;
            blackjackMessage = "Player left.";
            blackjackPlayerHand.clear(); blackjackDealerHand.clear();
            pvpPlayerWantsHit = false; pvpPlayerStood = false;
            syncBlackjackToAll();
        }
    }

    /**
     * Runs only on the server. It loops over every online player, but sends only to those whose
     * open menu is a BlackjackMenu for this block position.
     */
    public void syncBlackjackToAll() {
        if (level == null || level.isClientSide) return;
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            if (p.containerMenu instanceof BlackjackMenu menu && menu.getBlockPos().equals(worldPosition)) {
                // Sets the role sent to each viewer: 0 for no seat, or the solo setup; 1 for the
                // dealer; 2 for the PVP player; 3 for a spectator, but only in mode 1 when both
                // seats are taken.
                int role = 0;
                if (p.getUUID().equals(pvpDealer)) role = 1;
                else if (p.getUUID().equals(pvpPlayer)) role = 2;
                else if (blackjackMode == 1 && pvpDealer != null && pvpPlayer != null) role = 3; // 3 = Spectator
                
                // The hands are copied into the packet, so later changes to the fields do not
                // alter a packet that has already been built.
                PacketDistributor.sendToPlayer(p, new JackpotPacketHandler.ClientboundBlackjackSyncPacket(worldPosition,
                    new ArrayList<>(blackjackPlayerHand), new ArrayList<>(blackjackDealerHand),
                    blackjackGameState, blackjackMessage, role, this.blackjackMode, pvpPlayerWantsHit, pvpPlayerStood));
            }
        }
    }

    /**
     * Runs one card-table request. Action 0 draws the top card into the hand, 1 and 9 play a hand
     * card face up or face down at x,y, 2 moves a table card, 3 flips one, and 4 picks one up.
     * Action 5 shuffles the shoe, 7 and 8 put a table or hand card at the bottom of the shoe, and
     * 6 only resyncs.
     */
    public void handleTableAction(ServerPlayer player, int action, String card, float x, float y, int index) {
        // Action 6 returns before the hand lookup, so a resync request does not create a hand
        // entry.
        if (action == 6) { syncToAll(); return; }
        // Creates the player's hand on first use. An unknown action code still leaves an empty
        // hand stored.
        List<String> hand = playerHands.computeIfAbsent(player.getUUID(), k -> new ArrayList<>());
        // Hand cards are removed by value, so only the first matching string goes, and a card not
        // in the hand changes nothing. Out-of-range table indexes are ignored.
        if (action == 0) { if (!cards.isEmpty()) hand.add(cards.remove(cards.size() - 1)); }
        else if (action == 1) { if (hand.remove(card)) tableCards.add(new JackpotPacketHandler.TableCard(card, x, y, true)); }
        else if (action == 2) { if (index >= 0 && index < tableCards.size()) { JackpotPacketHandler.TableCard tc = tableCards.get(index); tableCards.set(index, new JackpotPacketHandler.TableCard(tc.card(), x, y, tc.faceUp())); } }
        else if (action == 3) { if (index >= 0 && index < tableCards.size()) { JackpotPacketHandler.TableCard tc = tableCards.get(index); tableCards.set(index, new JackpotPacketHandler.TableCard(tc.card(), tc.x(), tc.y(), !tc.faceUp())); } }
        else if (action == 4) { if (index >= 0 && index < tableCards.size()) { JackpotPacketHandler.TableCard tc = tableCards.remove(index); hand.add(tc.card()); } }
        else if (action == 5) { Collections.shuffle(cards); }
        else if (action == 7) { if (index >= 0 && index < tableCards.size()) cards.add(0, tableCards.remove(index).card()); }
        else if (action == 8) { if (hand.remove(card)) cards.add(0, card); }
        else if (action == 9) { if (hand.remove(card)) tableCards.add(new JackpotPacketHandler.TableCard(card, x, y, false)); }
        // Every action except 6 is saved and rebroadcast here.
        setChanged(); syncToAll();
    }

    /**
     * Moves a player's whole card-table hand back into the shoe. Table cards are left in place.
     */
    public void returnHand(ServerPlayer player) {
        // A player with no hand entry returns at once, so calling this twice is harmless.
        List<String> hand = playerHands.remove(player.getUUID());
        if (hand == null) return;
        // Strip #cheat so no marker lands in the shoe
        for (String c : hand) cards.add(c.replace("#cheat", ""));
        // The cards were appended to the end of the list, which is the top of the shoe, so they
        // are the next ones drawn.
        setChanged(); syncToAll();
    }

    /**
     * Each viewer receives only the shoe size, the table cards and their own hand, never other
     * players' hands.
     */
    public void syncToAll() {
        if (level == null || level.isClientSide) return;
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            if (p.containerMenu instanceof CardTableMenu menu && menu.getBlockPos().equals(worldPosition)) {
                // getOrDefault supplies an empty hand without storing it, unlike computeIfAbsent
                // in handleTableAction.
                List<String> hand = playerHands.getOrDefault(p.getUUID(), new ArrayList<>());
                PacketDistributor.sendToPlayer(p, new JackpotPacketHandler.ClientboundTableSyncPacket(worldPosition, cards.size(), new ArrayList<>(tableCards), new ArrayList<>(hand)));
            }
        }
    }

    /**
     * The "Cards" list holds the shoe together with the table cards and all hands. The blackjack
     * hands are also written on their own, with any "#cheat" suffix kept, so loadAdditional can
     * rebuild them.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag cardsList = new ListTag();
        for (String card : getAllCardsSafely()) cardsList.add(StringTag.valueOf(card.replace("#cheat", "")));
        tag.put("Cards", cardsList);
        if (ownerId != null) tag.putUUID("Owner", ownerId);
        tag.putInt("TableMode", tableMode);
        tag.putInt("BlackjackMode", blackjackMode);
        tag.putInt("DifficultyMode", difficultyMode);

        // Written as plain string tags, one per card, in hand order.
        ListTag pHandList = new ListTag(); for (String c : blackjackPlayerHand) pHandList.add(StringTag.valueOf(c)); tag.put("BJPlayerHand", pHandList);
        ListTag dHandList = new ListTag(); for (String c : blackjackDealerHand) dHandList.add(StringTag.valueOf(c)); tag.put("BJDealerHand", dHandList);
        tag.putInt("BJGameState", blackjackGameState); tag.putString("BJMessage", blackjackMessage);
        if (pvpDealer != null) tag.putUUID("PVPDealer", pvpDealer);
        if (pvpPlayer != null) tag.putUUID("PVPPlayer", pvpPlayer);
        tag.putBoolean("PVPHit", pvpPlayerWantsHit); tag.putBoolean("PVPStood", pvpPlayerStood);
        if (soloPlayer != null) tag.putUUID("SoloPlayer", soloPlayer);

        // Empty stacks are not written. On load, loadAdditional then leaves the current value in
        // place rather than clearing it.
        if (!playCost.isEmpty()) tag.put("PlayCost", playCost.saveOptional(registries));
        if (!reward.isEmpty()) tag.put("Reward", reward.saveOptional(registries));
        if (linkedContainerPos != null) tag.put("LinkedContainerPos", NbtUtils.writeBlockPos(linkedContainerPos));
    }

    /**
     * The numbers 9 and 8 are the NBT type ids for a list tag and a string tag.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Table cards and card-table hands are cleared only when a card list is present. Their
        // cards come back as shoe cards, because saveAdditional folded them into "Cards".
        if (tag.contains("Cards", 9)) {
            ListTag cardsList = tag.getList("Cards", 8);
            cards.clear(); tableCards.clear(); playerHands.clear();
            for (int i = 0; i < cardsList.size(); i++) cards.add(cardsList.getString(i).replace("#cheat", ""));
        }
        if (tag.hasUUID("Owner")) ownerId = tag.getUUID("Owner");

        if (tag.contains("TableMode")) tableMode = tag.getInt("TableMode");
        if (tag.contains("BlackjackMode")) blackjackMode = tag.getInt("BlackjackMode");
        if (tag.contains("DifficultyMode")) difficultyMode = tag.getInt("DifficultyMode");

        if (tag.contains("BJPlayerHand", 9)) { ListTag pHandList = tag.getList("BJPlayerHand", 8); blackjackPlayerHand.clear(); for (int i = 0; i < pHandList.size(); i++) blackjackPlayerHand.add(pHandList.getString(i)); }
        if (tag.contains("BJDealerHand", 9)) { ListTag dHandList = tag.getList("BJDealerHand", 8); blackjackDealerHand.clear(); for (int i = 0; i < dHandList.size(); i++) blackjackDealerHand.add(dHandList.getString(i)); }
        // Removes one copy of each blackjack hand card from the shoe, since "Cards" also held
        // them. Example: 52 saved cards with 2 in each hand leave a shoe of 48.
        for (String c : blackjackPlayerHand) cards.remove(c.replace("#cheat", "")); for (String c : blackjackDealerHand) cards.remove(c.replace("#cheat", "")); // saved Cards include the hands
        if (tag.contains("BJGameState")) blackjackGameState = tag.getInt("BJGameState");
        if (tag.contains("BJMessage")) blackjackMessage = tag.getString("BJMessage");
        if (tag.hasUUID("PVPDealer")) pvpDealer = tag.getUUID("PVPDealer");
        if (tag.hasUUID("PVPPlayer")) pvpPlayer = tag.getUUID("PVPPlayer");
        if (tag.contains("PVPHit")) pvpPlayerWantsHit = tag.getBoolean("PVPHit");
        if (tag.contains("PVPStood")) pvpPlayerStood = tag.getBoolean("PVPStood");
        if (tag.hasUUID("SoloPlayer")) soloPlayer = tag.getUUID("SoloPlayer");

        if (tag.contains("PlayCost")) playCost = ItemStack.parseOptional(registries, tag.getCompound("PlayCost"));
        if (tag.contains("Reward")) reward = ItemStack.parseOptional(registries, tag.getCompound("Reward"));
        // A malformed position reads as null, the same as having no link.
        if (tag.contains("LinkedContainerPos"))
            linkedContainerPos = NbtUtils.readBlockPos(tag, "LinkedContainerPos").orElse(null);
        else
            linkedContainerPos = null;
    }

    /**
     * Sends clients the full saved state, including the hands and costs, since it reuses
     * saveAdditional.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag(); saveAdditional(tag, registries); return tag;
    }

    /**
     * The data packet is built from getUpdateTag, so block updates carry the same full state.
     */
    @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    /**
     * The title stays the same in both table modes.
     */
    @Override public Component getDisplayName() { return Component.literal("Card Table"); }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // In blackjack mode, opening the menu can also seat the opener as the PVP player when a
        // dealer is seated, the player seat is empty and the opener is not the dealer.
        if (tableMode == 1) {
            if (blackjackMode == 1 && pvpDealer != null && !player.getUUID().equals(pvpDealer) && pvpPlayer == null) pvpPlayer = player.getUUID();
            return new BlackjackMenu(id, inv, worldPosition); 
        }
        return new CardTableMenu(id, inv, worldPosition);
    }
}
