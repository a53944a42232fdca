// Stand-in for the Bukkit API.
package org.bukkit.inventory;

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

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    break;
                }
            }
        }
    }
}
