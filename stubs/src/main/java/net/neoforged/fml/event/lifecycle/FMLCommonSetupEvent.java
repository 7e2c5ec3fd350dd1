// Stand-in for NeoForge's FMLCommonSetupEvent: fired once on both sides after registration.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
