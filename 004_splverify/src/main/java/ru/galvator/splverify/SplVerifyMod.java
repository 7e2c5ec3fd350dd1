/*
 * Mod entry point that registers the config, shares one HTTP client between the verify command and
 * a stats listener, and ties background work to the server's lifetime. On server start it runs two
 * repeating jobs on one scheduler thread: one pulls website chat every 1.5 seconds and broadcasts
 * it in game, the other pushes every online player's stats every five minutes. Work that touches
 * the server is handed to the server thread with server.execute, and on stop the scheduler is shut
 * down and the stored server cleared.
 */
package ru.galvator.splverify;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("splverify")
public class SplVerifyMod {
    private static final Logger LOGGER = LogManager.getLogger();

    private final HttpClient httpClient;
    private final VerifyCommand verifyCommand;
    private final SplVerifyListener listener;
    private ScheduledExecutorService executorService;
    /**
     * Volatile because the lifecycle events write it on the server thread while scheduler and HTTP
     * threads read it. Readers copy it to a local first so the null check and the use see the same
     * value.
     */
    private volatile MinecraftServer currentServer;

    public SplVerifyMod(IEventBus modEventBus, ModContainer container) {
        // Регистрируем конфиг
        container.registerConfig(ModConfig.Type.COMMON, SplVerifyConfig.GENERAL_SPEC, "splverify.toml");

        // Инициализация HTTP клиента
        this.httpClient = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .build();

        // Both get the same client and so share its 10 second connect timeout.
        this.verifyCommand = new VerifyCommand(httpClient);
        this.listener = new SplVerifyListener(httpClient);

        // Подписываемся на события NeoForge
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(listener);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        this.currentServer = event.getServer();
        // startPolling reads url and token once, so edits take effect only at the next server
        // start.
        startPolling();
        LOGGER.info("SplVerify включён. Чат-мост и Сбор Статистики активны. Base API: {}", SplVerifyConfig.API_URL.get());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        stopPolling();
        currentServer = null;
        LOGGER.info("SplVerify выключен.");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        verifyCommand.register(event.getDispatcher());
    }

    private void startPolling() {
        // A daemon thread cannot keep the JVM alive on its own, and with a single thread the two
        // jobs never overlap.
        executorService = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "SplVerify-Scheduler");
            thread.setDaemon(true);
            return thread;
        });

        String apiUrl = SplVerifyConfig.API_URL.get();
        String chatPullUrl = apiUrl.replace("action=verify_plugin", "action=chat_pull");
        String token = SplVerifyConfig.API_TOKEN.get();

        // 1. Задача: проверка сайта на новые сообщения каждые 1.5 секунды
        executorService.scheduleAtFixedRate(() -> {
            if (currentServer == null) return;

            try {
                // For a pull URL such as api.php?action=chat_pull the separator is &, giving
                // api.php?action=chat_pull&token=.... The token is URL-encoded so characters like
                // & cannot break the query.
                String separator = chatPullUrl.contains("?") ? "&" : "?";
                String urlWithToken = chatPullUrl + separator + "token=" + URLEncoder.encode(token, StandardCharsets.UTF_8);

                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(urlWithToken))
                        .timeout(Duration.ofSeconds(5))
                        .GET()
                        .build();

                // sendAsync returns at once, so a slow site never blocks the scheduler. A non-200
                // reply is dropped, a failed request is swallowed, and the next tick simply tries
                // again.
                httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                        .thenAccept(response -> {
                            if (response.statusCode() == 200) {
                                parseAndBroadcastMessages(response.body());
                            }
                        })
                        .exceptionally(e -> null); // Ошибки сети игнорируются

            } catch (Exception e) {
                // Catching here keeps the job alive, since scheduleAtFixedRate cancels later runs
                // after a run throws.
                LOGGER.warn("Ошибка запроса чата с сайта: {}", e.getMessage());
            }
        }, 2, 1500, TimeUnit.MILLISECONDS);

        // 2. Задача: обновление статистики всех игроков каждые 5 минут (300 секунд)
        executorService.scheduleAtFixedRate(() -> {
            MinecraftServer server = currentServer;
            if (server == null) return;
            // Список игроков читается в потоке сервера
            server.execute(() -> {
                try {
                    // Runs on the server thread. One player failing ends this round but not later
                    // rounds, which start 60 seconds after start and then every 300 seconds.
                    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                        listener.sendPlayerStats(player);
                    }
                } catch (Exception e) {
                    LOGGER.warn("Ошибка при периодическом обновлении статистики: {}", e.getMessage());
                }
            });
        }, 60, 300, TimeUnit.SECONDS);
    }

    private void stopPolling() {
        if (executorService != null) {
            // Gives a running job up to 2 seconds before shutdownNow interrupts it; an interrupt
            // during the wait also forces shutdownNow.
            executorService.shutdown();
            try {
                if (!executorService.awaitTermination(2, TimeUnit.SECONDS)) {
                    executorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                executorService.shutdownNow();
            }
            executorService = null;
        }
    }

    private void parseAndBroadcastMessages(String json) {
        MinecraftServer server = currentServer;
        if (server == null) return;

        try {
            Gson gson = new Gson();
            JsonObject root = gson.fromJson(json, JsonObject.class);
            if (root != null && root.has("messages")) {
                JsonArray messages = root.getAsJsonArray("messages");
                for (JsonElement el : messages) {
                    JsonObject msgObj = el.getAsJsonObject();
                    // A missing author or text throws here and the catch ends the loop. Earlier
                    // messages of the batch are still queued, but later ones are lost.
                    String author = msgObj.get("author").getAsString();
                    String text = msgObj.get("text").getAsString();

                    String rawFormat = "&d&l[Сайт] &e" + author + "&r: " + text;
                    // Every & becomes §, in author and text too, so author A with text hi gives
                    // §d§l[Сайт] §eA§r: hi.
                    String formatted = rawFormat.replace('&', '§');

                    // Queued onto the server thread because this runs on an HTTP client thread;
                    // false shows it in chat, not the action bar.
                    server.execute(() -> {
                        server.getPlayerList().broadcastSystemMessage(Component.literal(formatted), false);
                    });
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to parse pulled chat messages: {}", e.getMessage());
        }
    }
}
