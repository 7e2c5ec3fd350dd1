// Stand-in for Minecraft's TitleScreen: the main menu, with its splash text (none until one is set).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    private SplashRenderer splash;

    public TitleScreen() {
        super(Component.translatable("narrator.screen.title"));
    }
}
