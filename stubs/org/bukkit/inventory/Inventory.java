// Stand-in for the Minecraft server's API.
package org.bukkit.inventory;

public record Inventory(String title, ItemStack[] contents) {

    public ItemStack[] getContents() {
        return contents.clone();
    }
}
