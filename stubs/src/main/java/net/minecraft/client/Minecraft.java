// Stand-in for Minecraft's client: the integrated client of the host, with the local player, its level and the open
// screen; it runs on the server thread and draws nothing.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.SplashManager;
import net.minecraft.client.resources.model.ModelManager;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Options options = new Options();
    public final Font font = new Font();
    private final User user;
    private final EntityModelSet entityModels;
    private final ModelManager modelManager;
    private final SplashManager splashManager = new SplashManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final DeltaTracker timer = new DeltaTracker();
    private final int width;
    private final int height;

    /** The host makes the one client, with the models the mods registered and a GUI of the given scaled size. */
    public Minecraft(User user, EntityModelSet entityModels, ModelManager modelManager, int width, int height) {
        this.user = user;
        this.entityModels = entityModels;
        this.modelManager = modelManager;
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public SplashManager getSplashManager() {
        return splashManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    /** Closes the open screen (removed) and opens the new one, initialised to the GUI's size. */
    public void setScreen(Screen next) {
        Screen previous = screen;
        screen = next;
        if (previous != null) previous.removed();
        if (next != null) {
            next.init(this, width, height);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next));
        }
    }
}
