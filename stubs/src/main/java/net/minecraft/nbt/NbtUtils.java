// Stand-in for Minecraft's NbtUtils: block positions as int-array tags, block states as {Name, Properties}.
package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class NbtUtils {
    public static Tag writeBlockPos(BlockPos pos) {
        return new PrimitiveTag(PrimitiveTag.INT_ARRAY, new int[] { pos.getX(), pos.getY(), pos.getZ() });
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }

    /** A block state as {Name, Properties}. */
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((property, value) -> properties.putString(property.getName(), valueName(property, value)));
            tag.put("Properties", properties);
        }
        return tag;
    }

    /** The state named in the tag; an unknown block reads as air, an unknown value keeps the default. */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        Block block = id == null ? Blocks.AIR : blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value).orElse(Blocks.AIR);
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (Property<?> property : state.getValues().keySet()) {
            if (properties.contains(property.getName())) state = withValue(state, property, properties.getString(property.getName()));
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String text) {
        // An unknown value is dropped silently; Minecraft also logs a warning.
        return property.getValue(text).map(value -> state.setValue(property, value)).orElse(state);
    }
}
