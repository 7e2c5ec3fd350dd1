// Stand-in for Minecraft's DamageSources: makes the damage sources of a level.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource(null, null);
    }
}
