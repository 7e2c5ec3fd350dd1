// Stand-in for Create's BlockEntityBehaviour: a part of a SmartBlockEntity's work; the add-ons here add none.
package com.simibubi.create.foundation.blockEntity.behaviour;

public abstract class BlockEntityBehaviour {
}
