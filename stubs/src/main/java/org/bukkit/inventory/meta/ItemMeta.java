// Bukkit API stand-in.
package org.bukkit.inventory.meta;

public class ItemMeta {
    private String displayName;
    private Integer customModelData;

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public void setCustomModelData(Integer data) { customModelData = data; }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.customModelData = customModelData;
        return copy;
    }

    @Override
    public String toString() {
        // The format is the stub's own: the name in quotes, then the model number, or an empty
        // string.
        return (displayName == null ? "" : " \"" + displayName + "\"") + (customModelData == null ? "" : " model " + customModelData);
    }
}
