// Stand-in for Create's AllSoundEvents: the Create sounds that add-ons play.
package com.simibubi.create;

import net.minecraft.sounds.SoundEvent;

public class AllSoundEvents {
    public static final SoundEntry WRENCH_ROTATE = new SoundEntry("wrench_rotate");

    public static class SoundEntry {
        private final SoundEvent mainEvent;

        /**
         * The event is never registered, unlike Create's sounds.
         */
        SoundEntry(String name) {
            this.mainEvent = SoundEvent.createVariableRangeEvent(Create.asResource(name));
        }

        public SoundEvent getMainEvent() {
            return mainEvent;
        }
    }
}
