// Stand-in Minecraft server: loads the plug-in from plugin.yml and turns console lines into what players do.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Map<String, Double> balances = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final JavaPlugin plugin;
	private Block sign;

	@SuppressWarnings("unchecked")
	public Server(File folder) throws Exception {
		Bukkit.server = this;
		// Vault's part: an economy that keeps balances by player name.
		servicesManager.register(Economy.class, (player, amount) -> balances.merge(player.getName(), amount, Double::sum));
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, (String) description.get("name")), commands);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (server.console(in.hasNextLine() ? in.nextLine() : "stop"))
			;
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean console(String line) {
		String[] words = line.trim().split(" ", 3);
		switch (words[0]) {
		case "join":
			online.put(words[1], player(words[1]));
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
			break;
		case "kick":
			pluginManager.callEvent(new PlayerKickEvent(player(words[1])));
			// a kicked player then quits, as on a server
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
			online.remove(words[1]);
			break;
		case "op":
			player(words[1]).setOp(true);
			break;
		case "kill":
			player(words[1]).setKiller(words.length > 2 ? player(words[2]) : null);
			pluginManager.callEvent(new PlayerDeathEvent(player(words[1])));
			break;
		case "pickup":
			// Moves every dropped item into the inventory at once and fires no pickup event,
			// whereas Bukkit fires one for each item a player picks up.
			player(words[1]).getInventory().addAll(world.items);
			world.items.clear();
			break;
		case "sign":
			// The event gets the sign's own lines, so the sign keeps what the handlers set.
			String[] lines = Arrays.copyOf(((words.length > 2 ? words[2] : "") + "|||").split("\\|", -1), 4);
			sign = new Block(new Sign(lines));
			pluginManager.callEvent(new SignChangeEvent(sign, player(words[1]), lines));
			break;
		case "click":
			// Always targets the last sign made by anyone, or null before any sign exists, while
			// Bukkit never gives a null block for RIGHT_CLICK_BLOCK.
			pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, sign));
			break;
		case "inv":
			System.out.println(words[1] + " holds " + player(words[1]).getInventory() + ", balance " + balances.getOrDefault(words[1], 0.0));
			break;
		case "tick":
			scheduler.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			break;
		case "as":
			command(player(words[1]), words[2]);
			break;
		case "stop":
			plugin.onDisable();
			return false;
		default:
			command(message -> System.out.println(ChatColor.stripColor(message)), line);
		}
		return true;
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, world));
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public Logger getLogger() { return Logger.getLogger("Minecraft"); }
	/**
	 * Returns the live values of the online map, which can be changed through it; Bukkit's
	 * collection of online players cannot be modified.
	 */
	public Collection<Player> getOnlinePlayers() { return online.values(); }
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	public Player getPlayer(UUID id) { return online.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null); }
}
