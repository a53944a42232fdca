/*
 * Tracks which players sit on armor stands whose custom name ends in " Chair", granting a passive
 * potion effect per type and event-driven perks while they sit. A player sits by right-clicking
 * such a stand and leaves by sneaking, quitting or switching chairs. Every exit goes through
 * standUp, so the effect and any running ability end together. Diamonds named "Chair Soul",
 * dropped by kills made while seated as warrior, raise the per-type ability level up to three and
 * start a 20-second ability window, with a 60-second cooldown measured from activation. A placed
 * chair item has its name copied onto the new stand one tick later, and all state lives in
 * in-memory maps.
 */
package com.example.chairsmp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

public class ChairListener implements Listener {
    private final ChairSMP plugin;
    /**
     * Keyed by the Player object, with the lowercase chair type as value; every perk handler reads
     * presence here through getChairType.
     */
    private final Map<Player, String> sittingPlayers = new HashMap<>();
    /**
     * UUID to the millisecond time of that player's last ability activation.
     */
    private final Map<UUID, Long> abilityCooldowns = new HashMap<>();
    /**
     * A player counts as having an active ability exactly while an entry exists here; the
     * scheduled task removes its own entry when it fires.
     */
    private final Map<Player, BukkitTask> activeAbilityTasks = new HashMap<>();
    /**
     * Per-player, per-type levels from 0 to MAX_ABILITY_LEVEL; these are not cleared by standUp or
     * on quit, so they carry across sittings.
     */
    private final Map<UUID, Map<String, Integer>> abilityLevels = new HashMap<>();

    private static final int MAX_ABILITY_LEVEL = 3;
    private static final long ABILITY_COOLDOWN_MS = TimeUnit.SECONDS.toMillis(60);
    /**
     * 400 ticks, which is 20 seconds at the normal 20 ticks per second.
     */
    private static final long ABILITY_DURATION_TICKS = 20 * 20; // 20 seconds

    public ChairListener(ChairSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        // The event fires once per hand, so checking only the main hand stops the player from
        // being seated twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (!(event.getRightClicked() instanceof ArmorStand armorStand)) return;
        String customName = armorStand.getCustomName();
        if (customName == null || !customName.endsWith(" Chair")) return;

        Player player = event.getPlayer();
        // Switching chairs stands up first, so the old type's effect is removed and its ability
        // task cancelled before the new type is recorded.
        if (sittingPlayers.containsKey(player)) {
            standUp(player);
        }
        // Turns the stand name back into a type, e.g. "Miner Chair" becomes "miner".
        String chairType = customName.replace(" Chair", "").toLowerCase();
        sittingPlayers.put(player, chairType);
        ensureAbilityLevel(player, chairType);
        applyChairEffect(player, chairType);
        player.sendMessage("Sitting on " + chairType + " chair.");
        // Cancelled so the click is not also handled as ordinary armor-stand interaction.
        event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        // The event fires on both press and release; only the press stands the player up.
        if (!event.isSneaking()) return; // Only when press sneak to stand up
        Player player = event.getPlayer();
        if (!sittingPlayers.containsKey(player)) return;
        String chairType = sittingPlayers.get(player);
        standUp(player);
        player.sendMessage("Stood up from " + chairType + " chair.");
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        standUp(event.getPlayer());
    }

