/*
 * Mirrors damage taken by a linked player onto their partner. Damage locks in LinkManager stop the
 * hit from echoing back. While the mirrored partner.damage call runs, both UUIDs are locked, so
 * the damage event it raises for the partner stops at the first lock check.
 */
package me.welsalin.welsalin.listener;

import java.util.UUID;

import me.welsalin.welsalin.manager.LinkManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class DamageSyncListener implements Listener {

    private final LinkManager linkManager;

    public DamageSyncListener(LinkManager linkManager) {
        this.linkManager = linkManager;
    }

    /**
     * Cancelled damage is ignored, and MONITOR sees the damage after every other listener has
     * changed it.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        UUID playerUUID = player.getUniqueId();
        if (!linkManager.hasPartner(playerUUID)) return;

        // Returns false when this player is already locked, meaning this event was itself caused
        // by mirroring.
        if (!linkManager.lockDamage(playerUUID)) return;

        try {
            UUID partnerUUID = linkManager.getPartner(playerUUID);
            Player partner = Bukkit.getPlayer(partnerUUID);

            if (partner != null && !partner.isOnline()) return;

            if (partner != null && !partner.isDead()) {
                // Kiểm tra xem partner có đang bị khóa sát thương không
                if (linkManager.lockDamage(partnerUUID)) {
                    try {
                        // A hit that kills the player also kills the partner outright. For
                        // example, final damage 8 against health 6 sets the partner to 0 instead
                        // of dealing 8.
                        if (event.getFinalDamage() >= player.getHealth()) {
                            partner.setHealth(0);
                        } else {
                            partner.damage(event.getFinalDamage());
                        }
                    } finally {
                        linkManager.unlockDamage(partnerUUID);
                    }
                }
            }
        } finally {
            // The finally block frees the player's lock on every exit path, including the early
            // returns above.
            linkManager.unlockDamage(playerUUID);
        }
    }
}
