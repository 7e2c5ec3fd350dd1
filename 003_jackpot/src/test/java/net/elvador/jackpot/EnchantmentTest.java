package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.elvador.jackpot.registry.JackpotEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnchantmentTest extends Play {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeAll
    static void begin() throws Exception {
        start();
    }

    /**
     * This replaces every enchantment on the stack with the one given and returns the same stack.
     */
    static ItemStack enchanted(ItemStack stack, ResourceKey<Enchantment> enchantment, int lvl) {
        var holder = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(enchantment).orElseThrow();
        stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of(holder, lvl)));
        return stack;
    }

    // A crossbow with the enchantment, loaded with the arrow and used 60 times: empty after each use, a click (most of them)
    // gives the arrow back, and at least one use bangs (as bang sees it right after the use).
    static void fire(ResourceKey<Enchantment> enchantment, ItemStack arrow, BooleanSupplier bang) throws Exception {
        int[] clicksAndBangs = host.call(() -> {
            ItemStack crossbow = enchanted(new ItemStack(Items.CROSSBOW), enchantment, 1);
            player.setItemInHand(InteractionHand.MAIN_HAND, crossbow);
            // counts[0] counts clicks and counts[1] counts bangs.
            int[] counts = new int[2];
            for (int shot = 0; shot < 60; shot++) {
                // The crossbow is reloaded with the arrow before every use.
                crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(List.of(arrow)));
                // Health is reset to full so a bang reads as exactly 20 - 8 = 12.
                player.setHealth(20);
                new ServerPlayerGameMode(player).useItem(player, level, crossbow, InteractionHand.MAIN_HAND);
                assertTrue(crossbow.get(DataComponents.CHARGED_PROJECTILES).isEmpty());
                counts[bang.getAsBoolean() ? 1 : 0]++;
                // Each click hands back exactly one arrow and a bang none, so the arrows held
                // always equal the clicks so far.
                assertEquals(counts[0], player.getInventory().items.stream().filter(s -> s.is(arrow.getItem())).mapToInt(ItemStack::getCount).sum());
            }
            return counts;
        });
        // More than 30 of the 60 uses must be clicks.
        assertTrue(clicksAndBangs[0] > 30 && clicksAndBangs[1] > 0, clicksAndBangs[0] + "/" + clicksAndBangs[1]);
    }

    // Roulette with a strong harming arrow: a bang hits the shooter for 8; three advancements.
    @Test
    void crossbowRoulette() throws Exception {
        ItemStack arrow = new ItemStack(Items.TIPPED_ARROW);
        arrow.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), Optional.empty(), List.of(new MobEffectInstance(MobEffects.HARM, 1, 1))));
        fire(JackpotEnchantments.ROULETTE, arrow, () -> player.getHealth() == 12);
        for (String advancement : List.of("task Player advancement.jackpot.click", "task Player advancement.jackpot.bang",
                "challenge Player advancement.jackpot.high_stakes_gamble")) {
            assertTrue(host.lines().contains("[to Player] chat.type.advancement." + advancement + ".title"), advancement);
        }
    }

    // Misfire: a bang is the crossbow's own shot, an arrow in the level.
    @Test
    void crossbowMisfire() throws Exception {
        fire(JackpotEnchantments.MISFIRE, new ItemStack(Items.ARROW), () -> {
            // Shot arrows are discarded so the next use counts only its own.
            List<Arrow> shot = level.getEntitiesOfClass(Arrow.class, player.getBoundingBox().inflate(2));
            shot.forEach(Arrow::discard);
            return shot.size() == 1;
        });
    }

    // Reroll III on the chestplate: a broken wheat block keeps the best of its four rolls of 1 to 4 seeds (3.6 on average), a
    // horse the player kills the best of its four rolls of 0 to 2 leather (1.8).
    @Test
    void rerollKeepsTheBestDrops() throws Exception {
        int[] seedsAndLeather = host.call(() -> {
            player.setItemSlot(EquipmentSlot.CHEST, enchanted(new ItemStack(Items.IRON_CHESTPLATE), JackpotEnchantments.REROLL, 3));
            // The hand is emptied so no held tool changes the drops.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            int[] totals = new int[2];
            for (int i = 0; i < 40; i++) {
                level.setBlockAndUpdate(POS, Blocks.WHEAT.defaultBlockState());
                new ServerPlayerGameMode(player).destroyBlock(POS);
                totals[0] += takeDrops(POS).stream().filter(s -> s.is(Items.WHEAT_SEEDS)).mapToInt(ItemStack::getCount).sum();
                // 1000 damage kills the horse outright. Its drops land at POS.
                EntityType.HORSE.spawn(level, POS, null).hurt(new DamageSource(player, player), 1000);
                totals[1] += takeDrops(POS).stream().mapToInt(ItemStack::getCount).sum();
            }
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            return totals;
        });
        // 40 breaks at 3.6 seeds give about 144, and 40 horses at 1.8 give about 72. The
        // thresholds of 125 and 60 leave room for chance.
        assertTrue(seedsAndLeather[0] >= 125 && seedsAndLeather[1] >= 60, seedsAndLeather[0] + "/" + seedsAndLeather[1]);
    }

    // Top Streak III: 30% of breaks proc; 70% of those add the bonus drops (wheat, not the block's item, the seeds) and cost a
    // point of durability, the rest drop nothing.
    @Test
    void topStreak() throws Exception {
        // The tool is made outside the call so its damage can be read afterwards.
        ItemStack tool = enchanted(new ItemStack(Items.IRON_PICKAXE), JackpotEnchantments.TOP_STREAK, 3);
        int[] bonusAndNone = host.call(() -> {
            player.setItemInHand(InteractionHand.MAIN_HAND, tool);
            int[] counts = new int[2];
            for (int i = 0; i < 100; i++) {
                level.setBlockAndUpdate(POS, Blocks.WHEAT.defaultBlockState());
                new ServerPlayerGameMode(player).destroyBlock(POS);
                int drops = takeDrops(POS).size();
                // Three items means the bonus fired, and none means it fired without one.
                if (drops == 3) counts[0]++;
                if (drops == 0) counts[1]++;
            }
            return counts;
        });
        assertTrue(bonusAndNone[0] > 0 && bonusAndNone[1] > 0, bonusAndNone[0] + "/" + bonusAndNone[1]);
        // Wheat breaks instantly and costs a pickaxe no durability, so the damage counts only the
        // bonus procs.
        assertEquals(bonusAndNone[0], tool.getDamageValue());
    }
}
