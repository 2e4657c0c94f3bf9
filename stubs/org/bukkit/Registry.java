// Stand-in for the Minecraft server's API.
package org.bukkit;

import org.bukkit.attribute.Attribute;

public interface Registry<T> {

    Registry<Attribute> ATTRIBUTE = key -> key.equals(NamespacedKey.minecraft("generic.max_health")) ? Attribute.MAX_HEALTH : null;

    T get(NamespacedKey key);
}
