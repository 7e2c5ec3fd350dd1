// Stand-in for NeoForge's MultiPartBlockStateBuilder: a block state file of parts, each model applied when its
// property conditions hold.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.world.level.block.state.properties.Property;

public class MultiPartBlockStateBuilder {
    private final List<PartBuilder> parts = new ArrayList<>();

    public ConfiguredModel.Builder<PartBuilder> part() {
        return new ConfiguredModel.Builder<>(models -> {
            PartBuilder part = new PartBuilder(models);
            parts.add(part);
            return part;
        });
    }

    JsonObject toJson() {
        JsonArray multipart = new JsonArray();
        for (PartBuilder part : parts) {
            JsonObject json = new JsonObject();
            if (part.models.length == 1) {
                json.add("apply", part.models[0].toJson());
            } else {
                JsonArray apply = new JsonArray();
                for (ConfiguredModel model : part.models) apply.add(model.toJson());
                json.add("apply", apply);
            }
            if (!part.conditions.isEmpty()) {
                JsonObject when = new JsonObject();
                part.conditions.forEach(when::addProperty);
                json.add("when", when);
            }
            multipart.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("multipart", multipart);
        return json;
    }

    public class PartBuilder {
        private final ConfiguredModel[] models;
        private final Map<String, String> conditions = new LinkedHashMap<>();

        PartBuilder(ConfiguredModel[] models) {
            this.models = models;
        }

        @SafeVarargs
        public final <T extends Comparable<T>> PartBuilder condition(Property<T> property, T... values) {
            if (conditions.containsKey(property.getName())) throw new IllegalArgumentException("Condition on " + property.getName() + " set twice");
            conditions.put(property.getName(), Stream.of(values).map(property::getName).collect(Collectors.joining("|")));
            return this;
        }

        PartBuilder condition(String property, String values) {
            conditions.put(property, values);
            return this;
        }

        /**
         * No block is checked here; NeoForge rejects a part whose condition names a property its
         * block lacks.
         */
        public MultiPartBlockStateBuilder end() {
            return MultiPartBlockStateBuilder.this;
        }
    }
}
