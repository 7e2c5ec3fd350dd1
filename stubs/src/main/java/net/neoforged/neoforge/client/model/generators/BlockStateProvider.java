// Stand-in for NeoForge's BlockStateProvider: the block state files of a mod's blocks (assets/<ns>/blockstates/) and
// the block models they use, with the vanilla shapes (cube, column, door, trapdoor, slab, wall, sign). Shapes read
// the vanilla property names (facing, half, hinge, open, type, axis, up, north...) of each state that has them.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    private static final Map<String, Integer> YAW = Map.of("south", 0, "west", 90, "north", 180, "east", 270);

    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider blockModels;
    private final Map<Block, Object> registeredBlocks = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper helper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, helper);
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        blockModels.generatedModels.clear();
        registeredBlocks.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        writes.add(blockModels.save(cache));
        registeredBlocks.forEach((block, builder) -> {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            JsonObject json = builder instanceof VariantBlockStateBuilder variants ? variants.toJson() : ((MultiPartBlockStateBuilder) builder).toJson();
            writes.add(DataProvider.saveStable(cache, json, output.getOutputFolder().resolve("assets/" + id.getNamespace() + "/blockstates/" + id.getPath() + ".json")));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Block States: " + modid;
    }

    public BlockModelProvider models() {
        return blockModels;
    }

    public ResourceLocation blockTexture(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        // A block already given a multipart builder fails here with a ClassCastException; NeoForge
        // checks the builder's kind first and fails with its own precondition error.
        return (VariantBlockStateBuilder) registeredBlocks.computeIfAbsent(block, VariantBlockStateBuilder::new);
    }

    public MultiPartBlockStateBuilder getMultipartBuilder(Block block) {
        return (MultiPartBlockStateBuilder) registeredBlocks.computeIfAbsent(block, b -> new MultiPartBlockStateBuilder());
    }

    public void simpleBlock(Block block) {
        simpleBlock(block, blockModels.cubeAll(name(block), blockTexture(block)));
    }

    public void simpleBlock(Block block, ModelFile model) {
        getVariantBuilder(block).setAll(new ConfiguredModel(model, 0, 0, false));
    }

    public void horizontalBlock(Block block, ResourceLocation side, ResourceLocation front, ResourceLocation top) {
        ModelFile model = blockModels.blockParent(name(block), "orientable", "side", side, "front", front, "top", top);
        getVariantBuilder(block).forAllStates(state -> one(model, 0, (yaw(state) + 180) % 360, false));
    }

    public void logBlock(RotatedPillarBlock block) {
        ResourceLocation side = blockTexture(block);
        ResourceLocation end = ResourceLocation.fromNamespaceAndPath(side.getNamespace(), side.getPath() + "_top");
        ModelFile vertical = blockModels.cubeColumn(name(block), side, end);
        ModelFile horizontal = blockModels.blockParent(name(block) + "_horizontal", "cube_column_horizontal", "side", side, "end", end);
        getVariantBuilder(block).forAllStates(state -> switch (String.valueOf(value(state, "axis"))) {
            case "x" -> one(horizontal, 90, 90, false);
            case "z" -> one(horizontal, 90, 0, false);
            default -> one(vertical, 0, 0, false);
        });
    }

    public void doorBlockWithRenderType(DoorBlock block, ResourceLocation bottom, ResourceLocation top, String renderType) {
        String name = name(block);
        Map<String, ModelFile> models = new LinkedHashMap<>();
        for (String half : new String[] {"bottom", "top"}) {
            for (String hinge : new String[] {"left", "right"}) {
                for (String open : new String[] {"", "_open"}) {
                    String shape = "door_" + half + "_" + hinge + open;
                    models.put(shape, blockModels.blockParent(name + "_" + half + "_" + hinge + open, shape, "bottom", bottom, "top", top).renderType(renderType));
                }
            }
        }
        getVariantBuilder(block).forAllStatesExcept(state -> {
            boolean right = "right".equals(value(state, "hinge"));
            boolean open = "true".equals(value(state, "open"));
            int yRot = (yaw(state) + 90 + (open ? 90 : 0) + (right && open ? 180 : 0)) % 360;
            String half = "upper".equals(value(state, "half")) ? "top" : "bottom";
            return one(models.get("door_" + half + "_" + (right ? "right" : "left") + (open ? "_open" : "")), 0, yRot, false);
        }, ignored(block, "powered"));
    }

    public void trapdoorBlockWithRenderType(TrapDoorBlock block, ResourceLocation texture, boolean orientable, String renderType) {
        String name = name(block);
        String template = orientable ? "template_orientable_trapdoor_" : "template_trapdoor_";
        ModelFile bottom = blockModels.blockParent(name + "_bottom", template + "bottom", "texture", texture).renderType(renderType);
        ModelFile top = blockModels.blockParent(name + "_top", template + "top", "texture", texture).renderType(renderType);
        ModelFile open = blockModels.blockParent(name + "_open", template + "open", "texture", texture).renderType(renderType);
        getVariantBuilder(block).forAllStatesExcept(state -> {
            boolean isOpen = "true".equals(value(state, "open"));
            boolean isTop = "top".equals(value(state, "half"));
            int xRot = 0;
            int yRot = yaw(state) + 180;
            if (orientable && isOpen && isTop) {
                xRot += 180;
                yRot += 180;
            }
            if (!orientable && !isOpen) yRot = 0;
            return one(isOpen ? open : isTop ? top : bottom, xRot, yRot % 360, false);
        }, ignored(block, "powered", "waterlogged"));
    }

    public void slabBlock(SlabBlock block, ResourceLocation doubleSlab, ResourceLocation texture) {
        String name = name(block);
        ModelFile bottom = blockModels.slab(name, texture, texture, texture);
        ModelFile top = blockModels.slabTop(name + "_top", texture, texture, texture);
        ModelFile full = new ModelFile.UncheckedModelFile(doubleSlab);
        getVariantBuilder(block).forAllStatesExcept(state -> switch (String.valueOf(value(state, "type"))) {
            case "top" -> one(top, 0, 0, false);
            case "double" -> one(full, 0, 0, false);
            default -> one(bottom, 0, 0, false);
        }, ignored(block, "waterlogged"));
    }

    public void wallBlock(WallBlock block, ResourceLocation texture) {
        String name = name(block);
        ModelFile post = blockModels.blockParent(name + "_post", "template_wall_post", "wall", texture);
        ModelFile side = blockModels.blockParent(name + "_side", "template_wall_side", "wall", texture);
        ModelFile tall = blockModels.blockParent(name + "_side_tall", "template_wall_side_tall", "wall", texture);
        MultiPartBlockStateBuilder builder = getMultipartBuilder(block);
        builder.part().modelFile(post).addModel().condition("up", "true");
        String[] directions = {"north", "east", "south", "west"};
        for (int i = 0; i < directions.length; i++) {
            builder.part().modelFile(side).rotationY(i * 90).uvLock(true).addModel().condition(directions[i], "low");
            builder.part().modelFile(tall).rotationY(i * 90).uvLock(true).addModel().condition(directions[i], "tall");
        }
    }

    public void signBlock(StandingSignBlock sign, WallSignBlock wallSign, ResourceLocation texture) {
        ModelFile model = blockModels.getBuilder(name(sign)).texture("particle", texture);
        simpleBlock(sign, model);
        simpleBlock(wallSign, model);
    }

    public void hangingSignBlock(CeilingHangingSignBlock sign, WallHangingSignBlock wallSign, ResourceLocation texture) {
        ModelFile model = blockModels.getBuilder(name(sign)).texture("particle", texture);
        simpleBlock(sign, model);
        simpleBlock(wallSign, model);
    }

    private static String name(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block).getPath();
    }

    private static ConfiguredModel[] one(ModelFile model, int xRot, int yRot, boolean uvLock) {
        return new ConfiguredModel[] {new ConfiguredModel(model, xRot, yRot, uvLock)};
    }

    /** The name of the state's value of the property of that name, or null when the block has no such property. */
    private static String value(BlockState state, String property) {
        for (Property<?> candidate : state.getValues().keySet()) {
            if (candidate.getName().equals(property)) return VariantBlockStateBuilder.valueName(state, candidate);
        }
        return null;
    }

    private static int yaw(BlockState state) {
        String facing = value(state, "facing");
        return facing == null ? 0 : YAW.getOrDefault(facing, 0);
    }

    private static Property<?>[] ignored(Block block, String... names) {
        List<String> list = List.of(names);
        return block.getStateDefinition().getProperties().stream().filter(p -> list.contains(p.getName())).toArray(Property<?>[]::new);
    }
}
