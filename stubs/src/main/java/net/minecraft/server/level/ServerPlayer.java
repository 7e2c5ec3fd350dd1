// Stand-in for Minecraft's ServerPlayer: the local player on the server; every message to it is printed as one line.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;

import standin.Host;

/**
 * Menus, their data values and merchant offers reach only the local client host's own player, by
 * direct calls into its client menu rather than by packets.
 */
public class ServerPlayer extends Player {
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public void awardStat(ResourceLocation stat) {
        stats.increment(Stats.CUSTOM.get(stat), 1);
    }

    /** One server tick of this player: its play time grows, its item cooldowns run. */
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        awardStat(Stats.PLAY_TIME);
        getCooldowns().tick();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(((ServerLevel) level()).getServer(), this);
    }

    /** A sound played to this player only, printed as one line. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        Host.print("[sound to " + getName().getString() + "] " + sound.getLocation());
    }

    public void sendSystemMessage(Component message) {
        Host.print("[to " + getName().getString() + "] " + message.getString());
    }

    private GameType gameMode = GameType.SURVIVAL;

    public boolean setGameMode(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        // Only creative grants abilities; Minecraft's spectator mode also makes the player fly and
        // invulnerable, which this leaves off.
        getAbilities().instabuild = getAbilities().invulnerable = getAbilities().mayfly = gameMode == GameType.CREATIVE;
        return true;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    private int containerCounter;

    @Override
    public void awardStat(Stat<?> stat) {
        stats.increment(stat, 1);
    }

    @Override
    public void awardStat(Stat<?> stat, int amount) {
        stats.increment(stat, amount);
    }

    /** Printed as one line; an overlay message shows over the hotbar. */
    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        Host.print("[" + (overlay ? "actionbar" : "chat") + " to " + getName().getString() + "] " + message.getString());
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> { });
    }

    /** Makes the server's menu (closing the open one first); the local client makes its own from the extra data. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        if (isLocalClientPlayer()) Host.openClientMenu(menu.getType(), containerCounter, provider.getDisplayName(), extraData);
        // Only data value changes reach the client's menu this way; Minecraft's synchronizer also
        // sends slot contents and the carried stack.
        menu.setSynchronizer(this::sendDataChange);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        if (isLocalClientPlayer()) Host.closeClientMenu();
    }

    /** A changed data value of the open menu goes to the local client's menu of that id. */
    private void sendDataChange(AbstractContainerMenu menu, int id, int value) {
        if (isLocalClientPlayer() && Minecraft.getInstance().player.containerMenu.containerId == menu.containerId) {
            Minecraft.getInstance().player.containerMenu.setData(id, value);
        }
    }

    private boolean isLocalClientPlayer() {
        Host host = Host.current();
        return host != null && host.dist() == Dist.CLIENT && host.player() == this;
    }

    /** The offers go (copied) to the local client's merchant menu of that id. */
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        // Level, xp, showProgress and canRestock are ignored, where Minecraft's packet carries
        // them to the menu.
        if (isLocalClientPlayer() && Minecraft.getInstance().player.containerMenu instanceof MerchantMenu menu && menu.containerId == containerId) {
            MerchantOffers.CODEC.encodeStart(NbtOps.INSTANCE, offers).flatMap(tag -> MerchantOffers.CODEC.parse(NbtOps.INSTANCE, tag))
                    .result().ifPresent(menu::setOffers);
        }
    }
}
