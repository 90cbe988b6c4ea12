// Stand-in for the Bukkit server, not the real one: it loads the plug-in that plugin.yml on the class path names,
// starts it, and reads lines from standard input:
//   join NAME                the player comes online
//   op NAME                  makes the player an operator
//   perm NAME PERMISSION     grants the player a permission
//   NAME /LABEL ARGS...      the player types a command
//   /LABEL ARGS...           the console types a command
//   stop                     stops the plug-in and the server, as the end of input does
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Player> online = new HashMap<>();
	private final Map<String, String> commands = new HashMap<>();
	private JavaPlugin plugin;

	public Server(PrintStream out) {
		this.out = out;
		console = new CommandSender("console", out);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.handle(line);
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public JavaPlugin start() throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey().toLowerCase(), command.getKey());
			for (Object alias : (List<Object>) command.getValue().getOrDefault("aliases", List.of())) {
				commands.put(alias.toString().toLowerCase(), command.getKey());
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	private Player player(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name, out));
	}

	public void handle(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split(" +");
		if (words[0].startsWith("/")) {
			command(console, words);
		} else if (words.length > 1 && words[1].startsWith("/")) {
			command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
		} else if (words[0].equals("join") && words.length == 2) {
			Player player = player(words[1]);
			online.put(words[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op") && words.length == 2) {
			player(words[1]).setOp(true);
		} else if (words[0].equals("perm") && words.length == 3) {
			player(words[1]).addPermission(words[2]);
		} else {
			out.println("Unknown line: " + line);
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		String name = commands.get(label.toLowerCase());
		if (name == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
