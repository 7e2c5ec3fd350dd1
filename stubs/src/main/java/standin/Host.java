// Stand-in for NeoForge's mod loader and a Minecraft server: finds the mods on the class path, builds their buses,
// fires registration, configs, setup and server start, runs the server thread, and reads the local player's input;
// with --client also the integrated client (Client), with --data DIR data generation instead of a server.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Host {
    private static final Logger LOGGER = LoggerFactory.getLogger("Host");
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());
    private static Host current;

    private final Path directory;
    private final Dist dist;
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Thread serverThread;
    private Client client;

    private Host(Path directory, String playerName, boolean client, Path dataDir) throws Exception {
        this.directory = directory;
        this.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        loadMods();
        fireRegistration();
        postToMods(new BlockEntityTypeAddBlocksEvent());
        if (dataDir != null) {
            generateData(dataDir);
            server = null;
            player = null;
            serverThread = null;
            return;
        }
        loadConfigs();
        loadEnchantments();
        loadAdvancements();
        postToMods(new FMLCommonSetupEvent());
        if (client) {
            this.client = new Client(playerName, this::postToMods);
            postToMods(new FMLClientSetupEvent());
            this.client.afterSetup(this::postToMods);
        }
        postToMods(new RegisterPayloadHandlersEvent());
        postToMods(new EntityAttributeCreationEvent());
        server = new MinecraftServer(directory);
        player = new ServerPlayer(server.overworld(), playerName);
        server.getPlayerList().getPlayers().add(player);
        if (client) this.client.join(player);
        serverThread = server.startThread();
        call(() -> NeoForge.EVENT_BUS.post(new ServerStartingEvent(server)));
        call(() -> NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher())));
    }

    /** Starts the host with the mods on the class path; `dir` is the server directory, where config/ lives. */
    public static synchronized Host start(Path dir, String... args) throws Exception {
        if (current != null) throw new IllegalStateException("One host a JVM");
        String playerName = "Player";
        boolean client = false;
        Path data = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--player" -> playerName = args[++i];
                case "--client" -> client = true;
                case "--data" -> data = Path.of(args[++i]).toAbsolutePath();
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        current = new Host(dir.toAbsolutePath(), playerName, client, data);
        return current;
    }

    public static void main(String[] args) throws Exception {
        Host host = start(Path.of(""), args);
        if (host.serverThread == null) System.exit(0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; host.serverThread.isAlive() && (line = in.readLine()) != null; ) {
            host.input(line);
        }
        if (host.serverThread.isAlive()) host.stop();
        System.exit(0);
    }

    /** The server opened a menu for the local player: with --client, the client makes its menu and shows its screen. */
    public static void openClientMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        if (current != null && current.client != null) current.client.openMenu(type, containerId, title, extraData);
    }

    /** The server sent a changed block (and its block entity's update tag, or null): with --client, the client level takes it. */
    public static void clientBlockUpdated(BlockPos pos, BlockState state, CompoundTag updateTag) {
        if (current != null && current.client != null) current.client.blockUpdated(pos, state, updateTag);
    }

    /** The server closed the local player's menu: with --client, the client closes it and its screen. */
    public static void closeClientMenu() {
        if (current != null && current.client != null) current.client.closeMenu();
    }

    /** With --client: the local player holds a key down (a GLFW key code), or lets it go. */
    public void holdKey(int keyCode, boolean held) {
        if (held) client.keysHeld.add(keyCode);
        else client.keysHeld.remove(keyCode);
    }

    /** Whether the client holds the key down; without --client no key is held. */
    public static boolean isKeyDown(int keyCode) {
        return current != null && current.client != null && current.client.keysHeld.contains(keyCode);
    }

    /** With --data: GatherDataEvent, then each provider added writes its files under dir. */
    private void generateData(Path dir) throws IOException {
        DataGenerator generator = new DataGenerator(dir);
        // The lookup provider handed to data providers here is empty, while Minecraft's data
        // generation gives them the full registries.
        postToMods(new GatherDataEvent(generator, new ExistingFileHelper(), CompletableFuture.completedFuture(new HolderLookup.Provider() { })));
        generator.run();
        LOGGER.info("Data generated in {}", dir);
    }

    /** Prints a line that reaches the local player (a message, a sound, a particle) and keeps it for tests. */
    public static void print(String line) {
        LINES.add(line);
        System.out.println(line);
    }

    public List<String> lines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }

    /** The running host, or null before it has started. */
    public static Host current() {
        return current;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    public Dist dist() {
        return dist;
    }

    /** The container of a loaded mod, as the mod's constructor got it. */
    public ModContainer container(String modId) {
        return containers.get(modId);
    }

    /** What a line typed on the console does: `stop`, a command, or the local player's chat. */
    public void input(String line) throws Exception {
        String text = line.strip();
        if (text.isEmpty()) return;
        if (text.equals("stop") || text.equals("/stop")) {
            stop();
        } else if (text.startsWith("/")) {
            call(() -> {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), text);
                return null;
            });
        } else {
            call(() -> {
                ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text, Component.literal(text)));
                if (!event.isCanceled()) {
                    // Minecraft delivers chat to players as a signed player chat message; here it
                    // is broadcast as a plain system message with the sender's name in angle
                    // brackets.
                    server.getPlayerList().broadcastSystemMessage(
                            Component.literal("<" + player.getName().getString() + "> ").append(event.getMessage()), false);
                }
                return null;
            });
        }
    }

    /** Runs a task on the server thread and hands back its result. */
    public <T> T call(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        server.execute(future);
        return future.get();
    }

    /** Waits until the server has ticked n more times. */
    public void ticks(int n) throws Exception {
        int target = call(server::getTickCount) + n;
        while (call(server::getTickCount) < target) {
            Thread.sleep(10);
        }
    }

    public void stop() throws Exception {
        call(() -> NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server)));
        server.halt();
        serverThread.join();
        LOGGER.info("Server stopped");
    }

    private void loadMods() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> modIds = new ArrayList<>();
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (Enumeration<URL> tomls = loader.getResources(MODS_TOML); tomls.hasMoreElements(); ) {
            URL toml = tomls.nextElement();
            try (InputStream in = toml.openStream()) {
                Config config = new TomlParser().parse(in);
                List<Config> mods = config.get("mods");
                for (Config mod : mods) {
                    modIds.add(mod.get("modId"));
                }
            }
            for (String className : classesBeside(toml)) {
                Class<?> type = Class.forName(className, false, loader);
                if (type.isAnnotationPresent(Mod.class)) modClasses.add(type);
                if (type.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(type);
            }
        }
        ModList.set(new ModList(new java.util.HashSet<>(modIds)));
        LOGGER.info("Loading mods {} ({})", modIds, dist);
        for (String modId : modIds) {
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            containers.put(modId, new ModContainer(modId, bus));
        }
        for (Class<?> type : modClasses) {
            Mod mod = type.getAnnotation(Mod.class);
            if (!List.of(mod.dist()).contains(dist)) continue;
            construct(type, containers.get(mod.value()));
        }
        for (Class<?> type : subscribers) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (!List.of(subscriber.value()).contains(dist)) continue;
            ModContainer container = containers.get(subscriber.modid());
            for (Method method : type.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
                    addStaticListener(method, container);
                }
            }
        }
    }

    private void construct(Class<?> type, ModContainer container) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = container.getEventBus();
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = dist;
            else throw new IllegalStateException(type + " asks for " + types[i]);
        }
        constructor.setAccessible(true);
        constructor.newInstance(args);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void addStaticListener(Method method, ModContainer container) {
        Class eventType = method.getParameterTypes()[0];
        SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? container.getEventBus() : NeoForge.EVENT_BUS;
        method.setAccessible(true);
        bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        });
    }

    /** The class names in the class path root (a folder or a jar) that holds this mods.toml. */
    private static List<String> classesBeside(URL toml) throws IOException {
        return filesBeside(toml).stream().filter(n -> n.endsWith(".class") && !n.contains("-")).map(Host::className).toList();
    }

    /** The file names (paths from the root) in the class path root that holds this mods.toml. */
    private static List<String> filesBeside(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).forEach(names::add);
            }
        } else {
            Path root = Path.of(URI(toml)).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
            }
        }
        return names;
    }

    /** The advancements the mods' data generators define, loaded as from a data pack: each criterion listens on its trigger. */
    private void loadAdvancements() {
        // Advancements here come from running each mod's AdvancementProvider in memory at startup,
        // and providers of other kinds are ignored, whereas Minecraft loads advancements from JSON
        // files in data packs.
        postToMods(new GatherDataEvent(new DataGenerator(directory) {
            @Override
            public <T extends DataProvider> T addProvider(boolean run, T provider) {
                if (provider instanceof AdvancementProvider advancements) advancements.generate(holder -> holder.value().criteria()
                        .forEach((name, criterion) -> listen(criterion, holder, name)));
                return provider;
            }
        }, new ExistingFileHelper(), CompletableFuture.completedFuture(new HolderLookup.Provider() { })));
    }

    private static <T extends CriterionTriggerInstance> void listen(Criterion<T> criterion, AdvancementHolder holder, String name) {
        criterion.trigger().addPlayerListener(new CriterionTrigger.Listener<>(criterion.triggerInstance(), holder, name));
    }

    /** The mods' data pack registries: each data/NS/enchantment/NAME.json beside a mods.toml is the enchantment NS:NAME. */
    private static void loadEnchantments() throws IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Registry<Enchantment> registry = Registry.byKey(Registries.ENCHANTMENT);
        for (Enumeration<URL> tomls = loader.getResources(MODS_TOML); tomls.hasMoreElements(); ) {
            for (String name : filesBeside(tomls.nextElement())) {
                String[] parts = name.split("/");
                if (parts.length != 4 || !parts[0].equals("data") || !parts[2].equals("enchantment") || !name.endsWith(".json")) continue;
                try (InputStream in = loader.getResourceAsStream(name)) {
                    // Only max_level is read from each enchantment file, and only files beside a
                    // mods.toml count, whereas Minecraft's enchantment registry loads every data
                    // pack's full definitions.
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    registry.register(ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5)),
                            new Enchantment(json.get("max_level").getAsInt()));
                }
            }
        }
    }

    private static java.net.URI URI(URL url) {
        try {
            return url.toURI();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String className(String file) {
        return file.substring(0, file.length() - ".class".length()).replace('/', '.');
    }

    private void fireRegistration() {
        List<ResourceKey<?>> keys = Registry.keys();
        keys.sort(java.util.Comparator.comparingInt(k -> switch (k.location().toString()) {
            case "minecraft:block" -> 0;
            case "minecraft:item" -> 1;
            default -> 2;
        }));
        for (ResourceKey<?> key : keys) {
            postToMods(new RegisterEvent((ResourceKey) key));
        }
    }

    private void loadConfigs() throws IOException {
        Path configDir = directory.resolve("config");
        Files.createDirectories(configDir);
        for (ModContainer container : containers.values()) {
            for (ModContainer.RegisteredConfig registered : container.getConfigs()) {
                // Every config is read from config/ once, whatever its type, whereas NeoForge
                // keeps server configs in the world's serverconfig folder.
                Path file = configDir.resolve(registered.fileName());
                try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
                    try {
                        if (Files.exists(file)) config.load();
                    } catch (RuntimeException e) {
                        LOGGER.error("Config {} can't be read, using its defaults", file, e);
                        config.clear();
                    }
                    registered.spec().load(config);
                    config.save();
                }
                LOGGER.info("Loaded config {}", file);
            }
        }
    }

    private void postToMods(Event event) {
        for (ModContainer container : containers.values()) {
            container.getEventBus().post(event);
        }
        if (event instanceof ParallelDispatchEvent dispatch) {
            // Mods here get a ParallelDispatchEvent one after another on this thread, and its
            // queued work runs right after, whereas NeoForge dispatches the event to the mods in
            // parallel.
            dispatch.runQueuedWork();
        }
    }
}
