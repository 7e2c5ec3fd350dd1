// Stand-in for Minecraft's ParticleOptions: a particle to show; nothing is drawn, sending one prints a line.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
