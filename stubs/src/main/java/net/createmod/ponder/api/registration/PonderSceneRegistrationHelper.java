// Stand-in for Ponder's PonderSceneRegistrationHelper: registers scenes for the components (blocks, items) they show.
package net.createmod.ponder.api.registration;

public interface PonderSceneRegistrationHelper<T> {
    @SuppressWarnings("unchecked")
    MultiSceneBuilder forComponents(T... components);
}
