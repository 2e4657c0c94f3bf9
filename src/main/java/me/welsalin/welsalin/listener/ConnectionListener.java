/*
 * Tells linked partners when one of them leaves or returns, and on rejoin copies the online
 * partner's max health, current health and food level onto the returning player. Both handlers
 * read pair state from the shared LinkManager. When the partner is offline, the quit handler drops
 * the pair's link. It also always releases any damage lock the leaving player still holds, so that
 * player's damage is not skipped for good on their next session.
 */
package me.welsalin.welsalin.listener;

import java.util.UUID;

import me.welsalin.welsalin.manager.LinkManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConnectionListener implements Listener {

    private final LinkManager linkManager;

    public ConnectionListener(LinkManager linkManager) {
        this.linkManager = linkManager;
    }

    /**
     * MONITOR runs after every other priority, so this handler sees the final state of the event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        if (linkManager.hasPartner(playerUUID)) {
            UUID partnerUUID = linkManager.getPartner(playerUUID);
            Player partner = Bukkit.getPlayer(partnerUUID);

            // While the partner stays online the link is kept, so the pair resumes when the leaver
            // rejoins.
            if (partner != null && partner.isOnline()) {
                partner.sendMessage(ChatColor.YELLOW + "Đồng đội của bạn (" + player.getName() + ") đã ngắt kết nối.");
            } else {
                // Reached only when both players are gone. It clears the link from both sides,
                // along with the shared inventory and teleport cooldowns.
                linkManager.removeLink(playerUUID);
            }
        }
        // Runs whether or not the player was linked.
        linkManager.unlockDamage(playerUUID);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        if (linkManager.hasPartner(playerUUID)) {
            UUID partnerUUID = linkManager.getPartner(playerUUID);
            Player partner = Bukkit.getPlayer(partnerUUID);

            if (partner != null && partner.isOnline()) {
                player.sendMessage(ChatColor.GREEN + "Đã kết nối lại thành công với đồng đội " + partner.getName() + "!");
                partner.sendMessage(ChatColor.GREEN + "Đồng đội " + player.getName() + " đã quay trở lại!");

                // If this key does not resolve to an attribute, the 20.0 fallback below is used as
                // the health cap.
                Attribute maxHealthAttribute = Registry.ATTRIBUTE.get(NamespacedKey.minecraft("generic.max_health"));

                double partnerMaxHealth = 20.0;
                if (maxHealthAttribute != null) {
                    AttributeInstance partnerAttribute = partner.getAttribute(maxHealthAttribute);
                    AttributeInstance playerAttribute = player.getAttribute(maxHealthAttribute);

                    if (partnerAttribute != null && playerAttribute != null) {
                        partnerMaxHealth = partnerAttribute.getValue();
                        // The partner's computed value, modifiers included, becomes the returning
                        // player's base value.
                        playerAttribute.setBaseValue(partnerMaxHealth);
                    }
                }

                double partnerHealth = partner.getHealth();
                int partnerFood = partner.getFoodLevel();

                // Keeps the copied health within the max just set. For example, partner health 18
                // with max 20 gives 18.
                player.setHealth(Math.min(partnerHealth, partnerMaxHealth));
                player.setFoodLevel(partnerFood);
            }
        }
    }
}
