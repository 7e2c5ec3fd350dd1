// Stand-in for Minecraft's StatePropertiesPredicate: property values a block state must have.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class StatePropertiesPredicate {
    /**
     * Only exact values are matched here; Minecraft's predicate also has ranged matchers with a
     * min and max.
     */
    private record ExactMatcher<T extends Comparable<T>>(Property<T> property, String value) {
        boolean matches(BlockState state) {
            return state.hasProperty(property) && property.getName(state.getValue(property)).equals(value);
        }
    }

    private final List<ExactMatcher<?>> matchers;

    private StatePropertiesPredicate(List<ExactMatcher<?>> matchers) {
        this.matchers = List.copyOf(matchers);
    }

    public boolean matches(BlockState state) {
        return matchers.stream().allMatch(matcher -> matcher.matches(state));
    }

    /** {"property name": "value name", ...} */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        for (ExactMatcher<?> matcher : matchers) json.addProperty(matcher.property().getName(), matcher.value());
        return json;
    }

    public static class Builder {
        private final List<ExactMatcher<?>> matchers = new ArrayList<>();

        public static Builder properties() {
            return new Builder();
        }

        public <T extends Comparable<T> & StringRepresentable> Builder hasProperty(Property<T> property, T value) {
            matchers.add(new ExactMatcher<>(property, value.getSerializedName()));
            return this;
        }

        public Builder hasProperty(Property<Integer> property, int value) {
            matchers.add(new ExactMatcher<>(property, property.getName(value)));
            return this;
        }

        /** The property's value by its name, as a data file gives it. */
        public Builder hasProperty(Property<?> property, String value) {
            matchers.add(new ExactMatcher<>(property, value));
            return this;
        }

        public Optional<StatePropertiesPredicate> build() {
            return matchers.isEmpty() ? Optional.empty() : Optional.of(new StatePropertiesPredicate(matchers));
        }
    }
}
