/*
 * Handles the plugin's command, which reloads the configuration or sets or unsets a player's fixed
 * color, and suggests completions for it. onCommand picks the action from the first argument. It
 * resolves the player's UUID from the typed name, changes plugin.cpnConfig, and writes the file
 * only when the config reports a change. Set also recolors the player at once if they are online.
 * onTabComplete suggests actions, then known player names, then color names, falling back to color
 * aliases. Every onCommand path returns true, so Bukkit never prints the plugin.yml usage text.
 */
package org.lorrenia.cpn

import org.bukkit.ChatColor
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabExecutor

/** Executes and tab-completes the plugin's command. */
class CpnExecutor(private val plugin: ColoredPlayerNames) : TabExecutor {
    /** Carries out a reload, set, or unset action, and validates arguments. */
    override fun onCommand(
        sender: CommandSender, 
        command: Command, 
        label: String, 
        args: Array<out String>
    ): Boolean {
        // getOrNull turns an empty argument array into null instead of throwing.
        val action = args.getOrNull(0)
        if (action == null) {
            sender.sendMessage(arrayOf(
                "${ChatColor.RED}At least one argument is required", 
                "Usage: /${label} <reload | set | unset>"
            ))
            return true
        }
        // Actions match case-insensitively, so "RELOAD" also reloads.
        if (action.equals("reload", ignoreCase = true)) {
            plugin.reload()
            sender.sendMessage("Configuration reloaded")
            return true
        }
        if (!action.equals("set", ignoreCase = true) && !action.equals("unset", ignoreCase = true)) {
            sender.sendMessage(arrayOf(
                "${ChatColor.RED}Unrecognized argument: $action", 
                "Usage: /$label <reload | set | unset>"
            ))
            return true
        }

        // Past the check above, the action is either set or unset, so this flag tells the two
        // apart.
        val set = action.equals("set", ignoreCase = true)
        val usage = if (set) "Usage: /$label $action <player> <color>"
                    else "Usage: /$label $action <player>"

        val playerName = args.getOrNull(1)
        if (playerName == null) {
            sender.sendMessage(arrayOf(
                "${ChatColor.RED}A player must be specified",
                usage
            ))
            return true
        }
        // The UUID comes from the name alone, so the player does not need to be online.
        val uuid = PlayerSection.getUuid(playerName)
        val config = plugin.cpnConfig

        // Unset needs only the player name, and any further arguments are ignored.
        if (!set) {
            val changed = config.unsetStaticColor(uuid)
            if (changed) {
                plugin.logger.info { 
                    "Updating config because of a \"/$label $action\" command run by ${sender.name}" 
                }
                config.writeToFile()
                sender.sendMessage("$playerName is no longer set to a single color")
            } else {
                sender.sendMessage("$playerName is already unset")
            }
            return true
        }

        if (args.size < 3) {
            sender.sendMessage(arrayOf(
                "${ChatColor.RED}A color must be specified",
                usage
            ))
            return true
        }
        // A color name may contain spaces: "/cpn set Steve dark red" gives "dark red" from args[2]
        // and args[3], which is then looked up as an exact key.
        val colorName = args.asList()
            .subList(2, args.size)
            .joinToString(" ")
        val color = config.colors[colorName]
        if (color == null) {
            sender.sendMessage(arrayOf(
                "${ChatColor.RED}Unrecognized color: $colorName",
                usage
            ))
            return true
        }

        // getPlayer returns null for an offline player, who then gets only the config entry.
        val player = plugin.server.getPlayer(uuid)
        player?.let { plugin.playerColors.set(it, color) }

        val newPlayerSection = PlayerSection(playerName, uuid, color)
        val changed = config.updateWithPlayerSection(newPlayerSection)
        if (changed) {
            plugin.logger.info { 
                "Updating config because of a \"/$label $action\" command run by ${sender.name}" 
            }
            config.writeToFile()
            sender.sendMessage("$playerName set permanently to $colorName")
        } else {
            sender.sendMessage("$playerName is already set to $colorName")
        }
        return true
    }

    /** Completes the action, player name, and color arguments. */
    override fun onTabComplete(
        sender: CommandSender, 
        command: Command, 
        alias: String, 
        args: Array<out String>
    ): List<String> {
        // This is a Kotlin assert, so it is only checked when JVM assertions are enabled.
        assert(!args.isEmpty())

        // Typing "s" suggests only "set", and "un" suggests "unset". Text that already equals an
        // action suggests nothing, because matches excludes exact matches.
        if (args.size == 1) {
            val current = args[0]
            if (current.isEmpty()) {
                return listOf("reload", "set", "unset")
            }

            if (matches("reload", current)) return listOf("reload")
            if (matches("set", current)) return listOf("set")
            if (matches("unset", current)) return listOf("unset")
            return emptyList()
        }

        val action = args[0]

        if (!action.equals("set", ignoreCase = true) && !action.equals("unset", ignoreCase = true))
            return emptyList()

        if (args.size == 2) {
            // Players whose name is null are skipped.
            return plugin.server.offlinePlayers
                .mapNotNull { it.name }
                .filter { matches(it, args[1]) }
        }

        if (!action.equals("set", ignoreCase = true)) {
            return emptyList()
        }

        val config = plugin.cpnConfig
        val colorNames = config.colorNames.values.toList()
        // Index 2 marks where the color begins, since a color may span several arguments.
        val strings = ChangeColorExecutor.completionStrings(Completion(colorNames), args, 2)
        if (!strings.isEmpty()) return strings

        // Fall back to completing color aliases
        val aliases = config.aliases.values.flatten()
        // The alias lists are flattened into a single list of candidates.
        return ChangeColorExecutor.completionStrings(Completion(aliases), args, 2)
    }

    /** Determines whether a given string could follow from a partial input. */
    private fun matches(completion: String, typed: String) = (
        completion.startsWith(typed, ignoreCase = true) && !completion.equals(typed, ignoreCase = true)
    )
}
