// Stand-in for the Bukkit API's commands: a command hands on to its executor and tab completer.
package org.bukkit.command

interface CommandSender {
    val name: String

    fun sendMessage(message: String)

    fun sendMessage(messages: Array<String>) = messages.forEach(::sendMessage)
}

open class Command(val name: String)

interface CommandExecutor {
    fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean
}

interface TabCompleter {
    fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<out String>): List<String>?
}

interface TabExecutor : CommandExecutor, TabCompleter

class PluginCommand(name: String) : Command(name) {
    private var executor: CommandExecutor? = null

    fun setExecutor(executor: CommandExecutor?) {
        this.executor = executor
    }

    fun execute(sender: CommandSender, label: String, args: Array<String>) =
        executor?.onCommand(sender, this, label, args)

    /**
     * A null completion gives an empty list here, while Bukkit falls back to completing online
     * player names.
     */
    fun tabComplete(sender: CommandSender, alias: String, args: Array<String>) =
        (executor as? TabCompleter)?.onTabComplete(sender, this, alias, args).orEmpty()
}
