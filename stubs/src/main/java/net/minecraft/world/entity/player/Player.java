// Stand-in for Minecraft's Player: a living entity played by a person, with an inventory, abilities, hunger and an open
// menu; it touches (picks up) the entities around it.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    protected Player(Level level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Counts one more of a custom stat; only a server player keeps stats. */
    public void awardStat(ResourceLocation stat) {
    }

    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }

    /** Whether the player plays in creative mode; a server player knows its game mode. */
    public boolean isCreative() {
        return false;
    }

    /** A standing player's eyes are 1.62 blocks above its feet. */
    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory, true, this);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.LUCK);
    }

    /** Each tick the player also touches the entities around it (picks up items, arrows...). */
    @Override
    public void tick() {
        super.tick();
        for (Entity entity : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0))) {
            if (entity != this && !entity.isRemoved()) entity.playerTouch(this);
        }
    }

    /** A creative player takes no damage. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return !abilities.invulnerable && super.hurt(source, amount);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public float getLuck() {
        return (float) getAttributeValue(Attributes.LUCK);
    }

    /** The player's right click on the entity: the entity's own interaction (no mod's item has one with an entity). */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    /** Sneaking: a right click uses the item rather than the block. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** Whether the block drops anything when this player breaks it with the held item. */
    public boolean hasCorrectToolForDrops(BlockState state, Level level, BlockPos pos) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /** The main hand is the selected hotbar slot, the off hand and armour have their own slots. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
            default -> slot.ordinal() >= EquipmentSlot.FEET.ordinal() && slot.ordinal() <= EquipmentSlot.HEAD.ordinal()
                    ? inventory.armor.get(slot.ordinal() - EquipmentSlot.FEET.ordinal()) : ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.setItem(Inventory.SLOT_OFFHAND, stack);
            default -> {
                if (slot.ordinal() >= EquipmentSlot.FEET.ordinal() && slot.ordinal() <= EquipmentSlot.HEAD.ordinal()) {
                    inventory.armor.set(slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
                }
            }
        }
    }

    /** Counts one more of the stat; only a server player keeps stats. */
    public void awardStat(Stat<?> stat) {
    }

    public void awardStat(Stat<?> stat, int amount) {
    }

    /** A message for this player (over the hotbar when overlay); a server player gets it printed. */
    public void displayClientMessage(Component message, boolean overlay) {
    }

    /** Opens the menu; only a server player opens menus (answering its id). */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** NeoForge: opens the menu, with extra data the client's menu reads. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    /** NeoForge: opens the menu, with the block position as the extra data. */
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    /** Closes the open menu; the inventory menu is open again. */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** Throws the stack from the player's eyes (in a random direction if asked); it can be picked up after 40 ticks. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (throwRandomly) {
            double speed = random.nextFloat() * 0.5, angle = random.nextFloat() * Math.PI * 2.0;
            item.setDeltaMovement(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            item.setDeltaMovement(getLookAngle().x * 0.3, getLookAngle().y * 0.3 + 0.1, getLookAngle().z * 0.3);
        }
        level().addFreshEntity(item);
        return item;
    }
}
