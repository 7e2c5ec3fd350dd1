/*
 * Generates block states, block and item models and English names for a mod's blocks from a single
 * list of registrations. The constructor wraps three NeoForge data providers. Each provider's
 * generation hook raises its own flag, runs the abstract registerAssets(), then lowers the flag
 * again. A subclass writes one registerAssets() that calls the protected helpers, and each helper
 * emits only the output whose flag is raised. So one list of helper calls drives all three
 * providers, and each provider sees only its own kind of output.
 */
package net.elvador.jackpot.datagen;

import net.elvador.jackpot.block.AvariceButtonBlock;
import net.elvador.jackpot.block.AvariceFenceBlock;
import net.elvador.jackpot.block.AvariceFenceGateBlock;
import net.elvador.jackpot.block.AvaricePlankBlock;
import net.elvador.jackpot.block.AvaricePressurePlateBlock;
import net.elvador.jackpot.block.AvariceSlabBlock;
import net.elvador.jackpot.block.AvariceStairBlock;
import net.elvador.jackpot.block.CabochonPillarBlock;
import net.elvador.jackpot.block.CueStickBlock;
import net.elvador.jackpot.block.PoolTableBlock;
import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.data.LanguageProvider;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Base for an asset generator. Subclasses implement registerAssets() and hand the three providers
 * from the getters to the data generator.
 */
public abstract class JackpotAssetProvider {
    /**
     * Each field holds an anonymous provider whose generation hook re-enters registerAssets() on
     * this same object.
     */
    protected final BlockStateProvider blockStateProvider;
    protected final ItemModelProvider itemModelProvider;
    protected final LanguageProvider languageProvider;

    /**
     * Mode flags shared by all helpers. At most one is raised at a time, during the matching
     * provider's hook; outside those hooks every helper does nothing.
     */
    private boolean genBlocks = false;
    private boolean genItems = false;
    private boolean genLang = false;

    /**
     * Builds the three providers. Blocks and items use the given mod id and file helper. The
     * language provider is fixed to the en_us locale.
     */
    public JackpotAssetProvider(PackOutput output, String modid, ExistingFileHelper helper) {
        this.blockStateProvider = new BlockStateProvider(output, modid, helper) {
            @Override
            protected void registerStatesAndModels() {
                // The flag must be raised before registerAssets() and lowered after it, or helpers
                // would skip block output or leak it into another provider's run.
                genBlocks = true;
                registerAssets();
                genBlocks = false;
            }
        };

        this.itemModelProvider = new ItemModelProvider(output, modid, helper) {
            @Override
            protected void registerModels() {
                genItems = true;
                registerAssets();
                genItems = false;
            }
        };

        this.languageProvider = new LanguageProvider(output, modid, "en_us") {
            @Override
            protected void addTranslations() {
                genLang = true;
                registerAssets();
                genLang = false;
            }
        };
    }

    /**
     * Called once per provider run, so three times in total. It must make the same helper calls
     * each time, so that every block gets its state, item model and name.
     */
    protected abstract void registerAssets();

