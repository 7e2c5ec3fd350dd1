package gg.valnotra.properproxyprotocol;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import gg.valnotra.properproxyprotocol.config.ProperProxyProtocolConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class UnreadableConfigTest {
    @Test
    void keepsTheDefaultsWhenTheConfigCantBeRead(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config/properproxyprotocol.conf"));
        Host host = Host.start(dir);
        assertTrue(ProperProxyProtocolConfig.get().blockRegularConnections());
        assertTrue(ProperProxyProtocolConfig.get().isOriginAllowed("any.host"));
        host.stop();
    }
}
