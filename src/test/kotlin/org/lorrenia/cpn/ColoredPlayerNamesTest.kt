/*
 * Tests the plugin end to end by loading it into the console Server under a temporary directory,
 * feeding it console lines and capturing every printed line in out. Each test gets a fresh server
 * and a config.yml copied from the default resource. Assertions compare printed lines with
 * expected text built from ChatColor codes, and some read config.yml directly to check what the
 * plugin saved.
 */
package org.lorrenia.cpn

import java.io.File
import org.bukkit.ChatColor.DARK_RED
import org.bukkit.ChatColor.GRAY
import org.bukkit.ChatColor.RED
import org.bukkit.ChatColor.RESET
import org.bukkit.ChatColor.YELLOW
import org.bukkit.Server
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Drives the plugin through the console server, as the README's start command does. */
class ColoredPlayerNamesTest {
    @TempDir
    lateinit var dir: File
    private lateinit var server: Server
    private val out = mutableListOf<String>()
    /**
     * Matches the data folder that Server.load builds from plugin.yml's name.
     */
    private val configFile get() = File(dir, "plugins/ColoredPlayerNames/config.yml")

    @BeforeEach
    fun load() {
        // Each test gets its own Server, and load points the shared Bukkit singleton at it for
        // Player's permission checks and messages.
        server = Server(dir) { out += it }
        server.load()
    }

    private fun run(vararg lines: String): List<String> {
        // Clearing first means the returned list holds only the output of these lines.
        out.clear()
        lines.forEach(server::run)
        return out.toList()
    }

    /**
     * Builds the expected chat line: gray angle brackets around the display name, with a reset
     * after each part.
     */
    private fun chat(displayName: String, message: String) = "$GRAY<$RESET$displayName$RESET$GRAY>$RESET $message"

    /**
     * Writes a players entry with Steve's UUID under the given name straight into the file; this
     * works only while the file still holds the literal "players: {}".
     */
    private fun storeByHand(name: String) = configFile.writeText(configFile.readText().replace("players: {}",
        "players:\n  $name: {uuid: ${server.getOfflinePlayer("Steve").uniqueId}, color: red}"))

    @Test
    fun enableWritesDefaultConfigAndJoinsListenerAndCommand() {
        assertTrue("dark_red:" in configFile.readText())
        assertEquals("Usage: /cpn <reload | set | unset>", run("cpn").last())
        assertEquals(chat("Alex", "hi"), run("chat Alex hi").single())
    }

    @Test
    fun reloadReadsHandEdit() {
        storeByHand("Steve")
        // The hand edit is seen only after cpn reload, and the join then shows Steve in red inside
        // the yellow message.
        assertEquals(listOf("Configuration reloaded", "$YELLOW${RED}Steve$RESET$YELLOW joined the game"),
            run("cpn reload", "join Steve"))
    }

    @Test
    fun setRecolorsOnlinePlayerAndStoresColor() {
        assertEquals("Steve set permanently to Dark Red", run("join Steve", "cpn set Steve Dark Red").last())
        assertEquals(chat("Alex", "hi ${DARK_RED}Steve$RESET"), run("chat Alex hi Steve").single())
        // After the reload, maroon resolves to the stored dark red, so the set is refused as
        // already done.
        assertEquals(listOf("Configuration reloaded", "Steve is already set to maroon"),
            run("cpn reload", "cpn set Steve maroon"))
    }

    @Test
    fun setAnswersEachError() {
        assertEquals(
            listOf("At least one argument is required", "Unrecognized argument: x", "A player must be specified",
                "A color must be specified", "Unrecognized color: blue green").map { "$RED$it" },
            listOf("cpn", "cpn x", "cpn set", "cpn set Steve", "cpn set Steve blue green").map { run(it).first() })
    }

    @Test
    fun unsetRemovesStoredColor() {
        assertEquals(listOf("Steve is no longer set to a single color", "Steve is already unset"),
            run("cpn set Steve red", "cpn unset Steve", "cpn unset Steve").drop(1))
        assertTrue("Steve" !in configFile.readText())
    }

    @Test
    fun loginUpdatesStoredName() {
        storeByHand("OldSteve")
        run("cpn reload", "join Steve")
        // Joining with the stored UUID under a new name makes the plugin rewrite the entry under
        // Steve.
        assertTrue("  Steve:" in configFile.readText() && "OldSteve" !in configFile.readText())
    }

    @Test
    fun joinColorsPlayersWithPermissionOnly() {
        // Steve has no stored color, so the join may show any color code from 1 to 9 or a to e.
        assertTrue(Regex("$YELLOW\u00A7[1-9a-e]Steve$RESET$YELLOW joined the game").matches(run("join Steve").single()))
        // Once the permission is denied, Alex's join and chat show his plain name.
        assertEquals(listOf("${YELLOW}Alex joined the game", chat("Alex", "hi")),
            run("deny Alex coloredplayernames.color", "join Alex", "chat Alex hi"))
    }

    @Test
    fun chatColorsSenderAndNamesInMessage() {
        run("cpn set Steve red", "cpn set Bob dark red", "join Steve", "join Bob")
        // The sender's display name and a name inside the message both take their stored colors.
        assertEquals(chat("${DARK_RED}Bob$RESET", "hi ${RED}Steve$RESET"), run("chat Bob hi Steve").single())
    }

    @Test
    fun deathAndQuitColorNameThenClearIt() {
        run("cpn set Steve red", "join Steve")
        // After quit the color is cleared, so the later chat leaves Steve plain.
        assertEquals(
            listOf("${RED}Steve$RESET died", "$YELLOW${RED}Steve$RESET$YELLOW left the game", chat("Alex", "hi Steve")),
            run("die Steve", "quit Steve", "chat Alex hi Steve"))
    }

    @Test
    fun tabCompletesActionsPlayersColorsAndAliases() {
        // drop(1) skips the join line. DARK still finds the dark subcompletion because matching
        // ignores case.
        assertEquals(listOf("reload, set, unset", "set", "Steve", "blue, green, red", "red", "maroon"),
            run("join Steve", "tab cpn ", "tab cpn s", "tab cpn set S", "tab cpn set Steve dark ",
                "tab cpn set Steve DARK r", "tab cpn set Steve mar").drop(1))
    }
}
