// Stand-in for the Minecraft server's API.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
