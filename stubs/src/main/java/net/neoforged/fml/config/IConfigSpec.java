// Stand-in for NeoForge's IConfigSpec: what ModContainer.registerConfig takes.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public interface IConfigSpec {
    /** Fills the file with the spec's defaults where a value is absent, then reads its values from it. */
    void load(CommentedFileConfig file);
}
