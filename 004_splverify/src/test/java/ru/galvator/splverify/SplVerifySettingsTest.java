/*
 * Writes a config pointing the verify URL at a loopback socket that never answers, with a
 * one-second timeout, a custom prefix and network text and sounds off, then starts the host with
 * stderr captured. The methods run in @Order. The first checks that /verify fails with the
 * configured texts. The second checks that the file was completed with defaults, that the start
 * log names the URL and that stopping the host ends the scheduler thread, so it must stay last.
 */
package ru.galvator.splverify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Jobs 1 and 6: the api.url is a local port that never answers; the rest of the file is filled with defaults. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SplVerifySettingsTest {
    @TempDir
    static Path dir;
    static ServerSocket silentSite;
    static Host host;
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port; nothing ever accepts on this socket, so an HTTP request to it
        // gets no answer before its timeout.
        silentSite = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/splverify.toml"), """
                [api]
                url = "http://127.0.0.1:%d/api.php?action=verify_plugin"
                timeout-seconds = 1
                [messages]
                prefix = "[T] "
                network-error = "down"
                [sounds]
                enabled = false
                """.formatted(silentSite.getLocalPort()));
        // Captured so the startup and shutdown log texts can be searched for.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        host = Host.start(dir);
    }

    @Test
    @Order(1)
    void settingsComeFromTheFile() throws Exception {
        int from = host.lines().size();
        host.input("/verify 123456");
        // timeout-seconds = 1: the error comes long before the default 10 s, and without a sound
        SplVerifyTest.await(() -> host.lines().size() >= from + 2, 4);
        // The extra 300 ms lets a third line, such as a sound, arrive and fail the exact
        // comparison.
        Thread.sleep(300);
        assertEquals(List.of("[to Player] [T] §eПроверка кода верификации...", "[to Player] [T] down"), host.lines().subList(from, host.lines().size()));
    }

    @Test
    @Order(2)
    void startsWithDefaultsAndStops() throws Exception {
        String config = Files.readString(dir.resolve("config/splverify.toml"));
        assertTrue(config.contains("token = \"YOUR_API_TOKEN\"") && config.contains("bell_rings;custom;minecraft:bell_ring"));
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Base API: http://127.0.0.1:" + silentSite.getLocalPort()));
        assertTrue(schedulerRuns());

        host.stop();
        // Waits up to 3 seconds for the scheduler thread to end.
        SplVerifyTest.await(() -> !schedulerRuns(), 3);
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("SplVerify выключен."));
    }

    private static boolean schedulerRuns() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("SplVerify-Scheduler"));
    }
}
