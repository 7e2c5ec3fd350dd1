package net.elvador.jackpot.entity.animation;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

// Bone names are DealerModel's parts; "root" is the dealer part itself.
// The dealing animations start and end in the hold pose (deck in the left hand, right hand on it).
public class DealerModelAnimationDefinitions {
    private static final float HOLD_X = -45.0F;
    private static final float HOLD_Y = 20.0F;

    public static final AnimationDefinition idle = AnimationDefinition.Builder.withLength(2.0F).looping()
            .addAnimation("leftArm", rotation(rot(0.0F, 0.0F, 0.0F, -2.5F), rot(1.0F, 0.0F, 0.0F, -5.0F), rot(2.0F, 0.0F, 0.0F, -2.5F)))
            .addAnimation("rightArm", rotation(rot(0.0F, 0.0F, 0.0F, 2.5F), rot(1.0F, 0.0F, 0.0F, 5.0F), rot(2.0F, 0.0F, 0.0F, 2.5F)))
            .addAnimation("body", position(pos(0.0F, 0.0F, 0.0F, 0.0F), pos(1.0F, 0.0F, -0.25F, 0.0F), pos(2.0F, 0.0F, 0.0F, 0.0F)))
            .build();

    public static final AnimationDefinition walk = AnimationDefinition.Builder.withLength(1.0F).looping()
            .addAnimation("leftLeg", rotation(rot(0.0F, 25.0F, 0.0F, 0.0F), rot(0.5F, -25.0F, 0.0F, 0.0F), rot(1.0F, 25.0F, 0.0F, 0.0F)))
            .addAnimation("rightLeg", rotation(rot(0.0F, -25.0F, 0.0F, 0.0F), rot(0.5F, 25.0F, 0.0F, 0.0F), rot(1.0F, -25.0F, 0.0F, 0.0F)))
            .addAnimation("leftArm", rotation(rot(0.0F, -20.0F, 0.0F, 0.0F), rot(0.5F, 20.0F, 0.0F, 0.0F), rot(1.0F, -20.0F, 0.0F, 0.0F)))
            .addAnimation("rightArm", rotation(rot(0.0F, 20.0F, 0.0F, 0.0F), rot(0.5F, -20.0F, 0.0F, 0.0F), rot(1.0F, 20.0F, 0.0F, 0.0F)))
            .addAnimation("coattail", rotation(rot(0.0F, 5.0F, 0.0F, 0.0F), rot(0.5F, 12.5F, 0.0F, 0.0F), rot(1.0F, 5.0F, 0.0F, 0.0F)))
            .build();

    // Tips the hat: the right hand lifts it off the head and puts it back
    public static final AnimationDefinition hello = AnimationDefinition.Builder.withLength(2.5F)
            .addAnimation("rightArm", rotation(rot(0.0F, 0.0F, 0.0F, 0.0F), rot(0.4F, -165.0F, 0.0F, -10.0F), rot(2.0F, -165.0F, 0.0F, -10.0F), rot(2.5F, 0.0F, 0.0F, 0.0F)))
            .addAnimation("hat", position(pos(0.0F, 0.0F, 0.0F, 0.0F), pos(0.5F, 0.0F, 0.0F, 0.0F), pos(0.9F, 0.0F, 3.0F, -1.0F), pos(1.6F, 0.0F, 3.0F, -1.0F), pos(2.0F, 0.0F, 0.0F, 0.0F)))
            .addAnimation("hat", rotation(rot(0.0F, 0.0F, 0.0F, 0.0F), rot(0.9F, -20.0F, 0.0F, 0.0F), rot(1.6F, -20.0F, 0.0F, 0.0F), rot(2.0F, 0.0F, 0.0F, 0.0F)))
            .build();

    // Tosses the hat up, lets it spin once and catches it back on the head
    public static final AnimationDefinition hat_trick = AnimationDefinition.Builder.withLength(2.75F)
            .addAnimation("rightArm", rotation(rot(0.0F, 0.0F, 0.0F, 0.0F), rot(0.4F, -165.0F, 0.0F, -10.0F), rot(0.7F, -120.0F, 0.0F, -10.0F), rot(1.9F, -165.0F, 0.0F, -10.0F), rot(2.75F, 0.0F, 0.0F, 0.0F)))
            .addAnimation("hat", position(pos(0.0F, 0.0F, 0.0F, 0.0F), pos(0.5F, 0.0F, 0.0F, 0.0F), pos(1.2F, 0.0F, 12.0F, 0.0F), pos(1.9F, 0.0F, 0.0F, 0.0F)))
            .addAnimation("hat", rotation(rot(0.0F, 0.0F, 0.0F, 0.0F), rot(0.5F, 0.0F, 0.0F, 0.0F), rot(1.9F, 360.0F, 0.0F, 0.0F)))
            .build();

