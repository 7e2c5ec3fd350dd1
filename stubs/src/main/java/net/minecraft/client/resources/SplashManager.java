// Stand-in for Minecraft's SplashManager: the splash texts of the resource packs; the stand-in has no resource packs,
// so the list is empty.
package net.minecraft.client.resources;

import java.util.ArrayList;
import java.util.List;

public class SplashManager {
    private final List<String> splashes = new ArrayList<>();
}
