// Stand-in game server: loads plug-in jars through their plugin.yml, keeps one player, Steve, online,
// and turns console lines from standard input into his actions until "stop".
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final Server server = new Server();
    private final World world = new World();
    private final Player steve = new Player("Steve", new Location(world, 0, 64, 0));
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        StandInServer host = new StandInServer();
        for (String jar : args) host.load(Path.of(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                host.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        host.plugins.forEach(JavaPlugin::onDisable);
    }

    @SuppressWarnings("unchecked")
    private void load(Path jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet().forEach(name -> own.put(name, new PluginCommand()));
        commands.putAll(own);
        plugin.init(server, (String) yml.get("name"), own);
        plugins.add(plugin);
        plugin.onEnable();
    }

    private void run(String line) {
        String[] w = line.split(" +");
        switch (w[0]) {
            case "look" -> look();
            default -> dispatch(line.startsWith("/") ? steve : console, line.replaceFirst("^/", ""));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void look() {
        for (int i = 0; i < 36; i++) {
            ItemStack stack = steve.getInventory().getItem(i);
            if (stack != null) System.out.println("slot " + i + ": " + stack);
        }
        System.out.println("health " + steve.getHealth() + "/" + steve.getMaxHealth());
        steve.getActivePotionEffects().forEach(effect -> System.out.println("effect " + effect));
        world.getBlocks().stream().filter(b -> b.getType() != Material.AIR)
                .collect(Collectors.groupingBy(Block::getType, TreeMap::new, Collectors.counting()))
                .forEach((type, count) -> System.out.println("block " + type + " x" + count));
        world.getEntities().forEach(e -> System.out.println("entity " + show(e)));
    }

    private static String show(Entity e) {
        if (e instanceof Item item) return "ITEM " + item.getItemStack();
        return e.getType() + (e.getCustomName() == null ? "" : " \"" + e.getCustomName() + "\"");
    }
}
