// Stand-in for NeoForge's BlockModelProvider: the block models of a block state provider.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class BlockModelProvider extends ModelProvider<BlockModelBuilder> {
    public BlockModelProvider(PackOutput output, String modid, ExistingFileHelper helper) {
        super(output, modid, "block", BlockModelBuilder::new, helper);
    }

    @Override
    protected void registerModels() {
    }
}
