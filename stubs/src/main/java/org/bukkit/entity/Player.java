// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.*;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public PlayerInventory getInventory() { return inventory; }
    public double getHealth() { return health; }
    /**
     * Any value is kept here; Bukkit throws outside 0 to the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    /**
     * Fixed at 20 here; Bukkit returns the max-health attribute.
     */
    public double getMaxHealth() { return 20; }
    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }
    public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
}
