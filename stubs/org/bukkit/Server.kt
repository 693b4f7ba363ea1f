// Stand-in for a Bukkit server: an offline-mode console server that loads the plug-in that plugin.yml
// names, fires the events a server would for console lines, and runs any other line as a command.
@file:JvmName("ConsoleServer")

package org.bukkit

import java.io.File
import java.util.UUID
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerLoginEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

class Server(private val root: File, val print: (String) -> Unit = ::println) {
    val pluginManager = PluginManager()
    val defaultPermissions = mutableSetOf<String>()
    private val commands = mutableMapOf<String, PluginCommand>()
    private val players = mutableMapOf<String, Player>()
    private val online = mutableSetOf<Player>()
    private val console = object : CommandSender {
        override val name = "CONSOLE"

        override fun sendMessage(message: String) = print(message)
    }

    fun getPlayer(uuid: UUID) = online.find { it.uniqueId == uuid }

    fun getOfflinePlayer(uuid: UUID): OfflinePlayer = players.values.find { it.uniqueId == uuid }
        ?: object : OfflinePlayer {
            override val name = null
            override val uniqueId = uuid
        }

    fun getOfflinePlayer(name: String): OfflinePlayer = players[name.lowercase()] ?: Player(name)

    val offlinePlayers get() = players.values.toTypedArray<OfflinePlayer>()

    fun getPluginCommand(name: String) = commands[name]

    /** Creates and enables the plug-in that plugin.yml names, with its data folder under root. */
    @Suppress("UNCHECKED_CAST")
    fun load(): JavaPlugin {
        Bukkit.setServer(this)
        val description: Map<String, Any?> = Yaml().load(javaClass.getResourceAsStream("/plugin.yml"))
        (description["commands"] as Map<String, *>).keys.forEach { commands[it] = PluginCommand(it) }
        val permissions = description["permissions"] as Map<String, Map<String, *>>
        defaultPermissions += permissions.filterValues { it["default"] == true }.keys
        val plugin = Class.forName(description["main"] as String).getConstructor().newInstance() as JavaPlugin
        plugin.server = this
        plugin.dataFolder = File(root, "plugins/${description["name"]}")
        // Only onEnable runs here; Bukkit also calls onLoad before it.
        plugin.onEnable()
        return plugin
    }

    /** Runs one console line: join, deny, chat, die, quit or tab, else a command. */
    fun run(line: String) {
        val words = line.split(" ", limit = 3)
        val player by lazy { players.getOrPut(words[1].lowercase()) { Player(words[1]) } }
        when (words[0]) {
            "join" -> {
                pluginManager.callEvent(PlayerLoginEvent(player))
                online += player
                val event = PlayerJoinEvent(player, "${ChatColor.YELLOW}${player.name} joined the game")
                pluginManager.callEvent(event)
                event.joinMessage?.let(print)
            }
            "deny" -> player.deniedPermissions += words[2]
            "chat" -> {
                val event = AsyncPlayerChatEvent(player, words[2])
                // Runs on the caller's thread, while Bukkit fires player chat asynchronously.
                pluginManager.callEvent(event)
                print(event.format.format(player.getDisplayName(), event.message))
            }
            "die" -> {
                val event = PlayerDeathEvent(player, "${player.name} died")
                pluginManager.callEvent(event)
                event.deathMessage?.let(print)
            }
            "quit" -> {
                val event = PlayerQuitEvent(player, "${ChatColor.YELLOW}${player.name} left the game")
                pluginManager.callEvent(event)
                online -= player
                event.quitMessage?.let(print)
            }
            "tab" -> {
                val args = line.substringAfter(' ').split(" ")
                print(commands[args[0]]?.tabComplete(console, args[0], args.drop(1).toTypedArray()).orEmpty().joinToString(", "))
            }
            else -> {
                val args = line.trim().split(" ")
                commands[args[0]]?.execute(console, args[0], args.drop(1).toTypedArray())
                    ?: print("Unknown command: ${args[0]}")
            }
        }
    }
}

fun main() {
    val server = Server(File("."))
    server.load()
    generateSequence(::readLine).forEach { line -> runCatching { server.run(line) }.onFailure(::println) }
}
