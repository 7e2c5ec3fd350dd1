/*
 * One site server and one host serve every test: both are started in @BeforeAll with the same
 * token and a code for Player, and stopped in @AfterAll. Commands typed as the player go through
 * run, which collects the next lines he gets, and await polls for conditions; the settings test
 * uses await as well. The verify test restarts the site on the same port with other tokens and
 * codes and ends by restoring the right token, so other tests still reach it.
 */
package ru.galvator.splverify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.site.SiteStandIn;

/** Jobs 2-5 against the site stand-in; the config names a non-default token and custom stats. */
class SplVerifyTest {
    private static final String TOKEN = "test-token";
    private static final String ERROR_SOUND = "[sound to Player] minecraft:entity.villager.no";

    @TempDir
    static Path dir;
    static SiteStandIn site;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the site pick a free port; Player's code is 123456.
        site = SiteStandIn.start(0, TOKEN, Map.of("Player", "123456"));
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/splverify.toml"), """
                [api]
                url = "http://127.0.0.1:%d/api.php?action=verify_plugin"
                token = "%s"
                [custom_statistics]
                custom-stats = ["play;custom;minecraft:play_time", "pot;custom;farmersdelight:cook_in_pot"]
                """.formatted(site.port(), TOKEN));
        host = Host.start(dir);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        site.stop();
    }

    @Test
    void verify() throws Exception {
        // Without a code only the usage text and the error sound come back.
        assertEquals(List.of(say(SplVerifyConfig.MSG_USAGE), ERROR_SOUND), run("/verify", 2));
        // A code with letters gets no checking line, only the invalid-code text and the sound.
        assertEquals(List.of(say(SplVerifyConfig.MSG_INVALID_CODE), ERROR_SOUND), run("/verify 12ab", 2));
        int from = host.lines().size();
        host.call(() -> {
            // Run from the server's own command source, which is not a player, so the players-only
            // text goes to the server.
            host.server().getCommands().performPrefixedCommand(host.server().createCommandSourceStack(), "/verify 123456");
            return null;
        });
        assertEquals("[to Server] " + SplVerifyConfig.MSG_PREFIX.get() + SplVerifyConfig.MSG_PLAYERS_ONLY.get(), host.lines().get(from));

        assertSiteSays(SplVerifyConfig.MSG_WRONG_CODE, "/verify 654321");
        // The right code gets the checking text, the success text and the level-up sound.
        assertEquals(List.of(say(SplVerifyConfig.MSG_CHECKING), say(SplVerifyConfig.MSG_SUCCESS), "[sound to Player] minecraft:entity.player.levelup"),
                run("/verify 123456", 3));
        // The site logs the player by name and UUID once verified.
        assertTrue(site.lines().contains("[verify] Player (" + host.player().getUUID() + ") verified"));

        // A site expecting another token answers with the bad-token text.
        restartSite("another-token");
        assertSiteSays(SplVerifyConfig.MSG_BAD_TOKEN, "/verify 123456");
        restartSite(TOKEN);
        // The right token but no known codes gives the not-registered text.
        assertSiteSays(SplVerifyConfig.MSG_NOT_REGISTERED, "/verify 123456");
        site.stop();
        // With the site down the request fails with the network error text.
        assertSiteSays(SplVerifyConfig.MSG_NETWORK_ERROR, "/verify 123456");
        // Restored so later tests find the site on the same port with the right token.
        restartSite(TOKEN);
    }

    @Test
    void siteChatReachesPlayersOnce() throws Exception {
        int from = host.lines().size();
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + site.port() + "/api.php?action=chat_send"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"author\":\"Admin\",\"text\":\"&aHi\"}")).build(), HttpResponse.BodyHandlers.discarding());
        // Waits for the first line, then 3.5 s more so that a second copy would be caught by the
        // exact check.
        await(() -> host.lines().size() > from, 5);
        Thread.sleep(3500);
        assertEquals(List.of("[to Player] §d§l[Сайт] §eAdmin§r: §aHi"), host.lines().subList(from, host.lines().size()));
    }

    @Test
    void gameChatReachesSite() throws Exception {
        host.input("Привет, сайт");
        await(() -> site.lines().contains("[chat] Player: Привет, сайт"), 5);
    }

    @Test
    void periodicTaskSendsStats() throws Exception {
        // the first round runs a minute after the start
        await(() -> site.lines().stream().anyMatch(l -> l.startsWith("[stats] Player ")), 75);
        String line = site.lines().stream().filter(l -> l.startsWith("[stats] Player ")).findFirst().orElseThrow();
        JsonObject stats = JsonParser.parseString(line.substring("[stats] Player ".length())).getAsJsonObject();
        // Four built-in stats plus the two custom ones from the config, each keyed by the text
        // before its first semicolon.
        assertEquals(Set.of("play_time", "deaths", "mob_kills", "player_kills", "play", "pot"), stats.keySet());
        assertTrue(stats.get("play").getAsInt() > 0);
        assertEquals(0, stats.get("pot").getAsInt());
    }

    private static void restartSite(String token) throws Exception {
        // The port is kept because the config's URL names it.
        int port = site.port();
        site.stop();
        // An empty map: the site knows no player's code.
        site = SiteStandIn.start(port, token, Map.of());
    }

    private static void assertSiteSays(ConfigValue<String> message, String input) throws Exception {
        assertEquals(List.of(say(SplVerifyConfig.MSG_CHECKING), say(message), ERROR_SOUND), run(input, 3));
    }

    /**
     * Builds the exact line the player gets: the configured prefix followed by the message.
     */
    private static String say(ConfigValue<String> message) {
        return "[to Player] " + SplVerifyConfig.MSG_PREFIX.get() + message.get();
    }

    /** Types a line and hands back the next `count` lines the player gets. */
    private static List<String> run(String input, int count) throws Exception {
        int from = host.lines().size();
        host.input(input);
        await(() -> host.lines().size() >= from + count, 5);
        // Returns exactly count lines from the mark taken before the input; any later lines are
        // left out.
        return host.lines().subList(from, from + count);
    }

    static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Turns the seconds into a wall-clock deadline in milliseconds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline has passed; until then the condition is checked
            // every 20 ms.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }
}
