// Stand-in for Minecraft's MerchantMenu: trading with a merchant: two payment slots (0, 1), the result slot (2) and
// the player's inventory. The result shows the first offer in stock that the payment covers; taking it pays.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * Unlike Minecraft's merchant menu, this stub looks only at the first payment slot, ignores the
 * second, and shows the first in-stock offer that payment covers, not the trade the player picked.
 */
public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final SimpleContainer tradeContainer = new SimpleContainer(3) {
        @Override
        public void setChanged() {
            updateResult();
        }
    };
    private MerchantOffer activeOffer;
    private boolean updating;

    /** The client's menu, for the offers the server sends. */
    public MerchantMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new ClientSideMerchant(playerInventory.player));
    }

    public MerchantMenu(int containerId, Inventory playerInventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        addSlot(new Slot(tradeContainer, 0, 136, 37));
        addSlot(new Slot(tradeContainer, 1, 162, 37));
        addSlot(new Slot(tradeContainer, 2, 220, 37) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                // Only slot 0 is handed to the offer when the result is taken, where Minecraft
                // pays from both payment slots.
                if (activeOffer != null && activeOffer.take(tradeContainer.getItem(0))) {
                    trader.notifyTrade(activeOffer);
                }
                updateResult();
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 108 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 108 + col * 18, 142));
        }
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    public void setOffers(MerchantOffers offers) {
        trader.overrideOffers(offers);
    }

    private void updateResult() {
        if (updating) return;
        updating = true;
        ItemStack payment = tradeContainer.getItem(0);
        MerchantOffers offers = trader.getOffers();
        activeOffer = null;
        for (MerchantOffer offer : offers) {
            if (offer.satisfiedBy(payment) && !offer.isOutOfStock()) {
                activeOffer = offer;
                break;
            }
        }
        tradeContainer.setItem(2, activeOffer == null ? ItemStack.EMPTY : activeOffer.assemble());
        updating = false;
    }

    /** Shift-click: the result or a payment goes to the inventory, a stack of the inventory to the payment slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == 2) {
            if (!moveItemStackTo(stack, 3, slots.size(), true)) return ItemStack.EMPTY;
            slot.onTake(player, original);
        } else if (!moveItemStackTo(stack, index < 2 ? 3 : 0, index < 2 ? slots.size() : 2, false)) {
            return ItemStack.EMPTY;
        }
        slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return trader.getTradingPlayer() == player;
    }

    /** Closing gives the payments back and frees the merchant. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
        for (int i = 0; i < 2; i++) {
            ItemStack stack = tradeContainer.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }
}
