/*
 * Saves the contents of the partners' shared inventory into the plugin config under data.<uuid>
 * when a linked player closes it. The config file is written to disk on every such close.
 */
package me.welsalin.welsalin.listener;

import java.util.UUID;

import me.welsalin.welsalin.WelsaLin;
import me.welsalin.welsalin.manager.LinkManager;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class InventorySaveListener implements Listener {

    private final LinkManager linkManager;

    public InventorySaveListener(LinkManager linkManager) {
        this.linkManager = linkManager;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // The shared inventory is recognised only by its title, which must match the one
        // createLink gives it.
        if (!event.getView().getTitle().equals(ChatColor.GOLD + "Túi Đồ Đồng Đội")) {
            return;
        }

        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }

        UUID playerUUID = player.getUniqueId();
        if (!linkManager.hasPartner(playerUUID)) {
            return;
        }

        WelsaLin plugin = WelsaLin.getInstance();
        FileConfiguration config = plugin.getConfig();

        ItemStack[] contents = event.getInventory().getContents();
        // The key is the closer's UUID, so each partner who closes the inventory stores their own
        // copy of the same shared contents.
        config.set("data." + playerUUID, contents);
        plugin.saveConfig();
    }
}
