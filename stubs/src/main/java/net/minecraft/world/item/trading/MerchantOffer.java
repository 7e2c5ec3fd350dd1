// Stand-in for Minecraft's MerchantOffer: one trade: its cost, its result and how often it has been used.
package net.minecraft.world.item.trading;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    /** buy, sell, uses, maxUses, xp and priceMultiplier (its float bits). */
    public static final Codec<MerchantOffer> CODEC = new MapCodec<MerchantOffer>() {
        @Override
        public <T> DataResult<MerchantOffer> decode(DynamicOps<T> ops, Map<String, T> fields) {
            if (!fields.containsKey("buy") || !fields.containsKey("sell")) return DataResult.error(() -> "Offer without buy or sell");
            return ItemStack.CODEC.parse(ops, fields.get("buy")).flatMap(buy -> ItemStack.CODEC.parse(ops, fields.get("sell")).map(sell -> {
                MerchantOffer offer = new MerchantOffer(new ItemCost(buy.getItem(), buy.getCount()), sell,
                        number(ops, fields, "maxUses"), number(ops, fields, "xp"), Float.intBitsToFloat(number(ops, fields, "priceMultiplier")));
                offer.uses = number(ops, fields, "uses");
                return offer;
            }));
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(MerchantOffer offer, DynamicOps<T> ops, Map<String, T> fields) {
            return ItemStack.CODEC.encodeStart(ops, offer.getCostA()).flatMap(buy -> ItemStack.CODEC.encodeStart(ops, offer.result).map(sell -> {
                fields.put("buy", buy);
                fields.put("sell", sell);
                fields.put("uses", ops.createNumeric(offer.uses));
                fields.put("maxUses", ops.createNumeric(offer.maxUses));
                fields.put("xp", ops.createNumeric(offer.xp));
                fields.put("priceMultiplier", ops.createNumeric(Float.floatToIntBits(offer.priceMultiplier)));
                return fields;
            }));
        }

        private <T> int number(DynamicOps<T> ops, Map<String, T> fields, String name) {
            return fields.containsKey(name) ? ops.getNumberValue(fields.get(name)).result().orElse(0).intValue() : 0;
        }
    }.codec();

    private final ItemCost baseCostA;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /**
     * This gives the base count, unlike Minecraft, where demand, a special price and the price
     * multiplier adjust it.
     */
    public ItemStack getCostA() {
        return baseCostA.itemStack();
    }

    public ItemStack getResult() {
        return result;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    public void increaseUses() {
        uses++;
    }

    /** The payment covers the cost. */
    public boolean satisfiedBy(ItemStack payment) {
        // Only one cost is checked, unlike Minecraft's offers, which may also ask for a second
        // item.
        return baseCostA.test(payment) && payment.getCount() >= baseCostA.count();
    }

    /** Takes the cost out of the payment; false when it doesn't cover it. */
    public boolean take(ItemStack payment) {
        if (!satisfiedBy(payment)) return false;
        payment.shrink(baseCostA.count());
        return true;
    }

    public ItemStack assemble() {
        return result.copy();
    }
}
