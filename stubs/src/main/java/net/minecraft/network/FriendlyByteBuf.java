// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf over another one, with block position and UTF string helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        // The position is written as three ints, twelve bytes, while Minecraft packs it into one
        // eight-byte long, so the layouts differ.
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
        return this;
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf writeUtf(String text) {
        ByteBufCodecs.STRING_UTF8.encode(this, text);
        return this;
    }

    public String readUtf() {
        return ByteBufCodecs.STRING_UTF8.decode(this);
    }
}
