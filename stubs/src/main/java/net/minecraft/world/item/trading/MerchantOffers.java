// Stand-in for Minecraft's MerchantOffers: a merchant's list of trades.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public static final Codec<MerchantOffers> CODEC = MerchantOffer.CODEC.listOf().fieldOf("Recipes")
            .xmap(MerchantOffers::new, offers -> (List<MerchantOffer>) offers).codec();

    public MerchantOffers() {
    }

    private MerchantOffers(List<MerchantOffer> offers) {
        super(offers);
    }
}
