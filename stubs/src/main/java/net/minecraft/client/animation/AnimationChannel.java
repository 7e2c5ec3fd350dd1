// Stand-in for Minecraft's AnimationChannel: the keyframes that move one property (position, rotation, scale) of a bone.
package net.minecraft.client.animation;

public record AnimationChannel(Target target, Keyframe... keyframes) {
    public interface Target {
    }

    public static class Targets {
        public static final Target POSITION = new Target() { };
        public static final Target ROTATION = new Target() { };
    }

    public interface Interpolation {
    }

    public static class Interpolations {
        public static final Interpolation LINEAR = new Interpolation() { };
    }
}
