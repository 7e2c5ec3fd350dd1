// Stand-in for NeoForge's ConfiguredModel: a model as a block state uses it, turned in steps of 90 degrees.
package net.neoforged.neoforge.client.model.generators;

import java.util.function.Function;

import com.google.gson.JsonObject;

public final class ConfiguredModel {
    private final ModelFile model;
    private final int rotationX;
    private final int rotationY;
    private final boolean uvLock;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock) {
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.uvLock = uvLock;
    }

    public static Builder<?> builder() {
        return new Builder<>(models -> null);
    }

    /**
     * No weight is written, as this stub has no weight; NeoForge's ConfiguredModel writes a weight
     * entry when it is not 1.
     */
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) json.addProperty("x", rotationX);
        if (rotationY != 0) json.addProperty("y", rotationY);
        if (uvLock) json.addProperty("uvlock", true);
        return json;
    }

    public static class Builder<T> {
        private final Function<ConfiguredModel[], T> callback;
        private ModelFile model;
        private int rotationX;
        private int rotationY;
        private boolean uvLock;

        Builder(Function<ConfiguredModel[], T> callback) {
            this.callback = callback;
        }

        public Builder<T> modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder<T> rotationX(int degrees) {
            this.rotationX = degrees;
            return this;
        }

        public Builder<T> rotationY(int degrees) {
            this.rotationY = degrees;
            return this;
        }

        public Builder<T> uvLock(boolean uvLock) {
            this.uvLock = uvLock;
            return this;
        }

        /**
         * Each builder here makes exactly one model; NeoForge's builder can chain more with
         * nextModel, and build returns them all.
         */
        public ConfiguredModel[] build() {
            if (rotationX % 90 != 0 || rotationY % 90 != 0) throw new IllegalArgumentException("Rotations go in steps of 90");
            return new ConfiguredModel[] {new ConfiguredModel(model, rotationX, rotationY, uvLock)};
        }

        /** Ends this model and goes back to what it is part of. */
        public T addModel() {
            return callback.apply(build());
        }
    }
}
