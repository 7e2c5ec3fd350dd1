// Stand-in for Minecraft's Screen: a titled GUI of the GUI's size with its widgets; a click goes to the widget under
// the mouse, Escape closes it, Shift and Control are the keys the client holds; nothing is drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import standin.Host;

public abstract class Screen {
    private static final int KEY_ESCAPE = 256;
    private static final int KEY_LEFT_SHIFT = 340;
    private static final int KEY_LEFT_CONTROL = 341;
    private static final int KEY_RIGHT_SHIFT = 344;
    private static final int KEY_RIGHT_CONTROL = 345;

    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Whether either Control key is held on the client's keyboard. */
    public static boolean hasControlDown() {
        return Host.isKeyDown(KEY_LEFT_CONTROL) || Host.isKeyDown(KEY_RIGHT_CONTROL);
    }

    /** Whether either Shift key is held on the client's keyboard. */
    public static boolean hasShiftDown() {
        return Host.isKeyDown(KEY_LEFT_SHIFT) || Host.isKeyDown(KEY_RIGHT_SHIFT);
    }

    /** Opens the screen at the given size: the widgets are made anew by init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : widgets) {
            if (widget.visible) widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBlurredBackground(partialTick);
    }

    protected void renderBlurredBackground(float partialTick) {
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public void tick() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }
}
