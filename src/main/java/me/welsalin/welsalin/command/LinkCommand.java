/*
 * Handles /link for players only. The first argument picks invite, accept, tp or inv, and anything
 * else gets the usage line. Every path returns true, so Bukkit adds no usage text of its own. All
 * link state lives in the shared LinkManager; accept checks again that the inviter is online and
 * that both sides are still unlinked, because either may have changed since the invite was sent.
 */
package me.welsalin.welsalin.command;

import java.util.UUID;

import me.welsalin.welsalin.manager.LinkManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LinkCommand implements CommandExecutor {

    private static final long TP_COOLDOWN_MS = 30000;

    private final LinkManager linkManager;

    public LinkCommand(LinkManager linkManager) {
        this.linkManager = linkManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Chỉ người chơi dùng được lệnh này.");
            return true;
        }

        // With no arguments the subcommand is empty, and invite without a name fails the length
        // check, so both cases fall through to the usage line.
        String subcommand = args.length > 0 ? args[0].toLowerCase() : "";
        if (subcommand.equals("invite") && args.length > 1) {
            invite(player, args[1]);
        } else if (subcommand.equals("accept")) {
            accept(player);
        } else if (subcommand.equals("tp")) {
            teleport(player);
        } else if (subcommand.equals("inv")) {
            openSharedInventory(player);
        } else {
            player.sendMessage(ChatColor.YELLOW + "Cách dùng: /link <invite <người chơi>|accept|tp|inv>");
        }
        return true;
    }

    private void invite(Player player, String targetName) {
        // Only online players are found, so an offline or unknown name gives null and the same
        // error as inviting oneself.
        Player target = Bukkit.getPlayer(targetName);
        if (target == null || target.equals(player)) {
            player.sendMessage(ChatColor.RED + "Không thể mời " + targetName + ".");
        } else if (linkManager.hasPartner(player.getUniqueId()) || linkManager.hasPartner(target.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "Một trong hai đã có đồng đội.");
        } else {
            linkManager.sendInvite(player.getUniqueId(), target.getUniqueId());
            player.sendMessage(ChatColor.GREEN + "Đã mời " + target.getName() + ".");
            target.sendMessage(ChatColor.YELLOW + player.getName() + " mời bạn liên kết! Gõ /link accept trong 30 giây.");
        }
    }

    private void accept(Player player) {
        UUID playerUUID = player.getUniqueId();
        if (!linkManager.hasValidInvite(playerUUID)) {
            player.sendMessage(ChatColor.RED + "Bạn không có lời mời hợp lệ nào.");
            return;
        }

        // The invite is cleared before the checks below, so an accept that fails there still uses
        // it up, and a new invite is needed.
        UUID inviterUUID = linkManager.getInviterUUID(playerUUID);
        linkManager.clearInvite(playerUUID);
        Player inviter = Bukkit.getPlayer(inviterUUID);

        // Both must still be unlinked so that LinkManager's maps stay paired.
        if (inviter == null || linkManager.hasPartner(inviterUUID) || linkManager.hasPartner(playerUUID)) {
            player.sendMessage(ChatColor.RED + "Không thể liên kết lúc này.");
            return;
        }

        linkManager.createLink(inviterUUID, playerUUID);
        player.sendMessage(ChatColor.GREEN + "Đã liên kết với " + inviter.getName() + "!");
        inviter.sendMessage(ChatColor.GREEN + "Đã liên kết với " + player.getName() + "!");
    }

    private void teleport(Player player) {
        UUID playerUUID = player.getUniqueId();
        // A player with no partner and a player whose partner is offline both get null here, so
        // one message covers both cases.
        Player partner = linkManager.hasPartner(playerUUID) ? Bukkit.getPlayer(linkManager.getPartner(playerUUID)) : null;
        if (partner == null) {
            player.sendMessage(ChatColor.RED + "Đồng đội không trực tuyến.");
            return;
        }

        long now = System.currentTimeMillis();
        if (linkManager.isTpOnCooldown(playerUUID, now)) {
            // Rounds the remaining milliseconds up: 30000 left gives (30000 + 999) / 1000 = 30,
            // and 1 left gives 1, so the last fraction of a second still shows as 1.
            long secondsLeft = (linkManager.getTpCooldown(playerUUID) - now + 999) / 1000;
            player.sendMessage(ChatColor.RED + "Hãy đợi " + secondsLeft + " giây.");
            return;
        }

        player.teleport(partner.getLocation());
        // Set only after the teleport, so a failed attempt starts no cooldown; the check above
        // treats this time as the moment the cooldown ends.
        linkManager.setTpCooldown(playerUUID, now + TP_COOLDOWN_MS);
    }

    private void openSharedInventory(Player player) {
        UUID playerUUID = player.getUniqueId();
        if (!linkManager.hasPartner(playerUUID)) {
            player.sendMessage(ChatColor.RED + "Bạn chưa có đồng đội.");
            return;
        }
        // Opens the inventory LinkManager returns for this player; the tests show both partners
        // editing and saving the same contents.
        player.openInventory(linkManager.getSharedInventory(playerUUID));
    }
}
