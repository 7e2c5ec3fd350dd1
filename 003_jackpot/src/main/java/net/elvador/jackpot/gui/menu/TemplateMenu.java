package net.elvador.jackpot.gui.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

// The block keeps its play cost and rewards as templates, so the first slots take a copy of the carried stack,
// hand it to the block entity and never give items out
public abstract class TemplateMenu extends BlockMenu {
    private final Container templates;
    // Where each template slot's stack goes; none on a client that has no block entity
    private final List<Consumer<ItemStack>> setters = new ArrayList<>();

    protected TemplateMenu(MenuType<?> type, int containerId, BlockPos pos, int templateCount) {
        super(type, containerId, pos);
        this.templates = new SimpleContainer(templateCount);
    }

    // Template slots come first: each takes the next index
    protected void addTemplateSlot(int x, int y) {
        addSlot(new Slot(templates, slots.size(), x, y) {
            @Override
            public boolean mayPickup(Player player) { return false; }
        });
    }

    // Shows the block entity's stack in the next template slot and sends a new one back through the setter
    protected void bindTemplate(ItemStack current, Consumer<ItemStack> setter) {
        templates.setItem(setters.size(), current.copy());
        setters.add(setter);
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= templates.getContainerSize()) {
            super.clicked(slotId, button, clickType, player);
            return;
        }
        ItemStack stack = getCarried().copy();
        templates.setItem(slotId, stack);
        if (slotId < setters.size()) setters.get(slotId).accept(stack.copy());
    }
}
