// Stand-in for NeoForge's PacketDistributor: encodes each payload with its STREAM_CODEC, decodes it again and hands it
// to the handler registered for the other side (the server, or the integrated client of the local player).
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.Nullable;

import standin.Host;

public final class PacketDistributor {
    private record Context(Player player, Executor executor) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return CompletableFuture.runAsync(task, executor);
        }
    }

    /** From the client of the local player to the server: the handler runs with that player's server side. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = Host.current().player();
        Context context = new Context(sender, ((ServerLevel) sender.level()).getServer()::execute);
        deliver(PayloadRegistrar.TO_SERVER, payload, context);
        for (CustomPacketPayload other : payloads) deliver(PayloadRegistrar.TO_SERVER, other, context);
    }

    /** To a player's client; only the local player has one, and only when the host runs with --client. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Host host = Host.current();
        if (host == null || host.dist() != Dist.CLIENT || host.player() != player) return;
        Context context = new Context(Minecraft.getInstance().player, Runnable::run);
        deliver(PayloadRegistrar.TO_CLIENT, payload, context);
        for (CustomPacketPayload other : payloads) deliver(PayloadRegistrar.TO_CLIENT, other, context);
    }

    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.players()) {
            if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius) {
                sendToPlayer(player, payload, payloads);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(java.util.Map<net.minecraft.resources.ResourceLocation, PayloadRegistrar.Entry<?>> side,
            T payload, IPayloadContext context) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) side.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec<RegistryFriendlyByteBuf, T>) entry.codec()).encode(buffer, payload);
        T received = ((StreamCodec<RegistryFriendlyByteBuf, T>) entry.codec()).decode(buffer);
        entry.handler().handle(received, context);
    }
}
