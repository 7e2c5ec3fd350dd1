// Stand-in for Minecraft's integrated client (with --client): makes Minecraft.getInstance(), fires the client
// registration events, joins the local player to a client level (which mirrors the blocks the server sends), ticks after
// each server tick on the server thread, keeps a copy of each entity of the player's level there (position, rotation and
// synched data, ticked on the client) and of the player's inventory, holds the keys pressed on its keyboard, and shows the
// screen of each menu the server opens for the local player.
package standin;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Client {
    private static final Logger LOGGER = LoggerFactory.getLogger("Client");
    /** The GUI's scaled size: a 854x480 window at GUI scale 2. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;

    private final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens = new HashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
    private final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> particles = new HashMap<>();
    private final Map<Item, IClientItemExtensions> itemExtensions = new HashMap<>();
    private final Map<Entity, Entity> copies = new IdentityHashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    /** The keys held down on the client's keyboard (GLFW key codes). */
    final Set<Integer> keysHeld = ConcurrentHashMap.newKeySet();
    private final Minecraft minecraft;
    private ServerPlayer server;

    /** Before client setup: the client, and the registrations NeoForge fires while it is made. */
    Client(String playerName, Consumer<Event> postToMods) {
        minecraft = new Minecraft(new User(playerName), new EntityModelSet(layers), new ModelManager(additionalModels), GUI_WIDTH, GUI_HEIGHT);
        postToMods.accept(new RegisterClientExtensionsEvent(itemExtensions));
        postToMods.accept(new RegisterParticleProvidersEvent(particles));
        postToMods.accept(new RegisterMenuScreensEvent(screens));
    }

    /** After client setup: the resource reload's registrations, and the player renderers that layers are added to. */
    void afterSetup(Consumer<Event> postToMods) {
        postToMods.accept(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        postToMods.accept(new EntityRenderersEvent.RegisterRenderers());
        for (ModelLayerLocation layer : List.of(ModelLayers.PLAYER, ModelLayers.PLAYER_SLIM)) {
            // vanilla's player model, as far as layers use it: the arms that hold items
            MeshDefinition mesh = new MeshDefinition();
            mesh.getRoot().addOrReplaceChild("right_arm", CubeListBuilder.create(), PartPose.offset(-5.0F, 2.0F, 0.0F));
            mesh.getRoot().addOrReplaceChild("left_arm", CubeListBuilder.create(), PartPose.offset(5.0F, 2.0F, 0.0F));
            layers.put(layer, LayerDefinition.create(mesh, 64, 64));
        }
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(minecraft.getEntityModels());
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
        postToMods.accept(new EntityRenderersEvent.AddLayers(playerRenderers));
        postToMods.accept(new ModelEvent.RegisterAdditional(additionalModels));
    }

    /** The local player joins: its client level and player, and a client tick after each server tick. */
    void join(ServerPlayer server) {
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(minecraft.level, minecraft.getUser().getName(), server);
        minecraft.gameMode = new MultiPlayerGameMode(server);
        this.server = server;
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tick());
    }

    private void tick() {
        followInventory();
        trackEntities();
        if (minecraft.screen != null) minecraft.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The server's slot updates: the client player's inventory holds copies of the server player's stacks and selected slot. */
    private void followInventory() {
        Inventory from = server.getInventory(), to = minecraft.player.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
        to.selected = from.selected;
    }

    /** Each entity (not a player) of the server player's level has a copy in the client level that follows it and ticks there. */
    private void trackEntities() {
        for (Entity entity : server.level().getEntitiesOfClass(Entity.class, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7))) {
            if (entity instanceof Player || entity.getType() == null) continue;
            Entity copy = copies.computeIfAbsent(entity, e -> {
                Entity made = e.getType().create(minecraft.level);
                minecraft.level.addFreshEntity(made);
                return made;
            });
            copy.setPos(entity.getX(), entity.getY(), entity.getZ());
            copy.setXRot(entity.getXRot());
            copy.setYRot(entity.getYRot());
            copy.getEntityData().assignValues(entity.getEntityData());
            copy.tick();
        }
        copies.entrySet().removeIf(pair -> {
            if (!pair.getKey().isRemoved()) return false;
            pair.getValue().discard();
            return true;
        });
    }

    /** The server opened a menu: the client makes its own from the menu type and the extra data, and shows its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void openMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), extraData);
        player.containerMenu = menu;
        MenuScreens.ScreenConstructor constructor = screens.get(type);
        if (constructor == null) {
            LOGGER.warn("No screen registered for menu type {}", type);
            return;
        }
        minecraft.setScreen((Screen) constructor.create(menu, player.getInventory(), title));
    }

    /** The server level changed a block: the client level takes the state, and its block entity the update tag. */
    void blockUpdated(BlockPos pos, BlockState state, CompoundTag updateTag) {
        ClientLevel level = minecraft.level;
        level.setBlock(pos, state, 0);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null && updateTag != null) blockEntity.loadWithComponents(updateTag, level.registryAccess());
    }

    /** The server closed the local player's menu. */
    void closeMenu() {
        minecraft.player.clientSideCloseContainer();
    }
}
