// Stand-in for NeoForge's PayloadRegistrar: records each payload type's codec and handler for the side it is sent to.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** A registered payload: how it travels and who handles it. */
    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { }

    /** Payloads the server receives, and payloads the client receives, by id. */
    public static final Map<ResourceLocation, Entry<?>> TO_SERVER = new ConcurrentHashMap<>();
    public static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new ConcurrentHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_SERVER, type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_CLIENT, type, codec, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar add(Map<ResourceLocation, Entry<?>> side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (side.putIfAbsent(type.id(), new Entry<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice (version " + version + ")");
        }
        return this;
    }
}
