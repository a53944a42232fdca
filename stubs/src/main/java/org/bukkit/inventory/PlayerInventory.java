// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int held;

    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setHeldItemSlot(int slot) { held = slot; }
    public void setItemInMainHand(ItemStack item) { slots[held] = item; }

    public ItemStack getItemInMainHand() {
        return slots[held] == null ? new ItemStack(Material.AIR, 0) : slots[held];
    }

    /**
     * Never merges into matching stacks and returns no leftovers, unlike Bukkit.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int free = Arrays.asList(slots).indexOf(null);
            if (free >= 0) slots[free] = item;
        }
    }
}