    /**
     * Full cube with one texture on all faces. The item model uses the block model as its parent.
     */
    protected void simpleBlock(DeferredBlock<Block> block, String name) {
        if (genBlocks) blockStateProvider.simpleBlock(block.get());
        if (genItems) itemModelProvider.simpleBlockItem(block.get());
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Horizontally rotatable block. Its three textures are derived from the block's default
     * texture by suffix, and the item reuses the block model.
     */
    protected void horizontalBlock(DeferredBlock<Block> block, String name) {
        if (genBlocks) {
            ResourceLocation side = blockStateProvider.blockTexture(block.get());
            // The texture is block/<name>, so a block named kiln would use block/kiln_front and
            // block/kiln_top for its front and top.
            ResourceLocation front = ResourceLocation.fromNamespaceAndPath(side.getNamespace(), side.getPath() + "_front");
            ResourceLocation top = ResourceLocation.fromNamespaceAndPath(side.getNamespace(), side.getPath() + "_top");
            blockStateProvider.horizontalBlock(block.get(), side, front, top);
        }
        if (genItems) itemModelProvider.simpleBlockItem(block.get());
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Axis-rotated pillar using the standard log layout of a side texture plus a _top end texture.
     */
    protected void pillarBlock(DeferredBlock<? extends RotatedPillarBlock> block, String name) {
        if (genBlocks) blockStateProvider.logBlock(block.get());
        if (genItems) itemModelProvider.simpleBlockItem(block.get());
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Same output as pillarBlock for an untyped holder. The cast throws ClassCastException unless
     * the registered block is a RotatedPillarBlock.
     */
    protected void logBlock(DeferredBlock<Block> block, String name) {
        if (genBlocks) blockStateProvider.logBlock((RotatedPillarBlock) block.get());
        if (genItems) itemModelProvider.simpleBlockItem(block.get());
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Door with separate lower and upper textures, rendered with the cutout layer so transparent
     * pixels show through.
     */
    protected void doorBlock(DeferredBlock<? extends DoorBlock> block, String name) {
        if (genBlocks) {
            ResourceLocation texture = blockStateProvider.blockTexture(block.get());
            ResourceLocation bottom = ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), texture.getPath() + "_bottom");
            ResourceLocation top = ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), texture.getPath() + "_top");
            blockStateProvider.doorBlockWithRenderType(block.get(), bottom, top, "cutout");
        }
        // The door item is a flat generated item that uses its own item texture, not the block
        // model.
        if (genItems) itemModelProvider.basicItem(block.get().asItem());
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Plant-style crossed-plane model with cutout rendering, named after the block id.
     */
    protected void crossBlock(DeferredBlock<Block> block, String name) {
        if (genBlocks) {
            blockStateProvider.simpleBlock(block.get(), blockStateProvider.models().cross(block.getId().getPath(), blockStateProvider.blockTexture(block.get())).renderType("cutout"));
        }
        if (genItems) {
            // The inventory icon is a flat generated item drawn from the block texture, so no
            // separate item texture is needed.
            itemModelProvider.withExistingParent(block.getId().getPath(), "item/generated")
                    .texture("layer0", "block/" + block.getId().getPath());
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Trapdoor with cutout rendering. The orientable flag passes through to decide whether the
     * model turns with the block's facing.
     */
    protected void trapdoorBlock(DeferredBlock<? extends TrapDoorBlock> block, String name, boolean orientable) {
        if (genBlocks) {
            ResourceLocation texture = blockStateProvider.blockTexture(block.get());
            blockStateProvider.trapdoorBlockWithRenderType(block.get(), texture, orientable, "cutout");
        }
        if (genItems) {
            // Parents the item to the _bottom model that trapdoorBlockWithRenderType generates, so
            // the item shows a closed trapdoor lying flat.
            itemModelProvider.withExistingParent(block.getId().getPath(),
                    ResourceLocation.fromNamespaceAndPath(block.getId().getNamespace(), "block/" + block.getId().getPath() + "_bottom"));
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Slab whose textures come from baseBlock. Its double-slab state reuses the base block's model
     * instead of getting a new one.
     */
    protected void slabBlock(DeferredBlock<? extends SlabBlock> block, DeferredBlock<? extends Block> baseBlock, String name) {
        if (genBlocks) {
            ResourceLocation texture = blockStateProvider.blockTexture(baseBlock.get());
            // This location is only valid if a model for baseBlock exists under block/<basePath>,
            // for example from an earlier simpleBlock call.
            ResourceLocation baseModel = ResourceLocation.fromNamespaceAndPath(baseBlock.getId().getNamespace(), "block/" + baseBlock.getId().getPath());
            blockStateProvider.slabBlock(block.get(), baseModel, texture);
        }
        if (genItems) itemModelProvider.simpleBlockItem(block.get());
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Wall textured from baseBlock. The item uses the wall inventory model built from the same
     * texture.
     */
    protected void wallBlock(DeferredBlock<? extends WallBlock> block, DeferredBlock<? extends Block> baseBlock, String name) {
        if (genBlocks) {
            ResourceLocation texture = blockStateProvider.blockTexture(baseBlock.get());
            blockStateProvider.wallBlock(block.get(), texture);
        }
        if (genItems) {
            ResourceLocation texture = blockStateProvider.blockTexture(baseBlock.get());
            itemModelProvider.wallInventory(block.getId().getPath(), texture);
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Full cube whose VARIANT state property picks one of the given textures. Each variant value
     * gets its own cube_all model named <path>_<variant>.
     */
    protected void randomPlankBlock(DeferredBlock<Block> block, String name, ResourceLocation... textures) {
        if (genBlocks) {
            blockStateProvider.getVariantBuilder(block.get()).forAllStatesExcept(state -> {
                int variant = state.getValue(AvaricePlankBlock.VARIANT);
                // The modulo wraps variant values past the end of the list. With 3 textures,
                // variant 4 uses textures[1]. An empty array makes this throw ArithmeticException.
                ResourceLocation tex = textures[variant % textures.length];
                ModelFile target = blockStateProvider.models().cubeAll(block.getId().getPath() + "_" + variant, tex);
                return ConfiguredModel.builder().modelFile(target).build();
            });
        }
        if (genItems) {
            // The namespace is fixed to jackpot, and the item points at the variant 0 model, so
            // inventory always shows the first texture.
            itemModelProvider.withExistingParent(block.getId().getPath(),
                    "jackpot:block/" + block.getId().getPath() + "_0");
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Slab with a textured variant per VARIANT value. Each variant gets bottom, top and double
     * models, named <path>_N, <path>_top_N and <path>_double_N.
     */
    protected void randomSlabBlock(DeferredBlock<? extends SlabBlock> block, String name, ResourceLocation... textures) {
        if (genBlocks) {
            String path = block.getId().getPath();
            // WATERLOGGED is excluded, so waterlogged and dry states share one model entry.
            blockStateProvider.getVariantBuilder(block.get()).forAllStatesExcept(state -> {
                int variant = state.getValue(AvariceSlabBlock.VARIANT);
                SlabType type = state.getValue(SlabBlock.TYPE);
                ResourceLocation tex = textures[variant % textures.length];
                ModelFile target;
                if (type == SlabType.DOUBLE) {
                    target = blockStateProvider.models().cubeAll(path + "_double_" + variant, tex);
                } else if (type == SlabType.TOP) {
                    target = blockStateProvider.models().slabTop(path + "_top_" + variant, tex, tex, tex);
                } else {
                    target = blockStateProvider.models().slab(path + "_" + variant, tex, tex, tex);
                }
                return ConfiguredModel.builder().modelFile(target).build();
            }, SlabBlock.WATERLOGGED);
        }
        if (genItems) {
            itemModelProvider.withExistingParent(block.getId().getPath(),
                    "jackpot:block/" + block.getId().getPath() + "_0");
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Stairs with a textured variant per VARIANT value. Each variant gets straight, inner-corner
     * and outer-corner models. Facing, half and shape then choose a rotation, and WATERLOGGED is
     * ignored.
     */
    protected void randomStairBlock(DeferredBlock<? extends StairBlock> block, String name, ResourceLocation... textures) {
        if (genBlocks) {
            String path = block.getId().getPath();
            blockStateProvider.getVariantBuilder(block.get()).forAllStatesExcept(state -> {
                int variant = state.getValue(AvariceStairBlock.VARIANT);
                ResourceLocation tex = textures[variant % textures.length];
                Direction facing = state.getValue(StairBlock.FACING);
                Half half = state.getValue(StairBlock.HALF);
                StairsShape shape = state.getValue(StairBlock.SHAPE);

                ModelFile target;
                // Both left and right corners share one inner or one outer model. Only the
                // rotation below tells them apart.
                if (shape == StairsShape.STRAIGHT) {
                    target = blockStateProvider.models().stairs(path + "_" + variant, tex, tex, tex);
                } else if (shape == StairsShape.INNER_LEFT || shape == StairsShape.INNER_RIGHT) {
                    target = blockStateProvider.models().stairsInner(path + "_inner_" + variant, tex, tex, tex);
                } else {
                    target = blockStateProvider.models().stairsOuter(path + "_outer_" + variant, tex, tex, tex);
                }

                // Top-half stairs are flipped upside down by a 180-degree X rotation.
                int xRot = half == Half.TOP ? 180 : 0;
                int yRot = 0;
                // In the unrotated model the straight stair faces east, so east is 0, south 90,
                // west 180 and north 270. On the bottom half, left corners use that table minus
                // 90, so a north-facing inner-left corner gets 180.
                if (half == Half.BOTTOM) {
                    if (shape == StairsShape.STRAIGHT) {
                        yRot = facing == Direction.NORTH ? 270 : facing == Direction.SOUTH ? 90 : facing == Direction.WEST ? 180 : 0;
                    } else if (shape == StairsShape.INNER_LEFT) {
                        yRot = facing == Direction.NORTH ? 180 : facing == Direction.SOUTH ? 0 : facing == Direction.WEST ? 90 : 270;
                    } else if (shape == StairsShape.INNER_RIGHT) {
                        yRot = facing == Direction.NORTH ? 270 : facing == Direction.SOUTH ? 90 : facing == Direction.WEST ? 180 : 0;
                    } else if (shape == StairsShape.OUTER_LEFT) {
                        yRot = facing == Direction.NORTH ? 180 : facing == Direction.SOUTH ? 0 : facing == Direction.WEST ? 90 : 270;
                    } else if (shape == StairsShape.OUTER_RIGHT) {
                        yRot = facing == Direction.NORTH ? 270 : facing == Direction.SOUTH ? 90 : facing == Direction.WEST ? 180 : 0;
                    }
                } else {
                    // The X flip mirrors corner handedness. On the top half, left corners
                    // therefore keep the straight table and right corners add 90. For example, a
                    // top west-facing outer-right stair gets x=180 and y=270.
                    if (shape == StairsShape.STRAIGHT) {
                        yRot = facing == Direction.NORTH ? 270 : facing == Direction.SOUTH ? 90 : facing == Direction.WEST ? 180 : 0;
                    }
                    else if (shape == StairsShape.INNER_LEFT) {
                        yRot = facing == Direction.NORTH ? 270 : facing == Direction.SOUTH ? 90 : facing == Direction.WEST ? 180 : 0;
                    }
                    else if (shape == StairsShape.INNER_RIGHT) {
                        yRot = facing == Direction.NORTH ? 0 : facing == Direction.SOUTH ? 180 : facing == Direction.WEST ? 270 : 90;
                    }
                    else if (shape == StairsShape.OUTER_LEFT) {
                        yRot = facing == Direction.NORTH ? 270 : facing == Direction.SOUTH ? 90 : facing == Direction.WEST ? 180 : 0;
                    }
                    else if (shape == StairsShape.OUTER_RIGHT) {
                        yRot = facing == Direction.NORTH ? 0 : facing == Direction.SOUTH ? 180 : facing == Direction.WEST ? 270 : 90;
                    }
                }

                // UV lock is turned on whenever any rotation is applied, so wood grain stays
                // aligned to the world rather than turning with the model.
                return ConfiguredModel.builder().modelFile(target).rotationX(xRot).rotationY(yRot).uvLock(xRot != 0 || yRot != 0).build();
            }, StairBlock.WATERLOGGED);
        }
        if (genItems) {
            itemModelProvider.withExistingParent(block.getId().getPath(),
                    "jackpot:block/" + block.getId().getPath() + "_0");
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Multipart fence. For each texture index i it adds a post and four side parts, each
     * conditioned on VARIANT equal to i, so only the matching variant's parts render.
     */
    protected void randomFenceBlock(DeferredBlock<? extends FenceBlock> block, String name, ResourceLocation... textures) {
        if (genBlocks) {
            String path = block.getId().getPath();
            var builder = blockStateProvider.getMultipartBuilder(block.get());
            // The index i is used directly as the VARIANT value here, without the modulo the other
            // helpers use. Each entry of textures therefore pairs with exactly one variant value.
            for (int i = 0; i < textures.length; i++) {
                ResourceLocation tex = textures[i];
                var post = blockStateProvider.models().fencePost(path + "_post_" + i, tex);
                var side = blockStateProvider.models().fenceSide(path + "_side_" + i, tex);

                builder.part().modelFile(post).addModel()
                        .condition(AvariceFenceBlock.VARIANT, i).end();
                // The north side is the unrotated side model. East, south and west reuse it turned
                // by 90, 180 and 270 degrees, and each part is shown only when that side's
                // connection is true.
                builder.part().modelFile(side).uvLock(true).addModel()
                        .condition(FenceBlock.NORTH, true)
                        .condition(AvariceFenceBlock.VARIANT, i).end();
                builder.part().modelFile(side).rotationY(90).uvLock(true).addModel()
                        .condition(FenceBlock.EAST, true)
                        .condition(AvariceFenceBlock.VARIANT, i).end();
                builder.part().modelFile(side).rotationY(180).uvLock(true).addModel()
                        .condition(FenceBlock.SOUTH, true)
                        .condition(AvariceFenceBlock.VARIANT, i).end();
                builder.part().modelFile(side).rotationY(270).uvLock(true).addModel()
                        .condition(FenceBlock.WEST, true)
                        .condition(AvariceFenceBlock.VARIANT, i).end();
            }
        }
        if (genItems) {
            // The inventory model always uses the first texture. An empty array throws
            // ArrayIndexOutOfBoundsException here.
            itemModelProvider.fenceInventory(block.getId().getPath(), textures[0]);
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Fence gate with a textured variant per VARIANT value. For each variant it picks one of four
     * models from the in-wall and open states, ignoring POWERED.
     */
    protected void randomFenceGateBlock(DeferredBlock<? extends FenceGateBlock> block, String name, ResourceLocation... textures) {
        if (genBlocks) {
            String path = block.getId().getPath();
            blockStateProvider.getVariantBuilder(block.get()).forAllStatesExcept(state -> {
                int variant = state.getValue(AvariceFenceGateBlock.VARIANT);
                ResourceLocation tex = textures[variant % textures.length];
                boolean inWall = state.getValue(FenceGateBlock.IN_WALL);
                boolean open = state.getValue(FenceGateBlock.OPEN);
                Direction facing = state.getValue(FenceGateBlock.FACING);

                ModelFile target;
                if (inWall) {
                    target = open ? blockStateProvider.models().fenceGateWallOpen(path + "_wall_open_" + variant, tex)
                            : blockStateProvider.models().fenceGateWall(path + "_wall_" + variant, tex);
                } else {
                    target = open ? blockStateProvider.models().fenceGateOpen(path + "_open_" + variant, tex)
                            : blockStateProvider.models().fenceGate(path + "_" + variant, tex);
                }

                // The gate model faces south when unrotated, so south is 0, west 90, north 180 and
                // east 270. An east-facing, open gate in a wall uses <path>_wall_open_N turned
                // 270.
                int yRot = facing == Direction.EAST ? 270 :
                        facing == Direction.SOUTH ? 0 :
                                facing == Direction.WEST ? 90 : 180;

                return ConfiguredModel.builder().modelFile(target).rotationY(yRot).uvLock(true).build();
            }, FenceGateBlock.POWERED);
        }
        if (genItems) {
            itemModelProvider.withExistingParent(block.getId().getPath(),
                    "jackpot:block/" + block.getId().getPath() + "_0");
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Button with a textured variant per VARIANT value. POWERED selects the pressed model, and
     * face plus facing set the rotation.
     */
    protected void randomButtonBlock(DeferredBlock<? extends ButtonBlock> block, String name, ResourceLocation... textures) {
        if (genBlocks) {
            String path = block.getId().getPath();
            blockStateProvider.getVariantBuilder(block.get()).forAllStatesExcept(state -> {
                int variant = state.getValue(AvariceButtonBlock.VARIANT);
                ResourceLocation tex = textures[variant % textures.length];
                boolean powered = state.getValue(ButtonBlock.POWERED);
                AttachFace face = state.getValue(ButtonBlock.FACE);
                Direction facing = state.getValue(ButtonBlock.FACING);

                ModelFile target = powered ? blockStateProvider.models().buttonPressed(path + "_pressed_" + variant, tex)
                        : blockStateProvider.models().button(path + "_" + variant, tex);

                // Floor buttons stay upright, wall buttons tip 90 degrees onto their side, and
                // ceiling buttons flip 180 degrees.
                int xRot = face == AttachFace.FLOOR ? 0 :
                        face == AttachFace.WALL ? 90 : 180;
                int yRot = 0;
                // The X flip reverses the button's direction, so ceiling buttons add 180 to the
                // floor table. North becomes 180 and east becomes 270.
                if (face == AttachFace.CEILING) {
                    yRot = facing == Direction.NORTH ? 180 :
                            facing == Direction.EAST ? 270 :
                                    facing == Direction.SOUTH ? 0 : 90;
                } else if (face == AttachFace.FLOOR) {
                    yRot = facing == Direction.NORTH ? 0 :
                            facing == Direction.EAST ? 90 :
                                    facing == Direction.SOUTH ? 180 : 270;
                } else { // WALL
                    yRot = facing == Direction.NORTH ? 0 :
                            facing == Direction.EAST ? 90 :
                                    facing == Direction.SOUTH ? 180 : 270;
                }

                // UV lock is on only for wall buttons, the one case where the X rotation turns a
                // side face toward the viewer.
                return ConfiguredModel.builder().modelFile(target).rotationX(xRot).rotationY(yRot).uvLock(face == AttachFace.WALL).build();
            });
        }
        if (genItems) {
            // Inventory model built from the first texture only.
            itemModelProvider.buttonInventory(block.getId().getPath(), textures[0]);
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Pressure plate with a textured variant per VARIANT value. Powered states use the
     * pressed-down model, and every state keeps the default rotation.
     */
    protected void randomPressurePlateBlock(DeferredBlock<? extends PressurePlateBlock> block, String name, ResourceLocation... textures) {
        if (genBlocks) {
            String path = block.getId().getPath();
            blockStateProvider.getVariantBuilder(block.get()).forAllStatesExcept(state -> {
                int variant = state.getValue(AvaricePressurePlateBlock.VARIANT);
                ResourceLocation tex = textures[variant % textures.length];
                boolean powered = state.getValue(PressurePlateBlock.POWERED);

                ModelFile target = powered ? blockStateProvider.models().pressurePlateDown(path + "_down_" + variant, tex)
                        : blockStateProvider.models().pressurePlate(path + "_" + variant, tex);

                return ConfiguredModel.builder().modelFile(target).build();
            });
        }
        // The item points at the unpressed variant 0 model.
        if (genItems) {
            itemModelProvider.withExistingParent(block.getId().getPath(),
                    "jackpot:block/" + block.getId().getPath() + "_0");
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Standing sign plus its wall form, both with particleTexture. The casts throw
     * ClassCastException if the holders are not a StandingSignBlock and a WallSignBlock.
     */
    protected void signBlock(DeferredBlock<? extends Block> block, DeferredBlock<? extends Block> wallBlock, String name, ResourceLocation particleTexture) {
        if (genBlocks) {
            blockStateProvider.signBlock((StandingSignBlock) block.get(),
                    (WallSignBlock) wallBlock.get(), particleTexture);
        }
        // The sign item is a flat item using item/<path>. Only the standing block receives a
        // language entry.
        if (genItems) {
            itemModelProvider.basicItem(block.getId());
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Ceiling hanging sign plus its wall form, with the same casting rule as signBlock and the
     * same item and name handling.
     */
    protected void hangingSignBlock(DeferredBlock<? extends Block> block, DeferredBlock<? extends Block> wallBlock, String name, ResourceLocation particleTexture) {
        if (genBlocks) {
            blockStateProvider.hangingSignBlock((CeilingHangingSignBlock) block.get(),
                    (WallHangingSignBlock) wallBlock.get(), particleTexture);
        }
        if (genItems) {
            itemModelProvider.basicItem(block.getId());
        }
        if (genLang) languageProvider.add(block.get(), name);
    }

    /**
     * Pillar with three looks, chosen by the LIT and ALT states. Every texture is derived by
     * suffix from the block's default texture.
     */
    protected void cabochonPillarBlock(DeferredBlock<? extends CabochonPillarBlock> block, String name) {

            if (genBlocks) {
                var baseName = blockStateProvider.blockTexture(block.get());

                var sideOff = ResourceLocation.fromNamespaceAndPath(baseName.getNamespace(), baseName.getPath());
                var topOff = ResourceLocation.fromNamespaceAndPath(baseName.getNamespace(), baseName.getPath() + "_top");

                var sideOn = ResourceLocation.fromNamespaceAndPath(baseName.getNamespace(), baseName.getPath() + "_on");
                var sideOnAlt = ResourceLocation.fromNamespaceAndPath(baseName.getNamespace(), baseName.getPath() + "_on_alt");
                var topOn = ResourceLocation.fromNamespaceAndPath(baseName.getNamespace(), baseName.getPath() + "_top_on");
                var topOnAlt = ResourceLocation.fromNamespaceAndPath(baseName.getNamespace(), baseName.getPath() + "_top_on_alt");

                // The unlit model takes the block's own texture path as its name, so it is the
                // model that simpleBlockItem later uses for the item.
                ModelFile pillarOff = blockStateProvider.models().cubeColumn(baseName.getPath(), sideOff, topOff);
                ModelFile pillarOn = blockStateProvider.models().cubeColumn(baseName.getPath() + "_on", sideOn, topOn);
                ModelFile pillarOnAlt = blockStateProvider.models().cubeColumn(baseName.getPath() + "_on_alt", sideOnAlt, topOnAlt);

                blockStateProvider.getVariantBuilder(block.get()).forAllStates(state -> {
                    Direction.Axis axis = state.getValue(RotatedPillarBlock.AXIS);
                    boolean lit = state.getValue(CabochonPillarBlock.LIT);
                    boolean alt = state.getValue(CabochonPillarBlock.ALT);

                    // Y-axis pillars use the model as it is. Z tips it 90 degrees on X, and X adds
                    // a 90-degree Y turn to that, the same rotations used for logs.
                    int xRot = 0;
                    int yRot = 0;
                    if (axis == Direction.Axis.X) {
                        xRot = 90;
                        yRot = 90;
                    } else if (axis == Direction.Axis.Z) {
                        xRot = 90;
                    }

                    ModelFile targetModel;
                    // ALT matters only while lit. An unlit pillar uses the off model whatever ALT
                    // is. A lit, alt pillar on the X axis uses pillarOnAlt with x=90 and y=90.
                    if (!lit) {
                        targetModel = pillarOff;
                    } else {
                        targetModel = alt ? pillarOnAlt : pillarOn;
                    }

                    return ConfiguredModel.builder()
                            .modelFile(targetModel)
                            .rotationX(xRot)
                            .rotationY(yRot)
                            .build();
                });
            }

        if (genItems) {
            itemModelProvider.simpleBlockItem(block.get());
        }

        if (genLang) {
            languageProvider.add(block.get(), name);
        }
    }

    /**
     * Cue stick rack. The STICKS count picks one of four models under jackpot:block, and facing
     * turns the model.
     */
    protected void cueStickBlock(DeferredBlock<Block> block, String name) {
        if (genBlocks) {
            // Unchecked model files are not validated against existing resources, so these models
            // must be supplied as resources outside this generator.
            ModelFile one = new ModelFile.UncheckedModelFile(ResourceLocation.fromNamespaceAndPath("jackpot", "block/cue_stick"));
            ModelFile two = new ModelFile.UncheckedModelFile(ResourceLocation.fromNamespaceAndPath("jackpot", "block/two_cue_stick"));
            ModelFile three = new ModelFile.UncheckedModelFile(ResourceLocation.fromNamespaceAndPath("jackpot", "block/three_cue_stick"));
            ModelFile four = new ModelFile.UncheckedModelFile(ResourceLocation.fromNamespaceAndPath("jackpot", "block/four_cue_stick"));

            blockStateProvider.getVariantBuilder(block.get()).forAllStates(state -> {
                int sticks = state.getValue(CueStickBlock.STICKS);
                Direction facing = state.getValue(CueStickBlock.FACING);

                // Any count other than 2, 3 or 4, including 1, falls back to the single-stick
                // model.
                ModelFile model = switch (sticks) {
                    case 2 -> two;
                    case 3 -> three;
                    case 4 -> four;
                    default -> one;
                };

                // The model faces south when unrotated. The default branch covers the vertical
                // directions, which get the same 180 as north.
                int yRot = switch (facing) {
                    case NORTH -> 180;
                    case EAST -> 270;
                    case SOUTH -> 0;
                    case WEST -> 90;
                    default -> 180;
                };

                return ConfiguredModel.builder().modelFile(model).rotationY(yRot).build();
            });
        }
        if (genItems) {
            // The item id is fixed to jackpot:cue_stick rather than taken from the block. It gets
            // a handheld model textured from item/cue_stick.
            itemModelProvider.handheldItem(ResourceLocation.fromNamespaceAndPath("jackpot", "cue_stick"));
        }
        if (genLang) {
            languageProvider.add(block.get(), name);
        }
    }

    /**
     * Two-block pool table in a given colour. The foot half renders the whole table, and the head
     * half renders nothing.
     */
    protected void poolTableBlock(DeferredBlock<Block> block, String name, String color) {
        if (genBlocks) {
            // Generates block/pool_table_<color> as a child of the jackpot:block/pool_table model.
            // It swaps in the colour texture for texture 0 and the particle texture.
            var poolTableModel = blockStateProvider.models().withExistingParent("block/pool_table_" + color, "jackpot:block/pool_table")
                    .texture("0", "jackpot:block/pool_table_" + color)
                    .texture("particle", "jackpot:block/pool_table_" + color);
            // A model with no parent or elements, so it draws nothing. Every colour shares the one
            // empty model.
            var emptyModel = blockStateProvider.models().getBuilder("empty");

            blockStateProvider.getVariantBuilder(block.get()).forAllStates(state -> {
                var part = state.getValue(PoolTableBlock.PART);
                var facing = state.getValue(PoolTableBlock.FACING);

                // Direction.toYRot gives south 0, west 90, north 180 and east 270.
                int yRot = (int) facing.toYRot();

                if (part == BedPart.FOOT) {
                    // The 180 offset makes north-facing tables unrotated: (180 + 180) % 360 = 0,
                    // and east gives (270 + 180) % 360 = 90.
                    return ConfiguredModel.builder().modelFile(poolTableModel).rotationY((yRot + 180) % 360).build();
                } else {
                    return ConfiguredModel.builder().modelFile(emptyModel).build();
                }
            });
        }
        if (genItems) {
            itemModelProvider.basicItem(block.getId());
        }
        if (genLang) {
            languageProvider.add(block.get(), name);
        }
    }

    /**
     * Exposes the wrapped providers so they can be registered with the data generator. They
     * produce output only when that generator runs them.
     */
    public BlockStateProvider getBlockStateProvider() {
        return blockStateProvider;
    }

    public ItemModelProvider getItemModelProvider() {
        return itemModelProvider;
    }

    public LanguageProvider getLanguageProvider() {
        return languageProvider;
    }
}
