/*
 * Holds the dealer's animation clips as shared constants built once when the class loads. Lengths
 * are in seconds, and only idle, walk and dealing_idle_hold loop.
 */
package net.elvador.jackpot.entity.animation;

import net.minecraft.client.animation.AnimationDefinition;

// The animations that DealerModel plays, each with its length and looping: blank placeholders, no keyframes.
public class DealerModelAnimationDefinitions {
    /**
     * Looping clips restart after their length; the rest stop once it runs out.
     */
    public static final AnimationDefinition idle = AnimationDefinition.Builder.withLength(2.0F).looping().build();
    public static final AnimationDefinition walk = AnimationDefinition.Builder.withLength(1.0F).looping().build();
    public static final AnimationDefinition hello = AnimationDefinition.Builder.withLength(2.5F).build();
    public static final AnimationDefinition hat_trick = AnimationDefinition.Builder.withLength(2.75F).build();
    /**
     * The three directional dealing clips differ only in length: 0.4 s for left and right and 0.35
     * s for middle.
     */
    public static final AnimationDefinition dealing_dealing_left = AnimationDefinition.Builder.withLength(0.4F).build();
    public static final AnimationDefinition dealing_dealing_right = AnimationDefinition.Builder.withLength(0.4F).build();
    public static final AnimationDefinition dealing_dealing_middle = AnimationDefinition.Builder.withLength(0.35F).build();
    public static final AnimationDefinition dealing_dealing = AnimationDefinition.Builder.withLength(0.5F).build();
    public static final AnimationDefinition dealing_idle = AnimationDefinition.Builder.withLength(0.5F).build();
    public static final AnimationDefinition dealing_idle_hold = AnimationDefinition.Builder.withLength(2.0F).looping().build();
    public static final AnimationDefinition fix_bow = AnimationDefinition.Builder.withLength(1.25F).build();
}
