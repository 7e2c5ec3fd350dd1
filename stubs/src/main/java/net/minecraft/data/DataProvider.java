// Stand-in for Minecraft's DataProvider: one kind of generated files; writes them as pretty JSON.
package net.minecraft.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        try {
            // Unlike the game, keys are not sorted and the write runs at once.
            String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json) + "\n";
            output.writeIfNeeded(path, text.getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(new UncheckedIOException(e));
        }
    }
}
