// Stand-in host (not Minecraft or Forge): loads the mod as Forge does, runs a server on a world
// folder with one player joined from the client, and drives the client with lines of commands.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;

public class Launcher {
    private static final String COMMANDS = "key NAME | click X Y [right] | press X Y | drag X Y | release X Y"
            + " | scroll X Y DELTA | type TEXT | frames N | screen | op on|off | give ITEM COUNT | inv"
            + " | logout | login | restart | recipes | quit";
    private static final Map<String, Integer> KEYS = Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE,
            "ENTER", GLFW.GLFW_KEY_ENTER, "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE,
            "SPACE", GLFW.GLFW_KEY_SPACE);
    private static final Map<Mod.EventBusSubscriber.Bus, List<Method>> BUSES =
            new EnumMap<>(Mod.EventBusSubscriber.Bus.class);
    private static Object mod;
    private static Launcher running;

    public final Minecraft client = Minecraft.m_91087_();
    private final Path world;
    private final UUID playerId = UUID.nameUUIDFromBytes("Jugador".getBytes(StandardCharsets.UTF_8));
    private int permissionLevel;
    public MinecraftServer server;
    public ServerPlayer player;
    public List<GuiGraphics.Draw> lastFrame = List.of();
    private int mouseX;
    private int mouseY;

    /** Loads the mod once, starts a server on the world folder and joins the player. */
    public Launcher(Path world, int guiWidth, int guiHeight) throws Exception {
        loadMod();
        if (running != null) {
            running.logout();
            running.server.stop();
        }
        running = this;
        this.world = world;
        client.guiWidth = guiWidth;
        client.guiHeight = guiHeight;
        server = new MinecraftServer(world);
        login();
    }

    /** As Forge: constructs the @Mod class, registers the subscribers, registers key mappings. */
    public static synchronized Object loadMod() throws Exception {
        if (mod != null) {
            return mod;
        }
        ClassLoader loader = Launcher.class.getClassLoader();
        URI modsToml = loader.getResource("META-INF/mods.toml").toURI();
        Path root = ("jar".equals(modsToml.getScheme())
                ? FileSystems.newFileSystem(modsToml, Map.of()).getPath("/META-INF/mods.toml")
                : Path.of(modsToml)).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replace(".class", "");
                classes.add(Class.forName(name, false, loader));
            }
        }
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
        mod = modClass.getConstructor().newInstance();
        for (Mod.EventBusSubscriber.Bus bus : Mod.EventBusSubscriber.Bus.values()) {
            BUSES.put(bus, new ArrayList<>());
        }
        for (Class<?> type : classes) {
            // Only the annotation's bus is read here, so every subscriber class is registered
            // whatever dist or mod id it names. Forge registers a subscriber class only when the
            // running dist is among those the annotation lists.
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null) {
                continue;
            }
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    BUSES.get(subscriber.bus()).add(method);
                }
            }
        }
        post(Mod.EventBusSubscriber.Bus.MOD, new RegisterKeyMappingsEvent());
        return mod;
    }

    /** Hands the event to each subscriber of the bus that takes its type. */
    public static void post(Mod.EventBusSubscriber.Bus bus, Object event) throws Exception {
        for (Method method : BUSES.get(bus)) {
            if (method.getParameterTypes()[0].isInstance(event)) {
                // Subscribers run in the order of the sorted class names and then of reflection's
                // method order, with no event priority. Forge's event bus orders listeners by
                // their priority.
                method.invoke(null, event);
            }
        }
    }

    public void login() throws Exception {
        if (!NetworkRegistry.acceptsConnection()) {
            System.out.println("[host] connection refused: channel versions differ");
            return;
        }
        player = new ServerPlayer(server, playerId, permissionLevel);
        server.players.add(player);
        client.connection = player;
        client.f_91074_ = new LocalPlayer(player);
        post(Mod.EventBusSubscriber.Bus.FORGE, new ClientPlayerNetworkEvent.LoggingIn());
        post(Mod.EventBusSubscriber.Bus.FORGE, new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout() throws Exception {
        if (client.connection == null) {
            return;
        }
        post(Mod.EventBusSubscriber.Bus.FORGE, new ClientPlayerNetworkEvent.LoggingOut());
        client.m_91152_(null);
        client.f_91074_ = null;
        client.connection = null;
        server.players.remove(player);
    }

    /** One client tick, then the open screen rendered at the mouse position. */
    public void frame() throws Exception {
        post(Mod.EventBusSubscriber.Bus.FORGE, new TickEvent.ClientTickEvent());
        GuiGraphics graphics = new GuiGraphics();
        if (client.screen != null) {
            client.screen.m_88315_(graphics, mouseX, mouseY, 1.0F);
        }
        lastFrame = graphics.drawn;
    }

    /** Runs one command line, then renders a frame; false on quit. */
    public boolean run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        double[] n = Arrays.stream(words).skip(1)
                .mapToDouble(w -> w.matches("-?[0-9.]+") ? Double.parseDouble(w) : 0).toArray();
        var screen = client.screen;
        switch (words[0]) {
            case "key" -> {
                String name = words[1].toUpperCase();
                int code = KEYS.getOrDefault(name, (int) name.charAt(0));
                if (screen == null) {
                    KeyMapping.click(code);
                } else {
                    screen.m_7933_(code, 0, 0);
                }
            }
            case "click" -> {
                move(n[0], n[1]);
                int button = words.length > 3 && words[3].equals("right") ? 1 : 0;
                if (screen != null) {
                    screen.m_6375_(n[0], n[1], button);
                }
                frame();
                if (client.screen != null) {
                    client.screen.m_6348_(n[0], n[1], button);
                }
            }
            case "press" -> {
                move(n[0], n[1]);
                if (screen != null) {
                    screen.m_6375_(n[0], n[1], 0);
                }
            }
            case "drag" -> {
                double dragX = n[0] - mouseX;
                double dragY = n[1] - mouseY;
                move(n[0], n[1]);
                if (screen != null) {
                    screen.m_7979_(n[0], n[1], 0, dragX, dragY);
                }
            }
            case "release" -> {
                move(n[0], n[1]);
                if (screen != null) {
                    screen.m_6348_(n[0], n[1], 0);
                }
            }
            case "scroll" -> {
                move(n[0], n[1]);
                if (screen != null) {
                    screen.m_6050_(n[0], n[1], n[2]);
                }
            }
            case "type" -> {
                for (char c : line.trim().substring(4).trim().toCharArray()) {
                    if (client.screen != null) {
                        client.screen.charTyped(c);
                    }
                }
            }
            case "frames" -> {
                for (int i = 1; i < n[0]; i++) {
                    frame();
                }
            }
            case "screen" -> printScreen();
            case "op" -> {
                permissionLevel = words[1].equals("on") ? 4 : 0;
                if (player != null) {
                    player.setPermissionLevel(permissionLevel);
                }
            }
            case "give" -> {
                ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(words[1])),
                        words.length > 2 ? (int) n[1] : 1);
                if (!player.m_150109_().m_36054_(stack)) {
                    System.out.println("[host] inventory full, left over: " + stack);
                }
            }
            case "inv" -> {
                Inventory inventory = player.m_150109_();
                for (int i = 0; i < inventory.m_6643_(); i++) {
                    if (!inventory.m_8020_(i).isEmpty()) {
                        System.out.println("  slot " + i + ": " + inventory.m_8020_(i));
                    }
                }
            }
            case "logout" -> logout();
            case "login" -> login();
            case "restart" -> {
                logout();
                server.stop();
                server = new MinecraftServer(world);
                login();
            }
            case "recipes" -> {
                System.out.println("  selected packs: " + server.m_129891_().m_10523_());
                System.out.println("  recipes: " + server.recipes);
            }
            case "quit" -> {
                logout();
                server.stop();
                return false;
            }
            default -> System.out.println("[host] commands: " + COMMANDS);
        }
        frame();
        return true;
    }

    private void move(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
    }

    private void printScreen() {
        if (client.screen == null) {
            System.out.println("  screen: none (in the game)");
            return;
        }
        System.out.println("  screen: " + client.screen.getClass().getName());
        lastFrame.forEach(draw -> System.out.println("    " + draw));
        client.screen.children().forEach(widget -> System.out.println("    widget " + widget));
    }

    /** Arguments: [world folder] [gui width] [gui height]; commands come a line at a time on stdin. */
    public static void main(String[] args) throws Exception {
        Path world = Path.of(args.length > 0 ? args[0] : "target/world");
        Launcher host = new Launcher(world, args.length > 1 ? Integer.parseInt(args[1]) : 480,
                args.length > 2 ? Integer.parseInt(args[2]) : 270);
        System.out.println("[host] mod loaded, world " + world.toAbsolutePath() + ", player joined");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (!host.run(line)) {
                    return;
                }
            } catch (Exception e) {
                System.out.println("[host] " + e);
            }
        }
        host.run("quit");
    }
}
