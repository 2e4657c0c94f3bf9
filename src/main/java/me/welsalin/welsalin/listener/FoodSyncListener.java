/*
 * Copies a linked player's upcoming food level onto a living online partner when the two differ by
 * at least 2 points. The partner takes the player's value in either direction, raising or lowering
 * their food.
 */
package me.welsalin.welsalin.listener;

import java.util.UUID;

import me.welsalin.welsalin.manager.LinkManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class FoodSyncListener implements Listener {

    private final LinkManager linkManager;

    public FoodSyncListener(LinkManager linkManager) {
        this.linkManager = linkManager;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        UUID playerUUID = player.getUniqueId();
        if (!linkManager.hasPartner(playerUUID)) return;

        UUID partnerUUID = linkManager.getPartner(playerUUID);
        Player partner = Bukkit.getPlayer(partnerUUID);

        // Bukkit.getPlayer gives null when the partner is offline, so offline partners are left as
        // they are.
        if (partner != null && !partner.isDead()) {
            // The event holds the value about to be applied, not the player's current food level.
            int newFoodLevel = event.getFoodLevel();
            int partnerFoodLevel = partner.getFoodLevel();

            // Chỉ chia sẻ nếu lượng thiếu hụt là đáng kể (>= 2 điểm đói)
            if (Math.abs(newFoodLevel - partnerFoodLevel) >= 2) {
                // With a new level of 15, a partner at 16 is left unchanged, while a partner at 17
                // or 13 is set to 15.
                partner.setFoodLevel(newFoodLevel);
            }
        }
    }
}
