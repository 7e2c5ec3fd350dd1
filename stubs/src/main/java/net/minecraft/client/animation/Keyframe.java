// Stand-in for Minecraft's Keyframe: a value a bone reaches at a time (seconds), and how it gets there.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