    public static final AnimationDefinition dealing_dealing_left = deal(0.4F, -75.0F, 45.0F);
    public static final AnimationDefinition dealing_dealing_right = deal(0.4F, -75.0F, -45.0F);
    public static final AnimationDefinition dealing_dealing_middle = deal(0.35F, -85.0F, 0.0F);
    public static final AnimationDefinition dealing_dealing = deal(0.5F, -80.0F, 0.0F);

    // From standing into the hold pose
    public static final AnimationDefinition dealing_idle = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("leftArm", rotation(rot(0.0F, 0.0F, 0.0F, 0.0F), rot(0.5F, HOLD_X, HOLD_Y, 0.0F)))
            .addAnimation("rightArm", rotation(rot(0.0F, 0.0F, 0.0F, 0.0F), rot(0.5F, HOLD_X, -HOLD_Y, 0.0F)))
            .build();

    public static final AnimationDefinition dealing_idle_hold = AnimationDefinition.Builder.withLength(2.0F).looping()
            .addAnimation("leftArm", rotation(rot(0.0F, HOLD_X, HOLD_Y, 0.0F), rot(1.0F, HOLD_X - 2.5F, HOLD_Y, 0.0F), rot(2.0F, HOLD_X, HOLD_Y, 0.0F)))
            .addAnimation("rightArm", rotation(rot(0.0F, HOLD_X, -HOLD_Y, 0.0F), rot(1.0F, HOLD_X - 2.5F, -HOLD_Y, 0.0F), rot(2.0F, HOLD_X, -HOLD_Y, 0.0F)))
            .build();

    // The right hand straightens the bowtie, then goes back to the deck
    public static final AnimationDefinition fix_bow = AnimationDefinition.Builder.withLength(1.25F)
            .addAnimation("leftArm", rotation(rot(0.0F, HOLD_X, HOLD_Y, 0.0F), rot(1.25F, HOLD_X, HOLD_Y, 0.0F)))
            .addAnimation("rightArm", rotation(rot(0.0F, HOLD_X, -HOLD_Y, 0.0F), rot(0.3F, -110.0F, -40.0F, 0.0F), rot(0.95F, -110.0F, -40.0F, 0.0F), rot(1.25F, HOLD_X, -HOLD_Y, 0.0F)))
            .addAnimation("bowtie", rotation(rot(0.0F, 0.0F, 0.0F, 0.0F), rot(0.4F, 0.0F, 0.0F, 10.0F), rot(0.6F, 0.0F, 0.0F, -10.0F), rot(0.8F, 0.0F, 0.0F, 5.0F), rot(0.95F, 0.0F, 0.0F, 0.0F)))
            .build();

    // The right hand flicks a card off the deck towards (x, y) and comes back
    private static AnimationDefinition deal(float length, float x, float y) {
        return AnimationDefinition.Builder.withLength(length)
                .addAnimation("leftArm", rotation(rot(0.0F, HOLD_X, HOLD_Y, 0.0F), rot(length, HOLD_X, HOLD_Y, 0.0F)))
                .addAnimation("rightArm", rotation(rot(0.0F, HOLD_X, -HOLD_Y, 0.0F), rot(length / 2.0F, x, y, 0.0F), rot(length, HOLD_X, -HOLD_Y, 0.0F)))
                .build();
    }

    private static AnimationChannel rotation(Keyframe... keyframes) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, keyframes);
    }

    private static AnimationChannel position(Keyframe... keyframes) {
        return new AnimationChannel(AnimationChannel.Targets.POSITION, keyframes);
    }

    private static Keyframe rot(float time, float x, float y, float z) {
        return new Keyframe(time, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
    }

    private static Keyframe pos(float time, float x, float y, float z) {
        return new Keyframe(time, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
    }
}
