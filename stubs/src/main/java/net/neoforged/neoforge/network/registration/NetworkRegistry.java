// Stand-in for NeoForge's NetworkRegistry: the registered payload types, and delivery of a payload through its codec to its handler.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
	private static final Map<ResourceLocation, Entry> PAYLOADS = new ConcurrentHashMap<>();

	private NetworkRegistry() {
	}

	/**
	 * The version is stored but never compared in this stub; NeoForge checks it against the other
	 * side when the connection is negotiated.
	 */
	private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, String version, boolean toClient, boolean toServer) {
	}

	static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, String version, boolean toClient, boolean toServer) {
		if (PAYLOADS.putIfAbsent(type.id(), new Entry(codec, handler, version, toClient, toServer)) != null)
			throw new IllegalStateException("Payload " + type.id() + " is already registered");
	}

	/** Encodes the payload with its codec and decodes the bytes again, as the receiving side sees it. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static CustomPacketPayload transmit(CustomPacketPayload payload, Player receiver, boolean toClient) {
		Entry entry = PAYLOADS.get(payload.type().id());
		if (entry == null || !(toClient ? entry.toClient : entry.toServer))
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for " + (toClient ? "client" : "server") + "bound play");
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
		((StreamCodec) entry.codec).encode(buf, payload);
		CustomPacketPayload decoded = (CustomPacketPayload) entry.codec.decode(buf);
		if (buf.readableBytes() > 0)
			throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
		return decoded;
	}

	/** Runs the payload's handler with the player as context; enqueued work runs right away. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void handle(CustomPacketPayload payload, Player player) {
		((IPayloadHandler) PAYLOADS.get(payload.type().id()).handler).handle(payload, new IPayloadContext() {
			@Override
			public Player player() {
				return player;
			}

			@Override
			public CompletableFuture<Void> enqueueWork(Runnable task) {
				task.run();
				return CompletableFuture.completedFuture(null);
			}
		});
	}
}
