/*
 * Wraps a set of chat colors with a name lookup built from per-color sections. Set operations
 * delegate to an EnumSet of the section keys, while get resolves section names, aliases and
 * official names written with spaces, ignoring case.
 */
package org.lorrenia.cpn

import java.util.EnumSet
import java.util.TreeMap

import org.bukkit.ChatColor

class Colors private constructor(private val set: Set<ChatColor>, private val map: Map<String, ChatColor>) :
    Set<ChatColor> by set {
    operator fun get(colorName: String): ChatColor? {
        return map[colorName]
    }

    companion object {
        private fun createMap(sections: Map<ChatColor, ColorSection>): Map<String, ChatColor> {
            // TreeMap keeps keys sorted and compares them ignoring case, as the command does.
            val result = TreeMap<String, ChatColor>(String.CASE_INSENSITIVE_ORDER)
            for (section in sections.values) {
                val color = section.color
                // Keys that differ only in case collide here, so a later section name or alias
                // overwrites an earlier one.
                result[section.name] = color
                for (alias in section.aliases) {
                    result[alias] = color
                }
            }
            // Official names with spaces instead of underscores, unless already taken
            for (section in sections.values) {
                val color = section.color
                val officialName = ChangeColorExecutor.getOfficialName(color)
                // Runs after the name and alias pass, so a name or alias equal to this spaced form
                // keeps its own color.
                result.putIfAbsent(officialName.replace('_', ' '), color)
            }
            return result
        }
    }

    constructor(sections: Map<ChatColor, ColorSection>) : this(
        EnumSet.noneOf(ChatColor::class.java).apply { addAll(sections.keys) },
        createMap(sections)
    )
}
