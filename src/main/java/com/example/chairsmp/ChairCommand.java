/*
 * Handles the /chair command for players by checking the first argument against a fixed list of
 * ten chair types and adding a named armor-stand item to the player's inventory. "random" and
 * "reroll" both pick a type uniformly from that list, but only "reroll" is throttled. For a
 * reroll, getRerollCooldownRemaining is checked before a new per-player timestamp is stored in
 * rerollCooldowns. createChairItem is public and static, so it builds the item without a command
 * instance.
 */
package com.example.chairsmp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChairCommand implements CommandExecutor {
    private final ChairSMP plugin;
    /**
     * Random picks index into this list, and a typed argument is accepted only if it equals an
     * entry after lowercasing.
     */
    private static final List<String> VALID_TYPES = Arrays.asList(
        "miner", "farmer", "lumberjack", "warrior", "builder", 
        "explorer", "enchanter", "merchant", "healer", "fisherman"
    );
    private static final long REROLL_COOLDOWN_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Keyed by player UUID, each value is the millisecond time of that player's last successful
     * reroll; lapsed entries are removed when looked up.
     */
    private final Map<UUID, Long> rerollCooldowns = new HashMap<>();

    public ChairCommand(ChairSMP plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (args.length == 0) {
            player.sendMessage("Usage: /chair <miner|farmer|lumberjack|warrior|builder|explorer|enchanter|merchant|healer|fisherman|random|reroll>");
            return true;
        }

        String chairType = args[0].toLowerCase();

        switch (chairType) {
            case "random" -> {
                // Math.random() is below 1.0, so the index is 0 to 9; e.g. 0.37 * 10 = 3.7
                // truncates to 3, which is "warrior".
                String randomType = VALID_TYPES.get((int) (Math.random() * VALID_TYPES.size()));
                giveChair(player, randomType);
                player.sendMessage("Randomly selected " + randomType + " chair.");
            }
            case "reroll" -> {
                long remaining = getRerollCooldownRemaining(player);
                if (remaining > 0) {
                    // Whole seconds, truncated: 61999 ms left is shown as 61.
                    player.sendMessage("Reroll is on cooldown for " + remaining / 1000 + " more seconds.");
                    return true;
                }
                String rerolledType = VALID_TYPES.get((int) (Math.random() * VALID_TYPES.size()));
                // Stamped only after the cooldown check passes, so a refused reroll does not
                // restart the five minutes.
                rerollCooldowns.put(player.getUniqueId(), System.currentTimeMillis());
                giveChair(player, rerolledType);
                player.sendMessage("Rerolled and received " + rerolledType + " chair.");
            }
            default -> {
                if (VALID_TYPES.contains(chairType)) {
                    giveChair(player, chairType);
                    player.sendMessage("Given " + chairType + " chair.");
                } else {
                    player.sendMessage("Invalid chair type. Valid types: miner, farmer, lumberjack, warrior, builder, explorer, enchanter, merchant, healer, fisherman, random, reroll");
                }
            }
        }

        return true;
    }

    public static ItemStack createChairItem(String chairType) {
        ItemStack chair = new ItemStack(Material.ARMOR_STAND);
        ItemMeta meta = chair.getItemMeta();
        // Capitalises the first letter, e.g. "miner" becomes "Miner Chair"; the listener matches
        // on the " Chair" suffix, and an empty type would make substring throw.
        meta.setDisplayName(chairType.substring(0, 1).toUpperCase() + chairType.substring(1) + " Chair");
        meta.setCustomModelData(1000);
        chair.setItemMeta(meta);
        return chair;
    }

    private void giveChair(Player player, String chairType) {
        player.getInventory().addItem(createChairItem(chairType));
    }

    private long getRerollCooldownRemaining(Player player) {
        Long last = rerollCooldowns.get(player.getUniqueId());
        if (last == null) return 0;
        long elapsed = System.currentTimeMillis() - last;
        // E.g. last reroll 120000 ms ago: 300000 - 120000 = 180000 ms remain.
        long remaining = REROLL_COOLDOWN_MS - elapsed;
        if (remaining <= 0) {
            rerollCooldowns.remove(player.getUniqueId());
            return 0;
        }
        return remaining;
    }
}
