// Stand-in for Minecraft's Advancement: its parent, how it is shown, and the criteria that grant it (each one required),
// as datagen writes it.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public record Advancement(ResourceLocation parent, DisplayInfo display, Map<String, Criterion<?>> criteria) {
    /** How an advancement is shown: icon, title, description, background, frame and whether it toasts, announces or hides. */
    public record DisplayInfo(ItemStack icon, Component title, Component description, ResourceLocation background,
                              AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (parent != null) json.addProperty("parent", parent.toString());
        if (display != null) {
            JsonObject displayJson = new JsonObject();
            displayJson.add("icon", ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, display.icon()).result().orElseThrow());
            // Title and description are written as the plain string from getString, not as a full
            // text component as Minecraft's advancement codec writes them.
            displayJson.addProperty("title", display.title().getString());
            displayJson.addProperty("description", display.description().getString());
            if (display.background() != null) displayJson.addProperty("background", display.background().toString());
            displayJson.addProperty("frame", display.type().name().toLowerCase());
            displayJson.addProperty("show_toast", display.showToast());
            displayJson.addProperty("announce_to_chat", display.announceChat());
            displayJson.addProperty("hidden", display.hidden());
            json.add("display", displayJson);
        }
        JsonObject criteriaJson = new JsonObject();
        // Each criterion gets its own one-name group, so all are required; Minecraft's Builder
        // also offers an OR strategy, which this stub lacks.
        JsonArray requirements = new JsonArray();
        criteria.forEach((name, criterion) -> {
            criteriaJson.add(name, criterionJson(criterion));
            JsonArray requirement = new JsonArray();
            requirement.add(name);
            requirements.add(requirement);
        });
        json.add("criteria", criteriaJson);
        json.add("requirements", requirements);
        return json;
    }

    /** A criterion as JSON: its trigger's id and its conditions (the trigger's codec). */
    public static <T extends CriterionTriggerInstance> JsonObject criterionJson(Criterion<T> criterion) {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", String.valueOf(BuiltInRegistries.TRIGGER_TYPES.getKey(criterion.trigger())));
        JsonElement conditions = criterion.trigger().codec().encodeStart(JsonOps.INSTANCE, criterion.triggerInstance()).result().orElse(null);
        if (conditions instanceof JsonObject object && object.size() > 0) json.add("conditions", object);
        return json;
    }

    public static class Builder {
        private ResourceLocation parent;
        private DisplayInfo display;
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

        public static Builder advancement() {
            return new Builder();
        }

        public Builder parent(AdvancementHolder parent) {
            this.parent = parent.id();
            return this;
        }

        public Builder display(ItemStack icon, Component title, Component description, ResourceLocation background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            this.display = new DisplayInfo(icon, title, description, background, type, showToast, announceChat, hidden);
            return this;
        }

        public Builder display(ItemLike icon, Component title, Component description, ResourceLocation background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            return display(new ItemStack(icon.asItem()), title, description, background, type, showToast, announceChat, hidden);
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            if (criteria.put(name, criterion) != null) throw new IllegalArgumentException("Duplicate criterion " + name);
            return this;
        }

        /**
         * The helper is ignored here. NeoForge's form of this save uses it to check that the
         * parent advancement exists, so a missing parent passes unnoticed in this stub.
         */
        public AdvancementHolder save(Consumer<AdvancementHolder> saver, ResourceLocation id, ExistingFileHelper helper) {
            if (criteria.isEmpty()) throw new IllegalStateException(id + " has no criteria");
            AdvancementHolder holder = new AdvancementHolder(id, new Advancement(parent, display, new LinkedHashMap<>(criteria)));
            saver.accept(holder);
            return holder;
        }
    }
}
