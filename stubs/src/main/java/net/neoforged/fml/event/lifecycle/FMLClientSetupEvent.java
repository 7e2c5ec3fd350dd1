// Stand-in for NeoForge's FMLClientSetupEvent: fired once with --client after common setup.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
