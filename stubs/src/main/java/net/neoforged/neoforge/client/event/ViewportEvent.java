// Stand-in for NeoForge's ViewportEvent: the camera of a frame; ComputeCameraAngles lets mods turn it. The stand-in
// client draws no frames, so nothing fires it.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {
    public static class ComputeCameraAngles extends ViewportEvent {
        private float roll;

        public ComputeCameraAngles(float roll) {
            this.roll = roll;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }
    }
}
