/*
 * Reads one configured color: its ChatColor comes from the section key, its display name from the
 * section or the key, and its aliases.
 */
package org.lorrenia.cpn

import org.bukkit.ChatColor
import org.bukkit.configuration.ConfigurationSection

/** One section under "colors", keyed by the color's official name; "name" defaults to it with spaces. */
class ColorSection(section: ConfigurationSection) {
    /**
     * valueOf throws IllegalArgumentException when the key is not a ChatColor name.
     */
    val color: ChatColor = ChatColor.valueOf(section.name.uppercase())
    val name: String = section.getString("name") ?: section.name.replace('_', ' ')
    val aliases: List<String> = section.getStringList("aliases")
}
