/*
 * Converts a ChatColor to its lower-case config name and filters completion candidates for a color
 * argument that has one or two words.
 */
package org.lorrenia.cpn

import org.bukkit.ChatColor

/** Names colors and completes color arguments. */
object ChangeColorExecutor {
    /** The color's official name, lower case with underscores, e.g. "dark_red". */
    fun getOfficialName(color: ChatColor): String = color.name.lowercase()

    /**
     * Completes the last argument, where the arguments from index on form one name of one or two
     * words, e.g. "dark" then "red".
     */
    fun completionStrings(completion: Completion, args: Array<out String>, index: Int): List<String> {
        val words = args.drop(index)
        // When index is past the end, words is empty and falls to else, so words.last() below is
        // never called.
        val strings = when (words.size) {
            1 -> completion.strings
            // E.g. the words DARK and r pick the subcompletion keyed dark, ignoring case, then
            // keep its strings that start with r.
            2 -> completion.getSubcompletions().entries
                .find { it.key.equals(words[0], ignoreCase = true) }?.value?.strings.orEmpty()
            else -> emptyList()
        }
        return strings.filter { it.startsWith(words.last(), ignoreCase = true) }
    }
}
