/*
 * Registers the /verify command and checks a player's six-digit code against a web service.
 * register sends both branches to execute. execute rejects non-players, a missing code and
 * anything but six digits, then posts the username, UUID and code asynchronously. The status in
 * the JSON reply goes back to the server thread through server.execute, and handleStatus turns it
 * into a configured message. Errors go through sendError, which also plays the configured error
 * sound, and every message carries the configured prefix.
 */
package ru.galvator.splverify;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VerifyCommand {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Supplied by the caller; every /verify request is sent through this one client.
     */
    private final HttpClient httpClient;

    public VerifyCommand(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /verify без кода показывает подсказку, /verify <код> запускает проверку
        dispatcher.register(Commands.literal("verify")
                .executes(ctx -> execute(ctx.getSource(), null))
                .then(Commands.argument("code", StringArgumentType.word())
                        .executes(ctx -> execute(ctx.getSource(), StringArgumentType.getString(ctx, "code")))));
    }

    /**
     * Returns 1 once the request is sent, not when it succeeds, because the result arrives later
     * as a chat message. Returns 0 for each rejected input.
     */
    private int execute(CommandSourceStack source, String code) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(message(SplVerifyConfig.MSG_PLAYERS_ONLY.get()));
            return 0;
        }
        if (code == null) {
            sendError(player, SplVerifyConfig.MSG_USAGE.get());
            return 0;
        }
        // Needs exactly six ASCII digits, since Java's \d matches only 0-9 by default: 012345
        // passes, while 12345 and 12a456 fail.
        if (!code.matches("\\d{6}")) {
            sendError(player, SplVerifyConfig.MSG_INVALID_CODE.get());
            return 0;
        }

        player.sendSystemMessage(message(SplVerifyConfig.MSG_CHECKING.get()));

        JsonObject body = new JsonObject();
        body.addProperty("username", player.getName().getString());
        body.addProperty("uuid", player.getUUID().toString());
        body.addProperty("code", code);

        // Ответ сайта обрабатываем в потоке сервера; ответ без статуса — ошибка сети
        MinecraftServer server = source.getServer();
        httpClient.sendAsync(SplVerifyListener.request("verify_plugin", body), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .thenAccept(response -> {
                    // A body that is not JSON, is empty, or has no string status throws here, so
                    // the chain falls through to exceptionally and the player sees the
                    // network-error text.
                    String status = new Gson().fromJson(response.body(), JsonObject.class).get("status").getAsString();
                    // Messages and sounds are posted to the server thread because this callback
                    // runs on the HTTP client's executor.
                    server.execute(() -> handleStatus(player, status));
                })
                .exceptionally(e -> {
                    LOGGER.warn("Ошибка запроса верификации для {}: {}", player.getName().getString(), e.getMessage());
                    server.execute(() -> sendError(player, SplVerifyConfig.MSG_NETWORK_ERROR.get()));
                    return null;
                });
        return 1;
    }

    private void handleStatus(ServerPlayer player, String status) {
        switch (status) {
            case "success" -> {
                player.sendSystemMessage(message(SplVerifyConfig.MSG_SUCCESS.get()));
                playSound(player, SplVerifyConfig.SOUNDS_SUCCESS.get());
            }
            case "wrong_code" -> sendError(player, SplVerifyConfig.MSG_WRONG_CODE.get());
            case "not_registered" -> sendError(player, SplVerifyConfig.MSG_NOT_REGISTERED.get());
            case "bad_token" -> sendError(player, SplVerifyConfig.MSG_BAD_TOKEN.get());
            // Any other status string, including one the site adds later, shows the network-error
            // text.
            default -> sendError(player, SplVerifyConfig.MSG_NETWORK_ERROR.get());
        }
    }

    private void sendError(ServerPlayer player, String text) {
        player.sendSystemMessage(message(text));
        playSound(player, SplVerifyConfig.SOUNDS_ERROR.get());
    }

    private static Component message(String text) {
        return Component.literal(SplVerifyConfig.MSG_PREFIX.get() + text);
    }

    private static void playSound(ServerPlayer player, String sound) {
        if (!SplVerifyConfig.SOUNDS_ENABLED.get()) return;
        // An id that tryParse rejects is skipped silently instead of throwing.
        ResourceLocation id = ResourceLocation.tryParse(sound);
        if (id == null) return;
        player.playNotifySound(SoundEvent.createVariableRangeEvent(id), SoundSource.MASTER, 1.0f, 1.0f);
    }
}
