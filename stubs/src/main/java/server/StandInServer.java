// Stand-in game server: loads plug-in jars and turns console lines into Steve's actions.
package server;

import java.io.*;
import java.net.*;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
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
            host.run(line.trim());
        }
        host.plugins.forEach(JavaPlugin::onDisable);
    }

    @SuppressWarnings("unchecked")
    private void load(Path jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet().forEach(name -> commands.put(name, new PluginCommand()));
        plugin.init(server, (String) yml.get("name"), commands);
        plugins.add(plugin);
        plugin.onEnable();
    }

    private void run(String line) {
        String[] w = line.split(" +");
        switch (w[0]) {
            case "look" -> look();
            case "give" -> steve.getInventory().addItem(new ItemStack(Material.valueOf(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1));
            case "slot" -> steve.getInventory().setHeldItemSlot(Integer.parseInt(w[1]));
            case "place" -> place(block(w));
            case "sit" -> sit(block(w).getLocation());
            case "sneak" -> call(new PlayerToggleSneakEvent(steve, true));
            case "quit" -> call(new PlayerQuitEvent(steve));
            case "use" -> call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, null, null, EquipmentSlot.HAND));
            case "drop" -> drop();
            case "wait" -> tick(Integer.parseInt(w[1]));
            case "set" -> block(w).setType(Material.valueOf(w[4]));
            case "break" -> {
                Block block = block(w);
                if (!call(new BlockBreakEvent(block, steve)).isCancelled()) block.breakNaturally(hand());
            }
            // Each hit and kill targets a new mob at Steve's position that is never added to the
            // world, unlike the game's mobs.
            case "hit" -> System.out.println("damage " + call(new EntityDamageByEntityEvent(steve, mob(w[1]), Double.parseDouble(w[2]))).getDamage());
            case "kill" -> kill(w);
            case "breed" -> breed(EntityType.valueOf(w[1]));
            case "eat" -> eat();
            case "health" -> steve.setHealth(Double.parseDouble(w[1]));
            default -> {
                CommandSender sender = line.startsWith("/") ? steve : console;
                String name = w[0].replaceFirst("^/", "");
                PluginCommand command = commands.get(name.toLowerCase());
                if (command == null) {
                    sender.sendMessage("Unknown command: " + name);
                } else {
                    command.execute(sender, name, Arrays.copyOfRange(w, 1, w.length));
                }
            }
        }
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Block block(String[] w) {
        return world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private ItemStack hand() {
        return steve.getInventory().getItemInMainHand();
    }

    private void useOne(ItemStack hand) {
        if (hand.getAmount() > 1) {
            hand.setAmount(hand.getAmount() - 1);
        } else {
            steve.getInventory().setItemInMainHand(null);
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.getScheduler().tick();
    }

    private void place(Block block) {
        ItemStack hand = hand();
        // Every held item fires the interact event, but only an armor stand spawns anything; no
        // block is ever placed, unlike the game.
        if (!call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block, BlockFace.UP, EquipmentSlot.HAND)).isCancelled()
                && hand.getType() == Material.ARMOR_STAND) {
            world.spawnEntity(block.getRelative(BlockFace.UP).getLocation().add(0.5, 0, 0.5), EntityType.ARMOR_STAND);
            useOne(hand);
        }
        tick(1);
    }

    private void sit(Location point) {
        world.getNearbyEntities(point, 1, 1, 1).stream().findFirst()
                .ifPresent(e -> call(new PlayerInteractAtEntityEvent(steve, e, EquipmentSlot.HAND)));
    }

    private void drop() {
        ItemStack hand = hand();
        if (hand.getType() == Material.AIR) return;
        if (!call(new PlayerDropItemEvent(steve, new Item(steve.getLocation(), hand))).isCancelled()) {
            steve.getInventory().setItemInMainHand(null);
            world.dropItemNaturally(steve.getLocation(), hand);
        }
    }

    private LivingEntity mob(String type) {
        return new LivingEntity(EntityType.valueOf(type), steve.getLocation());
    }

    private void kill(String[] w) {
        LivingEntity mob = mob(w[1]);
        mob.setKiller(steve);
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 3; i < w.length; i++) drops.add(new ItemStack(Material.valueOf(w[i])));
        EntityDeathEvent event = call(new EntityDeathEvent(mob, drops, Integer.parseInt(w[2])));
        System.out.println("drops " + drops + " exp " + event.getDroppedExp());
        // Drops go straight into Steve's inventory here; the game drops them on the ground.
        drops.forEach(steve.getInventory()::addItem);
    }

    private void breed(EntityType type) {
        call(new EntityBreedEvent(world.spawnEntity(steve.getLocation(), type), steve));
        System.out.println(type + " x" + world.getEntities().stream().filter(e -> e.getType() == type).count());
    }

    private void eat() {
        ItemStack hand = hand();
        // Eating applies no food, healing or hunger by itself; only a listener can change health.
        if (!call(new PlayerItemConsumeEvent(steve, hand)).isCancelled()) useOne(hand);
        System.out.println("health " + steve.getHealth());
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
        for (Entity e : world.getEntities()) {
            String name = e.getCustomName() == null ? "" : " \"" + e.getCustomName() + "\"";
            System.out.println("entity " + e.getType() + (e instanceof Item item ? " " + item.getItemStack() : name));
        }
    }
}
