// Stand-in for the Minecraft server, with a console on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.external.EZPlaceholderHook;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * In Bukkit, Server is an interface. Here it is a class whose main loads plugins from class
 * folders and turns console lines into logins, quits, deaths, commands and placeholder requests.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> online = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		List<JavaPlugin> plugins = new ArrayList<>();
		for (String arg : args) {
			plugins.add(server.load(new File(arg)));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.run(line);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	private JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		FileConfiguration description = FileConfiguration.load(
				new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
		plugin.init(this, new File("plugins", description.getString("name")));
		for (String command : description.getConfigurationSection("commands").getKeys(false)) {
			commands.put(command, plugin);
		}
		plugin.onEnable();
		return plugin;
	}

	private void run(String line) throws Exception {
		String[] words = line.split(" ", 3);
		switch (words[0]) {
			case "join":
				UUID uuid = words.length > 2 ? UUID.fromString(words[2])
						: UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
				Player player = new Player(words[1], uuid);
				online.put(words[1], player);
				System.out.println("UUID of player " + words[1] + " is " + uuid);
				pluginManager.callEvent(new PlayerLoginEvent(player));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(online.remove(words[1])));
				break;
			case "kill":
				Player victim = online.get(words[1]);
				victim.killer = words.length > 2 ? online.get(words[2]) : null;
				pluginManager.callEvent(new PlayerDeathEvent(victim));
				break;
			case "as":
				dispatch(online.get(words[1]), words[2]);
				break;
			case "papi":
				System.out.println(EZPlaceholderHook.setPlaceholders(online.get(words[1]), words[2]));
				break;
			default:
				dispatch(System.out::println, line);
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null) {
			sender.sendMessage("Unknown command");
		} else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage("/" + words[0]);
		}
	}
}
