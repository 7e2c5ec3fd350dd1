// Stand-in for Minecraft's Animal: a mob that eats some foods and can mate with its own kind.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    /** Another animal of the same kind (there is no love mode here: breeding AI does nothing). */
    public boolean canMate(Animal other) {
        // Minecraft's also needs both animals in love; this stub does not.
        return other != this && other.getClass() == getClass();
    }
}
