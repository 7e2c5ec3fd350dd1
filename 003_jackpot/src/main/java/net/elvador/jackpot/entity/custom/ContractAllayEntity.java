/*
 * An Allay with no added behaviour; the constructor only hands its type and level to the parent.
 */
package net.elvador.jackpot.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.level.Level;

public class ContractAllayEntity extends Allay {
    public ContractAllayEntity(EntityType<? extends Allay> entityType, Level level) {
        super(entityType, level);
    }
}
