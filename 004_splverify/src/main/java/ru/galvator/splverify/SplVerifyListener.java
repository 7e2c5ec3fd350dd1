/*
 * Sends game data to a web API. onServerChat posts each chat message, with the author's name and
 * UUID, as chat_push. sendPlayerStats posts four vanilla counters plus config-listed statistics as
 * stats_update. Both go through request, which adds the configured token, puts the action into the
 * configured URL and builds a JSON POST with the configured timeout. post then sends it
 * asynchronously and only logs non-200 replies or failures, so neither the chat event nor
 * sendPlayerStats waits for the network.
 */
package ru.galvator.splverify;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SplVerifyListener {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Client supplied from outside; every request goes through it.
     */
    private final HttpClient httpClient;

    public SplVerifyListener(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        // Сообщение игрока из игры уходит в чат сайта
        ServerPlayer player = event.getPlayer();
        JsonObject body = new JsonObject();
        body.addProperty("author", player.getName().getString());
        body.addProperty("uuid", player.getUUID().toString());
        // The raw text is the message as typed, without chat formatting.
        body.addProperty("text", event.getRawText());
        post("chat_push", body);
    }

    public void sendPlayerStats(ServerPlayer player) {
        ServerStatsCounter counter = player.getStats();

        JsonObject stats = new JsonObject();
        // These are raw counters; play time is counted in ticks, so 72000 means one hour.
        stats.addProperty("play_time", counter.getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)));
        stats.addProperty("deaths", counter.getValue(Stats.CUSTOM.get(Stats.DEATHS)));
        stats.addProperty("mob_kills", counter.getValue(Stats.CUSTOM.get(Stats.MOB_KILLS)));
        stats.addProperty("player_kills", counter.getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS)));

        // Статистики из конфига: site_key;stat_type;registry_id
        for (String line : SplVerifyConfig.CUSTOM_STATS.get()) {
            // An entry such as "beds;used;minecraft:red_bed" splits into key, type and id; an
            // entry with any other number of parts is logged and skipped.
            String[] parts = line.split(";");
            if (parts.length != 3) {
                LOGGER.warn("Неверная строка custom-stats: {}", line);
                continue;
            }
            ResourceLocation id = ResourceLocation.tryParse(parts[2].trim());
            // An unparsable id stores 0 under the key rather than skipping it. A key used twice,
            // or one equal to a vanilla key above, keeps the last value written, because
            // addProperty overwrites.
            stats.addProperty(parts[0].trim(), id == null ? 0 : readStat(counter, parts[1].trim(), id));
        }

        JsonObject body = new JsonObject();
        body.addProperty("username", player.getName().getString());
        body.addProperty("uuid", player.getUUID().toString());
        body.add("stats", stats);
        post("stats_update", body);
    }

    private static int readStat(ServerStatsCounter counter, String type, ResourceLocation id) {
        // Unknown type names yield 0. Only mined uses the block registry; the other four types
        // look up items.
        return switch (type) {
            case "custom" -> readStat(counter, BuiltInRegistries.CUSTOM_STAT, Stats.CUSTOM, id);
            case "mined" -> readStat(counter, BuiltInRegistries.BLOCK, Stats.BLOCK_MINED, id);
            case "crafted" -> readStat(counter, BuiltInRegistries.ITEM, Stats.ITEM_CRAFTED, id);
            case "used" -> readStat(counter, BuiltInRegistries.ITEM, Stats.ITEM_USED, id);
            case "picked_up" -> readStat(counter, BuiltInRegistries.ITEM, Stats.ITEM_PICKED_UP, id);
            case "dropped" -> readStat(counter, BuiltInRegistries.ITEM, Stats.ITEM_DROPPED, id);
            default -> 0;
        };
    }

    private static <T> int readStat(ServerStatsCounter counter, Registry<T> registry, StatType<T> type, ResourceLocation id) {
        // Блок или предмет не установленного мода даёт 0
        return registry.getOptional(id).map(value -> counter.getValue(type.get(value))).orElse(0);
    }

    // POST на сайт с токеном; action заменяет verify_plugin в api.url
    static HttpRequest request(String action, JsonObject body) {
        // The token goes into the caller's body object itself, so that JsonObject carries it
        // afterwards.
        body.addProperty("token", SplVerifyConfig.API_TOKEN.get());
        // Only the literal text action=verify_plugin is replaced; a configured URL without it is
        // used unchanged for every action.
        return HttpRequest.newBuilder()
                .uri(URI.create(SplVerifyConfig.API_URL.get().replace("action=verify_plugin", "action=" + action)))
                .timeout(Duration.ofSeconds(SplVerifyConfig.API_TIMEOUT_SECONDS.get()))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
                .build();
    }

    private void post(String action, JsonObject body) {
        // The reply body is decoded as UTF-8 text for the log line.
        httpClient.sendAsync(request(action, body), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .thenAccept(response -> {
                    // Any status other than 200, other 2xx codes included, is logged as a warning.
                    if (response.statusCode() != 200) {
                        LOGGER.warn("Сайт ответил {} на {}: {}", response.statusCode(), action, response.body());
                    }
                })
                .exceptionally(e -> {
                    // exceptionally catches timeouts and connection errors as well as anything
                    // thrown in the thenAccept step; returning null ends the chain.
                    LOGGER.warn("Ошибка отправки {} на сайт: {}", action, e.getMessage());
                    return null;
                });
    }
}
