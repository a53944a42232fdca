// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(EntityType.ITEM, location);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack; }
}
