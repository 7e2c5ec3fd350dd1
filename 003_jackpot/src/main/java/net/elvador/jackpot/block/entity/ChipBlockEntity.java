/*
 * A block entity holding three towers of chips, each chip with a color and a spin angle kept in
 * two parallel lists. Every change goes through sync, which marks the entity dirty and pushes an
 * update to clients. getUpdateTag and getUpdatePacket send the same NBT that saveAdditional
 * writes. A creative-destroy flag is kept alongside for the block that owns this entity.
 */
package net.elvador.jackpot.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChipBlockEntity extends BlockEntity {

    // Three towers of at most 8 chips each, bottom chip first: its color (1-4) and its spin in degrees
    private final List<List<Integer>> chips = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    /**
     * These lists run parallel to chips: index i in both describes the same chip, so they must
     * always change together.
     */
    private final List<List<Float>> rotations = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

    /**
     * This flag is not written to NBT, so it lasts only while this instance is loaded.
     */
    private boolean destroyedByCreative = false;

    public ChipBlockEntity(BlockPos pos, BlockState state) {
        super(JackpotBlockEntities.CHIP_BE.get(), pos, state);
    }

    /**
     * This returns the live list, so editing it directly skips sync. tower must be 0, 1 or 2.
     */
    public List<Integer> getChips(int tower) {
        return chips.get(tower);
    }

    public List<Float> getRotations(int tower) {
        return rotations.get(tower);
    }

    public void addChip(int tower, int color, float rot) {
        // A full tower of 8 silently ignores the chip and sends no update.
        if (chips.get(tower).size() < 8) {
            chips.get(tower).add(color);
            rotations.get(tower).add(rot);
            sync();
        }
    }

    // Takes the top chip off a tower and returns its color
    public int removeTopChip(int tower) {
        // The tower must not be empty, or removing index -1 throws. Rotation and color are removed
        // together to keep the lists aligned.
        List<Float> towerRotations = rotations.get(tower);
        towerRotations.remove(towerRotations.size() - 1);
        int color = chips.get(tower).remove(chips.get(tower).size() - 1);
        sync();
        return color;
    }

    public boolean isEmpty() {
        return chips.get(0).isEmpty() && chips.get(1).isEmpty() && chips.get(2).isEmpty();
    }

    // Track creative-mode destruction
    public void markDestroyedByCreative() {
        this.destroyedByCreative = true;
    }

    public boolean wasDestroyedByCreative() {
        return this.destroyedByCreative;
    }

    private void sync() {
        setChanged();
        if (level != null && !level.isClientSide) {
            // Flag 3 notifies neighbours and sends the change to clients through getUpdatePacket.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int t = 0; t < 3; t++) {
            // Keys run from Chips0 to Chips2 and Rotations0 to Rotations2, one pair per tower.
            tag.putIntArray("Chips" + t, chips.get(t));
            ListTag towerRotations = new ListTag();
            for (float rot : rotations.get(t)) {
                towerRotations.add(FloatTag.valueOf(rot));
            }
            tag.put("Rotations" + t, towerRotations);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int t = 0; t < 3; t++) {
            // Lists are cleared before reading, so loading the same entity again, as on a client
            // update, replaces rather than appends. A missing key reads as an empty array or list,
            // giving an empty tower.
            chips.get(t).clear();
            for (int color : tag.getIntArray("Chips" + t)) {
                chips.get(t).add(color);
            }
            rotations.get(t).clear();
            ListTag towerRotations = tag.getList("Rotations" + t, Tag.TAG_FLOAT);
            for (int i = 0; i < towerRotations.size(); i++) {
                rotations.get(t).add(towerRotations.getFloat(i));
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The full tower data is sent so the client holds the same towers as the server.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