    /**
     * Does nothing for a player who is not seated, which lets onPlayerQuit call it without
     * checking.
     */
    private void standUp(Player player) {
        String chairType = sittingPlayers.remove(player);
        if (chairType != null) {
            removeChairEffect(player, chairType);
            cancelActiveAbility(player);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta()) return;
        ItemMeta meta = item.getItemMeta();
        // Souls are recognised by display name alone, whatever the item's material.
        if (!meta.hasDisplayName() || !meta.getDisplayName().equals("Chair Soul")) return;

        if (!sittingPlayers.containsKey(player)) {
            player.sendMessage("You must be sitting on a chair to use a Chair Soul.");
            return;
        }
        String chairType = sittingPlayers.get(player);
        if (isAbilityActive(player)) {
            player.sendMessage("Your " + chairType + " ability is already active.");
            return; // Don't consume soul if ability already active
        }
        long cooldownRemaining = getCooldownRemaining(player);
        if (cooldownRemaining > 0) {
            player.sendMessage("Ability is on cooldown for " + cooldownRemaining / 1000 + " seconds.");
            return; // Don't consume soul if on cooldown
        }
        // Upgrade ability level
        int level = getAbilityLevel(player, chairType);
        // The level rises by one per soul, from 0 to 1 on first use and up to 3; at max level the
        // soul is still consumed and the ability still activates.
        if (level < MAX_ABILITY_LEVEL) {
            setAbilityLevel(player, chairType, level + 1);
            player.sendMessage("Your " + chairType + " ability has been upgraded to level " + (level + 1) + ".");
        } else {
            player.sendMessage("Your " + chairType + " ability is already at max level.");
        }
        activateAbility(player, chairType);
        event.setCancelled(true);
        // Consume one soul
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
        } else {
            // When this is the last item in the stack, the hand is cleared instead of setting the
            // amount to zero.
            player.getInventory().setItemInMainHand(null);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        String chairType = getChairType(player);
        if (chairType == null) return;
        Block block = event.getBlock();
        Material type = block.getType();
        ItemStack tool = player.getInventory().getItemInMainHand();
        switch (chairType) {
            case "miner" -> {
                // Miner perks need a tool whose material name contains PICKAXE; stone-type blocks
                // are vein-mined instead of broken normally, and any other block also breaks its
                // surrounding 3x3x3 cube.
                if (tool == null || !tool.getType().name().contains("PICKAXE")) return;
                if (isStoneType(type)) {
                    // Cancelled because veinMine breaks the origin block itself with
                    // breakNaturally.
                    event.setCancelled(true);
                    veinMine(block, type);
                } else {
                    break3x3(player, block);
                }
            }
            case "lumberjack" -> {
                if (tool == null || !tool.getType().name().endsWith("_AXE")) return;
                if (type.name().contains("LOG") || type.name().contains("WOOD")) {
                    // Cancelled because fellTree breaks the origin block along with everything
                    // connected to it.
                    event.setCancelled(true);
                    fellTree(block);
                }
            }
            case "builder" -> {
                // Builder has no tool check: any stone type, log or plank triggers the cube.
                if (isStoneType(type) || type.name().contains("LOG") || type.name().contains("PLANK")) {
                    break3x3(player, block);
                }
            }
            case "farmer" -> {
                if (type == Material.WHEAT || type == Material.CARROTS || type == Material.POTATOES || type == Material.BEETROOTS) {
                    BlockState state = block.getState();
                    if (state.getBlockData() instanceof Ageable ageable) {
                        // Only immature crops are affected: the break is cancelled and the crop is
                        // set to full age through its block state, e.g. wheat at age 3 of 7
                        // becomes 7 and stays in place, while a fully grown crop breaks normally.
                        if (ageable.getAge() < ageable.getMaximumAge()) {
                            event.setCancelled(true);
                            ageable.setAge(ageable.getMaximumAge());
                            state.setBlockData(ageable);
                            state.update();
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityBreed(EntityBreedEvent event) {
        if (!(event.getBreeder() instanceof Player player)) return;
        if (!"farmer".equals(getChairType(player))) return;
        Entity baby = event.getEntity();
        // Spawns one extra entity of the baby's type at the baby's location.
        baby.getWorld().spawnEntity(baby.getLocation(), baby.getType());
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;
        if (!"warrior".equals(getChairType(player))) return;
        int abilityLevel = getAbilityLevel(player, "warrior");
        // Needs both a level above zero and a running ability; e.g. level 2 gives 1.0 + 0.5 =
        // 1.5x, turning 8 damage into 12.
        if (abilityLevel > 0 && isAbilityActive(player)) {
            event.setDamage(event.getDamage() * (1.0 + 0.25 * abilityLevel));
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        if (killer == null) return;
        String chairType = getChairType(killer);
        if ("warrior".equals(chairType)) {
            // This named diamond is the Chair Soul that onPlayerInteract looks for.
            ItemStack soul = new ItemStack(Material.DIAMOND);
            ItemMeta meta = soul.getItemMeta();
            meta.setDisplayName("Chair Soul");
            soul.setItemMeta(meta);
            event.getDrops().add(soul);
            // 200 ticks (10 seconds) of Absorption at amplifier 0.
            killer.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 20 * 10, 0));
        }
        if ("enchanter".equals(chairType)) {
            // Adds 2 experience plus the enchanter level, e.g. 5 extra at level 3.
            int exp = 2 + getAbilityLevel(killer, "enchanter");
            event.setDroppedExp(event.getDroppedExp() + exp);
        }
        if ("merchant".equals(chairType)) {
            // Double every original drop
            for (int i = 0, n = event.getDrops().size(); i < n; i++) {
                ItemStack item = event.getDrops().get(i);
                if (item != null) event.getDrops().add(item.clone());
            }
        }
    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        if (!"healer".equals(getChairType(player))) return;
        if (event.getItem().getType() != Material.GOLDEN_APPLE) return;
        // Adds 2 + level health on top of the apple's own effect, capped at max health; e.g. level
        // 1 at 18 of 20 ends at 20, not 21.
        double heal = 2.0 + getAbilityLevel(player, "healer");
        player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + heal));
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        ItemStack drop = event.getItemDrop().getItemStack();
        if (!drop.hasItemMeta()) return;
        ItemMeta meta = drop.getItemMeta();
        if (!meta.hasDisplayName()) return;
        // Matched by display name only; cancelling the drop keeps the stack in the player's
        // inventory.
        if (meta.getDisplayName().endsWith(" Chair")) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("You cannot drop a chair. It has been returned to your inventory.");
        }
    }

    @EventHandler
    public void onPlayerInteractPlace(PlayerInteractEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || item.getType() != Material.ARMOR_STAND) return;
        if (!item.hasItemMeta()) return;
        ItemMeta meta = item.getItemMeta();
        if (!meta.hasDisplayName() || !meta.getDisplayName().endsWith(" Chair")) return;
        // Let the stand be placed, then rename it
        String chairName = meta.getDisplayName();
        // Only the clicked block and face are read from the captured event when the one-tick task
        // runs.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            Block block = event.getClickedBlock();
            if (block == null) return;
            // The stand appears on the block next to the clicked face, and 0.5 on x and z centres
            // the search there; e.g. clicking the top of 10,64,10 searches around 10.5,65,10.5.
            Location loc = block.getRelative(event.getBlockFace()).getLocation().add(0.5, 0, 0.5);
            for (Entity e : loc.getWorld().getNearbyEntities(loc, 1, 1, 1)) {
                // Only the first unnamed stand found is renamed, so chairs already named nearby
                // keep their names.
                if (e instanceof ArmorStand stand && stand.getCustomName() == null) {
                    stand.setCustomName(chairName);
                    // The name is hidden, but onPlayerInteractAtEntity still reads it.
                    stand.setCustomNameVisible(false);
                    break;
                }
            }
        }, 1L);
    }

    // --- Ability logic ---

    private void activateAbility(Player player, String chairType) {
        // The cooldown counts from activation, so with a 60-second cooldown and a 20-second
        // duration another soul works 40 seconds after the ability ends.
        abilityCooldowns.put(player.getUniqueId(), System.currentTimeMillis());
        player.sendMessage("Activated " + chairType + " ability for 20 seconds.");
        // The task removes its own map entry, which ends isAbilityActive; cancelActiveAbility
        // removes and cancels it earlier on stand-up.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            activeAbilityTasks.remove(player);
            player.sendMessage("Your " + chairType + " ability timer has ended.");
        }, ABILITY_DURATION_TICKS);
        activeAbilityTasks.put(player, task);
    }

    private void cancelActiveAbility(Player player) {
        BukkitTask task = activeAbilityTasks.remove(player);
        if (task != null) task.cancel();
    }

    private boolean isAbilityActive(Player player) {
        return activeAbilityTasks.containsKey(player);
    }

    private long getCooldownRemaining(Player player) {
        Long last = abilityCooldowns.get(player.getUniqueId());
        if (last == null) return 0;
        long now = System.currentTimeMillis();
        // E.g. activated at 1000000 ms and now 1045000: 1060000 - 1045000 = 15000 ms left; past
        // the deadline the result is clamped to 0.
        return Math.max(0, (last + ABILITY_COOLDOWN_MS) - now);
    }

    // --- Chair effects ---
    private void applyChairEffect(Player player, String chairType) {
        switch (chairType) {
            // Integer.MAX_VALUE ticks keeps the effect for the whole sitting, with ambient on and
            // particles off; farmer, lumberjack, builder and merchant have no case and get no
            // passive effect.
            case "miner" -> player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, Integer.MAX_VALUE, 0, true, false));
            case "explorer" -> player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0, true, false));
            case "warrior" -> player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, Integer.MAX_VALUE, 0, true, false));
            case "healer" -> player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, Integer.MAX_VALUE, 0, true, false));
            case "enchanter" -> player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0, true, false));
            case "fisherman" -> player.addPotionEffect(new PotionEffect(PotionEffectType.LUCK, Integer.MAX_VALUE, 0, true, false));
        }
    }
    private void removeChairEffect(Player player, String chairType) {
        switch (chairType) {
            // Each case mirrors one applyChairEffect case and removes that effect type whatever
            // its source.
            case "miner" -> player.removePotionEffect(PotionEffectType.HASTE);
            case "explorer" -> player.removePotionEffect(PotionEffectType.SPEED);
            case "warrior" -> player.removePotionEffect(PotionEffectType.STRENGTH);
            case "healer" -> player.removePotionEffect(PotionEffectType.REGENERATION);
            case "enchanter" -> player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            case "fisherman" -> player.removePotionEffect(PotionEffectType.LUCK);
        }
    }
    private String getChairType(Player player) {
        return sittingPlayers.get(player);
    }

    // --- Ability levels ---
    private void ensureAbilityLevel(Player player, String chairType) {
        // Creates the player's map on first sit and seeds level 0 without overwriting an existing
        // level.
        abilityLevels.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>()).putIfAbsent(chairType, 0);
    }
    private int getAbilityLevel(Player player, String chairType) {
        Map<String, Integer> map = abilityLevels.get(player.getUniqueId());
        if (map == null) return 0;
        return map.getOrDefault(chairType, 0);
    }
    private void setAbilityLevel(Player player, String chairType, int level) {
        abilityLevels.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>()).put(chairType, level);
    }

    // --- Chair-specific ability logic ---
    private boolean isStoneType(Material type) {
        return type == Material.STONE || type == Material.COBBLESTONE || type == Material.ANDESITE || type == Material.DIORITE || type == Material.GRANITE;
    }
    private void veinMine(Block origin, Material type) {
        // Limit vein mining to about 64 visited blocks
        veinMineRecursive(origin, type, new HashSet<>());
    }
    private void veinMineRecursive(Block block, Material type, Set<Block> visited) {
        // Checked before adding, so at most 65 blocks are recorded; non-matching neighbours are
        // recorded too, so the cap counts inspected blocks, not broken ones.
        if (visited.size() > 64) return;
        if (!visited.add(block)) return;
        if (block.getType() != type) return;
        block.breakNaturally();
        // Walks every BlockFace value, diagonals included; SELF yields the same block, which is
        // already in visited and returns at once.
        for (BlockFace face : BlockFace.values()) {
            veinMineRecursive(block.getRelative(face), type, visited);
        }
    }
    private void break3x3(Player player, Block center) {
        // Break what the player may break in the 3x3x3 cube around the center, unseated meanwhile
        Location loc = center.getLocation();
        // While the player is unseated, the onBlockBreak calls fired for each cube block find no
        // chair type and return, so the cube does not set off further cubes; the type is put back
        // after the loop.
        String chairType = sittingPlayers.remove(player);
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    Block b = loc.getWorld().getBlockAt(loc.clone().add(dx, dy, dz));
                    // Skips air, blocks with negative hardness (unbreakable) and liquids.
                    if (b.getType() == Material.AIR || b.getType().getHardness() < 0 || b.isLiquid()) continue;
                    BlockBreakEvent cubeBreak = new BlockBreakEvent(b, player);
                    // Each cube block fires its own BlockBreakEvent so other listeners can veto
                    // it; only uncancelled blocks break, using the held tool.
                    plugin.getServer().getPluginManager().callEvent(cubeBreak);
                    if (!cubeBreak.isCancelled()) b.breakNaturally(player.getInventory().getItemInMainHand());
                }
        sittingPlayers.put(player, chairType);
    }
    private void fellTree(Block origin) {
        fellTreeRecursive(origin, new HashSet<>());
    }
    private void fellTreeRecursive(Block block, Set<Block> visited) {
        // The type is checked before visited.add, so non-wood neighbours are not recorded and do
        // not count toward the 150 cap; leaves are followed as well as logs and wood.
        if (visited.size() > 150) return;
        Material type = block.getType();
        if (!type.name().contains("LOG") && !type.name().contains("WOOD") && !type.name().contains("LEAVES")) return;
        if (!visited.add(block)) return;
        // The block is air after this, so the SELF face and later revisits stop at the type check.
        block.breakNaturally();
        // 5% chance to drop an oak sapling per broken block
        if (Math.random() < 0.05) {
            block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.OAK_SAPLING));
        }
        for (BlockFace face : BlockFace.values()) {
            fellTreeRecursive(block.getRelative(face), visited);
        }
    }
}
