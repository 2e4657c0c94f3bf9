// Stand-in for the Minecraft server's API.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public record InventoryView(Player player, Inventory topInventory) {

    public String getTitle() {
        return topInventory.title();
    }
}
