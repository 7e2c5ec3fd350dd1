// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has done, kept in memory; an advancement done is
// announced in chat when its display says so.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, Set<String>> done = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** Grants the criterion; answers whether it was not yet done. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        Set<String> criteria = done.computeIfAbsent(advancement, a -> new HashSet<>());
        if (!criteria.add(criterion)) return false;
        Advancement.DisplayInfo display = advancement.value().display();
        if (criteria.containsAll(advancement.value().criteria().keySet()) && display != null && display.announceChat()) {
            player.serverLevel().getServer().getPlayerList().broadcastSystemMessage(Component.translatable("chat.type.advancement."
                    + display.type().name().toLowerCase(Locale.ROOT), player.getDisplayName(), display.title()), false);
        }
        return true;
    }
}
