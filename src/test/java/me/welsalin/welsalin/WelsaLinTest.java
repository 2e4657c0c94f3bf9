/*
 * Drives the plug-in through text lines on the stub server's console and checks the printed
 * output. Each test starts a fresh server in a temporary folder with A and B joined and linked.
 * The last test instead uses a LinkManager directly to pin down the cooldown boundary.
 */
package me.welsalin.welsalin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import me.welsalin.welsalin.manager.LinkManager;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WelsaLinTest {

    @TempDir
    Path folder;

    @BeforeEach
    void startServerWithLinkedPair() throws Exception {
        Bukkit.start(folder.toFile());
        run("join A", "join B", "A /link invite B", "B /link accept");
    }

    /**
     * Captures everything printed while the lines run, then restores the console, so player
     * messages and status lines can be matched as text.
     */
    private static String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        for (String line : lines) {
            Bukkit.console(line);
        }
        System.setOut(console);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void inviteAndAcceptLinkPlayers() {
        String out = run("join C", "C /link accept", "damage A 4", "status B");
        // C never got an invite, and A's 4 damage shows up on B as 16 health.
        assertTrue(out.contains("[C] Bạn không có lời mời hợp lệ nào.") && out.contains("B: health 16.0/"));
    }

    @Test
    void teleportToPartnerThenCooldown() {
        String out = run("move B world 50 64 0", "A /link tp", "A /link tp", "status A");
        // The first tp moves A to B's x=50; the second follows at once and shows the rounded-up 30
        // seconds.
        assertTrue(out.contains("[A] Hãy đợi 30 giây") && out.contains("x=50.0"));
    }

    @Test
    void sharedInventoryIsSavedOnClose() throws Exception {
        run("A /link inv", "B /link inv", "put A 0 DIAMOND 3", "close A", "close B");
        String config = Files.readString(folder.resolve("plugins/WelsaLin/config.yml"));
        for (String name : new String[] {"A", "B"}) {
            // A put through A's open view ends up under both partners' ids.
            assertTrue(config.contains(Bukkit.getPlayer(name).getUniqueId() + ":\n  - {amount: 3, type: DIAMOND}"));
        }
    }

    @Test
    void damageIsSharedOnceAndLethalHitKillsBoth() {
        String out = run("damage B 5", "status A", "status B", "damage A 15", "status A", "status B");
        // 5 damage to B leaves both players at 15, not 10, so the copy is applied once; 15 more
        // damage to A then takes both to 0.
        assertTrue(out.contains("A: health 15.0/") && out.contains("B: health 15.0/"));
        assertTrue(out.contains("A: health 0.0/") && out.contains("B: health 0.0/"));
    }

    @Test
    void hungerIsCopiedFromTwoPoints() {
        String out = run("food A 19", "status B", "food A 17", "status B");
        // A one-point drop to 19 leaves B at 20, while the drop to 17 is copied to B.
        assertTrue(out.contains("food 20,") && out.contains("food 17,"));
    }

    @Test
    void reconnectCopiesPartnerAndBothLeavingUnlinks() {
        Bukkit.getPlayer("B").getAttribute(Attribute.MAX_HEALTH).setBaseValue(30);
        String out = run("quit A", "damage B 3", "food B 10", "join A", "status A", "quit A", "quit B", "join A", "join B", "A /link tp");
        // While A was away, B dropped to 17 health and food 10; on rejoin A takes both values and
        // B's max health of 30. After both quit the link is gone.
        assertTrue(out.contains("A: health 17.0/30.0, food 10,") && out.contains("[A] Đồng đội không trực tuyến."));
    }

    @Test
    void distanceShownEachSecond() {
        String out = run("tick 20", "status A", "move B world 30 64 0", "tick 20", "move B nether 0 64 0", "tick 20");
        assertTrue(out.contains("[B] ACTION_BAR ❤ Đồng đội đang ở gần bạn ❤") && out.contains("[REGENERATION]"));
        assertTrue(out.contains("[A] ACTION_BAR ✦ Khoảng cách đồng đội: 30m"));
        assertTrue(out.contains("[A] ACTION_BAR Đồng đội đang ở thế giới khác!"));
    }

    @Test
    void teleportCooldownIsOverAtExpiryTime() {
        LinkManager linkManager = new LinkManager();
        UUID player = UUID.randomUUID();
        linkManager.setTpCooldown(player, 1000);
        assertTrue(linkManager.isTpOnCooldown(player, 999));
        // Blocked one millisecond before the stored time, free exactly at it.
        assertFalse(linkManager.isTpOnCooldown(player, 1000));
    }
}
