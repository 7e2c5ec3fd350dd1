// Stand-in for NeoForge's VariantBlockStateBuilder: a block state file with one model per combination of property
// values ("facing=north,half=top"), properties in name order.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
    private final Block block;
    private final Map<String, ConfiguredModel[]> variants = new LinkedHashMap<>();

    VariantBlockStateBuilder(Block block) {
        this.block = block;
    }

    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        return forAllStatesExcept(mapper);
    }

    /** Each state gets the models of the mapper; states that differ only in the ignored properties share a variant. */
    public VariantBlockStateBuilder forAllStatesExcept(Function<BlockState, ConfiguredModel[]> mapper, Property<?>... ignored) {
        List<Property<?>> ignoredList = List.of(ignored);
        for (BlockState state : possibleStates(block)) {
            String key = state.getValues().keySet().stream()
                    .filter(property -> !ignoredList.contains(property))
                    .sorted(Comparator.comparing(Property::getName))
                    .map(property -> property.getName() + "=" + valueName(state, property))
                    .collect(Collectors.joining(","));
            // A key that already has models keeps them without complaint; NeoForge throws when
            // models are set twice for the same partial state.
            variants.putIfAbsent(key, mapper.apply(state));
        }
        return this;
    }

    void setAll(ConfiguredModel... models) {
        variants.put("", models);
    }

    /**
     * This stub writes the variants without checking that they cover every state; NeoForge refuses
     * to write a block state that leaves any state uncovered.
     */
    JsonObject toJson() {
        JsonObject variantsJson = new JsonObject();
        variants.forEach((key, models) -> {
            JsonElement value;
            if (models.length == 1) {
                value = models[0].toJson();
            } else {
                JsonArray array = new JsonArray();
                for (ConfiguredModel model : models) array.add(model.toJson());
                value = array;
            }
            variantsJson.add(key, value);
        });
        JsonObject json = new JsonObject();
        json.add("variants", variantsJson);
        return json;
    }

    /** Every state of the block: the default state with each property set to each of its values. */
    static List<BlockState> possibleStates(Block block) {
        List<BlockState> states = List.of(block.defaultBlockState());
        for (Property<?> property : block.getStateDefinition().getProperties()) {
            List<BlockState> expanded = new ArrayList<>();
            for (BlockState state : states) {
                for (Comparable<?> value : property.getPossibleValues()) expanded.add(with(state, property, value));
            }
            states = expanded;
        }
        return states;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState with(BlockState state, Property property, Comparable value) {
        return state.setValue(property, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static String valueName(BlockState state, Property property) {
        return property.getName(state.getValue(property));
    }
}
