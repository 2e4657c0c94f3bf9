/*
 * Each run walks the online players once and handles every linked pair whose partner is online and
 * alive. A per-run set of UUIDs stops a pair from being handled a second time when the loop
 * reaches the other partner. Pairs in different worlds only get a warning, because no distance is
 * computed between worlds.
 */
package me.welsalin.welsalin.task;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.welsalin.welsalin.manager.LinkManager;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Each run shows each online linked pair their distance and gives regeneration when within 10
 * blocks.
 */
public class DistanceTask implements Runnable {

    private final LinkManager linkManager;
    /**
     * Compared against squared distance, so no square root is needed for the near check.
     */
    private final double targetDistanceSquared = 100.0; // 10^2

    public DistanceTask(LinkManager linkManager) {
        this.linkManager = linkManager;
    }

    @Override
    public void run() {
        Set<UUID> processed = new HashSet<>(256);

        for (Player playerA : Bukkit.getOnlinePlayers()) {
            UUID uuidA = playerA.getUniqueId();
            // After the first partner of a pair is handled, both UUIDs are in processed, so the
            // second partner is skipped.
            if (processed.contains(uuidA) || !linkManager.hasPartner(uuidA)) continue;

            UUID uuidB = linkManager.getPartner(uuidA);
            Player playerB = Bukkit.getPlayer(uuidB);

            // The pair is skipped without marking, so nothing is shown to either player this run.
            if (playerB == null || !playerB.isOnline() || playerB.isDead()) continue;

            processed.add(uuidA);
            processed.add(uuidB);

            if (!playerA.getWorld().equals(playerB.getWorld())) {
                sendActionBar(playerA, ChatColor.RED + "Đồng đội đang ở thế giới khác!");
                sendActionBar(playerB, ChatColor.RED + "Đồng đội đang ở thế giới khác!");
                continue;
            }

            double distSq = playerA.getLocation().distanceSquared(playerB.getLocation());

            if (distSq <= targetDistanceSquared) {
                String message = ChatColor.GREEN + "❤ Đồng đội đang ở gần bạn ❤";
                sendActionBar(playerA, message);
                sendActionBar(playerB, message);

                // Lasts 60 ticks at amplifier 0, which is level I, with ambient and particles off.
                PotionEffect regen = new PotionEffect(PotionEffectType.REGENERATION, 60, 0, false, false);
                playerA.addPotionEffect(regen);
                playerB.addPotionEffect(regen);
            } else {
                // The cast truncates the distance. For example, a squared distance of 150 gives
                // 12.247, shown as 12m.
                int distance = (int) Math.sqrt(distSq);
                String message = ChatColor.YELLOW + "✦ Khoảng cách đồng đội: " + ChatColor.WHITE + distance + "m";
                sendActionBar(playerA, message);
                sendActionBar(playerB, message);
            }
        }
    }

    private void sendActionBar(Player player, String message) {
        // Legacy colour codes in the string are turned into chat components for the action bar.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }
}
