// Stand-in for the Bukkit API's PluginManager: calls each registered listener's @EventHandler methods.
package org.bukkit.plugin

import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.plugin.java.JavaPlugin

class PluginManager {
    private val listeners = mutableListOf<Listener>()

    fun registerEvents(listener: Listener, plugin: JavaPlugin) {
        listeners += listener
    }

    /**
     * Ignores handler priority, which Bukkit uses to order calls.
     */
    fun callEvent(event: Event) {
        for (listener in listeners) {
            listener.javaClass.methods
                .filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes.single().isInstance(event) }
                .forEach { it.invoke(listener, event) }
        }
    }
}
