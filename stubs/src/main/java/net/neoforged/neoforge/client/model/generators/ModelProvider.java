// Stand-in for NeoForge's ModelProvider: the models a mod generates, each a vanilla parent with textures, written as
// assets/<namespace>/models/<path>.json. A name without a folder goes in this provider's folder (block or item).
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    private final String folder;
    private final Function<ResourceLocation, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    /**
     * The helper is ignored in this stub; NeoForge keeps it to check parents and textures and to
     * track each model it generates.
     */
    protected ModelProvider(PackOutput output, String modid, String folder, Function<ResourceLocation, T> factory, ExistingFileHelper helper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
    }

    protected abstract void registerModels();

    public T getBuilder(String path) {
        ResourceLocation id = path.contains(":") ? ResourceLocation.parse(path) : ResourceLocation.fromNamespaceAndPath(modid, path);
        if (!id.getPath().contains("/")) id = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + "/" + id.getPath());
        return generatedModels.computeIfAbsent(id, factory);
    }

    public T withExistingParent(String name, String parent) {
        return withExistingParent(name, ResourceLocation.parse(parent));
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        // The parent is taken unchecked here; NeoForge looks it up through the ExistingFileHelper
        // and throws when that model file does not exist.
        return getBuilder(name).parent(new ModelFile.UncheckedModelFile(parent));
    }

    /** A model of the vanilla block parent "block/<parent>" with the textures given as key, texture pairs. */
    protected T blockParent(String name, String parent, Object... textures) {
        T model = withExistingParent(name, ResourceLocation.withDefaultNamespace("block/" + parent));
        for (int i = 0; i < textures.length; i += 2) model.texture((String) textures[i], (ResourceLocation) textures[i + 1]);
        return model;
    }

    public T cubeAll(String name, ResourceLocation texture) {
        return blockParent(name, "cube_all", "all", texture);
    }

    public T cubeColumn(String name, ResourceLocation side, ResourceLocation end) {
        return blockParent(name, "cube_column", "side", side, "end", end);
    }

    public T cross(String name, ResourceLocation cross) {
        return blockParent(name, "cross", "cross", cross);
    }

    public T slab(String name, ResourceLocation side, ResourceLocation bottom, ResourceLocation top) {
        return blockParent(name, "slab", "side", side, "bottom", bottom, "top", top);
    }

    public T slabTop(String name, ResourceLocation side, ResourceLocation bottom, ResourceLocation top) {
        return blockParent(name, "slab_top", "side", side, "bottom", bottom, "top", top);
    }

    public T stairs(String name, ResourceLocation side, ResourceLocation bottom, ResourceLocation top) {
        return blockParent(name, "stairs", "side", side, "bottom", bottom, "top", top);
    }

    public T stairsInner(String name, ResourceLocation side, ResourceLocation bottom, ResourceLocation top) {
        return blockParent(name, "inner_stairs", "side", side, "bottom", bottom, "top", top);
    }

    public T stairsOuter(String name, ResourceLocation side, ResourceLocation bottom, ResourceLocation top) {
        return blockParent(name, "outer_stairs", "side", side, "bottom", bottom, "top", top);
    }

    public T fencePost(String name, ResourceLocation texture) {
        return blockParent(name, "fence_post", "texture", texture);
    }

    public T fenceSide(String name, ResourceLocation texture) {
        return blockParent(name, "fence_side", "texture", texture);
    }

    public T fenceInventory(String name, ResourceLocation texture) {
        return blockParent(name, "fence_inventory", "texture", texture);
    }

    public T fenceGate(String name, ResourceLocation texture) {
        return blockParent(name, "template_fence_gate", "texture", texture);
    }

    public T fenceGateOpen(String name, ResourceLocation texture) {
        return blockParent(name, "template_fence_gate_open", "texture", texture);
    }

    public T fenceGateWall(String name, ResourceLocation texture) {
        return blockParent(name, "template_fence_gate_wall", "texture", texture);
    }

    public T fenceGateWallOpen(String name, ResourceLocation texture) {
        return blockParent(name, "template_fence_gate_wall_open", "texture", texture);
    }

    public T wallInventory(String name, ResourceLocation wall) {
        return blockParent(name, "wall_inventory", "wall", wall);
    }

    public T button(String name, ResourceLocation texture) {
        return blockParent(name, "button", "texture", texture);
    }

    public T buttonPressed(String name, ResourceLocation texture) {
        return blockParent(name, "button_pressed", "texture", texture);
    }

    public T buttonInventory(String name, ResourceLocation texture) {
        return blockParent(name, "button_inventory", "texture", texture);
    }

    public T pressurePlate(String name, ResourceLocation texture) {
        return blockParent(name, "pressure_plate_up", "texture", texture);
    }

    public T pressurePlateDown(String name, ResourceLocation texture) {
        return blockParent(name, "pressure_plate_down", "texture", texture);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        generatedModels.clear();
        registerModels();
        return save(cache);
    }

    CompletableFuture<?> save(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        generatedModels.forEach((id, model) -> writes.add(DataProvider.saveStable(cache, model.toJson(),
                output.getOutputFolder().resolve("assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json"))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Models: " + modid + " " + folder;
    }
}
