/*
 * Keeps a list for each online player of the victims they have killed, and drops a Soul item the
 * first time each victim dies to them. Selling that item on a sell sign pays economy money.
 * Joining loads a player's list from userdata/<uuid>.yml into profiles. Deaths add to the list,
 * and quit, kick, the periodic AutoSave and disable write it back. Signs become sell signs when
 * created with a permitted header, and the price is read from the sign's third line each time it
 * is used.
 */
package illuminati.spoopy.souls;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Souls extends JavaPlugin implements CommandExecutor, Listener {

	private final Logger log = Logger.getLogger("Minecraft");
	public static Souls main;
	/**
	 * Stays null when no Vault economy provider is registered at enable time, and selling then
	 * pays nothing.
	 */
	public static Economy economy = null;
	public AutoSave autosave;
	/**
	 * Keyed by killer UUID; values are victim UUID strings. onPlayerDeath checks contains before
	 * adding, so a victim appears at most once. An entry exists from join until quit, which also
	 * follows every kick.
	 */
	public HashMap<UUID, List<String>> profiles = new HashMap<UUID, List<String>>();
	public String pluginName = ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Souls" + ChatColor.DARK_GRAY + "]" + ChatColor.AQUA + " ";
	/**
	 * Lowercased names of players who sold a soul within the last 20 ticks. onPlayerInteract adds
	 * each name and signCooldown removes it.
	 */
	List<String> cooldown = new ArrayList<String>();
	
	@Override
	public void onEnable() {
		this.log("Souls has been Enabled!");
		main = this;
		
		if(!this.getDataFolder().exists())
			this.getDataFolder().mkdir();
		
		File userdata = new File(this.getDataFolder() + File.separator + "userdata");
		if(!userdata.exists())
			userdata.mkdirs();
		
		setupEconomy();
		
		PluginManager pluginManager = Bukkit.getServer().getPluginManager();
        pluginManager.registerEvents(this, this);
        getCommand("souls").setExecutor(this);
        
		this.autosave = new AutoSave(this);
		
		this.log("Souls is now running...");
	}

	@Override
	public void onDisable() {
		this.log("Souls is being disabled!");
		// Saves before the autosave task is cancelled and main is cleared, so the profiles of
		// players still online reach disk.
		this.saveAllPlayers();
		this.autosave.stop();
		this.autosave = null;
		main = null;
		this.log("Souls has been disabled.");
	}

	/**
	 * Looks up the Vault Economy service, stores it in the static field and returns whether one
	 * was found.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> economyProvider = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		return (economy != null);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Handles only /souls reset, and anything else returns false. Any argument count other
		// than two gets the usage error.
		if((label.equalsIgnoreCase("souls")) && (args.length > 0) && (args[0].equalsIgnoreCase("reset"))) {
			if(args.length == 2) {
				// Players need souls.reset, while the console and other non-player senders skip
				// the permission check.
				if(sender instanceof Player) {
					Player player = (Player) sender;
					if(player.hasPermission("souls.reset")) {
						for(Player p: Bukkit.getOnlinePlayers()) {
							if(p.getName().equalsIgnoreCase(args[1])) {
								// An empty list lets the player earn a soul from each past victim
								// again, and the file changes at the next save. If no online name
								// matches, the method falls through and returns false.
								this.profiles.put(p.getUniqueId(), new ArrayList<String>());
								return true;
							}
						}
					} else {
						this.error(player, "You do not have permission to do that...");
						return true;
					}
				} else {
					for(Player p: Bukkit.getOnlinePlayers()) {
						if(p.getName().equalsIgnoreCase(args[1])) {
							this.profiles.put(p.getUniqueId(), new ArrayList<String>());
							return true;
						}
					}
				}
			} else {
				this.error(sender, "Need more arguments: /souls reset <playername>");
				return true;
			}
		 
			
		}
		return false;
	}
	
	/**
	 * Writes every held profile to userdata/<uuid>.yml under players. The player's name is used
	 * only for the failure message in save.
	 */
	public void saveAllPlayers() {
		for(UUID uuid : this.profiles.keySet()) {
			Player player = Bukkit.getPlayer(uuid);
			File file = new File(this.getDataFolder() + File.separator + "userdata", uuid.toString() + ".yml");
		 	FileConfiguration data = YamlConfiguration.loadConfiguration(file);
		 	data.set("players", new ArrayList<String>());
		 	data.set("players", this.profiles.get(uuid));
		 	
		 	this.save(file, data, player.getName());
		}
	}
	
	/**
	 * Gives each joining player a fresh list. The list holds the saved players entries if the file
	 * exists, or is empty after a new file with version 0 is written.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		UUID id = player.getUniqueId();
		File file = new File(this.getDataFolder() + File.separator + "userdata", player.getUniqueId().toString() + ".yml");
		List<String> list = new ArrayList<String>();
		if(file.exists()) {
			FileConfiguration data = YamlConfiguration.loadConfiguration(file);
			for(String ids : data.getStringList("players"))
				list.add(ids);
		} else {
			this.createFile(file);
			this.loadNewFile();
		}
		this.profiles.put(id, list);
	}
	
	public void loadNewFile() {
	}
	
	/**
	 * If an IOException occurs, it only prints a stack trace, and onPlayerJoin still stores an
	 * empty profile.
	 */
	public void createFile(File file) {
		try {
			file.createNewFile();
			FileConfiguration data = YamlConfiguration.loadConfiguration(file);
		 	data.set("version", 0);
		 	data.set("players", new ArrayList<String>());
		 	data.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves before removing the entry. After the remove, profiles.get would return null and the
	 * players key would be cleared.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		UUID id = player.getUniqueId();
		File file = new File(this.getDataFolder() + File.separator + "userdata", id.toString() + ".yml");
	 	FileConfiguration data = YamlConfiguration.loadConfiguration(file);
	 	data.set("players", new ArrayList<String>());
	 	data.set("players", this.profiles.get(id));
	 	this.save(file, data, player.getName());
	 	this.profiles.remove(id);
	}
	
	@EventHandler
	public void onPlayerKick(PlayerKickEvent e) {
		Player player = e.getPlayer();
		UUID id = player.getUniqueId();
		File file = new File(this.getDataFolder() + File.separator + "userdata", id.toString() + ".yml");
	 	FileConfiguration data = YamlConfiguration.loadConfiguration(file);
	 	data.set("players", new ArrayList<String>());
	 	data.set("players", this.profiles.get(id));
	 	// Saves only: onPlayerQuit, which follows every kick, saves again and removes the entry.
	 	this.save(file, data, player.getName());
	}
	
	/**
	 * On an IOException it logs a severe message naming the player instead of throwing, so callers
	 * carry on.
	 */
	public void save(File file, FileConfiguration data, String name) {
		try {
			data.save(file);
		} catch(IOException e) {
			Bukkit.getServer()
					.getLogger()
					.severe(ChatColor.RED + "Could not save players file. <NAME: "
							+ name + ">!");
		}
	}
	
	/**
	 * Removes the name from cooldown 20 ticks later. The parameter is final so the anonymous
	 * Runnable can capture it.
	 */
	public void signCooldown(final String player) {
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        @Override
                        public void run() {
                        	cooldown.remove(player);
                        }
                },20L);
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player player = e.getEntity();
		String id = player.getUniqueId().toString();
		// getKiller is null unless a player made the kill, and instanceof is false for null, so
		// other deaths are ignored.
		Player killer = e.getEntity().getKiller();
		if (killer instanceof Player) {
			UUID killerId = killer.getUniqueId();
			
			// The killer's entry is created on join. A victim already in the list yields no second
			// soul, so each killer gets one Soul item per victim until a reset.
			if (!this.profiles.get(killerId).contains(id)) {
				List<String> list = this.profiles.get(killerId);
				list.add(id);
				this.profiles.put(killerId, list);
				
				//Drop Item at player's death
				Bukkit.getWorld(player.getWorld().getName()).dropItemNaturally(player.getLocation(), getItem(player.getName()));
				 
				msg(killer, "You have slain " + player.getName() + " for a SOUL!");
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block block = e.getClickedBlock();
			if(block.getState() instanceof Sign) {
				Sign sign = (Sign) block.getState();
				
				// Matches only the colored header that onSignCreation writes. A first line of
				// plain [Sell Soul] text does not match.
				if((sign.getLine(0) != null) && (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "[Sell Soul]"))){
					if(!cooldown.contains(player.getName().toLowerCase())) {
					
						ItemStack item = player.getItemInHand();
					
						// The item must carry both the Soul display name and the first lore line
						// from getItem. The victim line is not checked.
						if(item.hasItemMeta()) {
							ItemMeta itemMeta = item.getItemMeta();
							if(itemMeta.hasDisplayName() && itemMeta.getDisplayName().equalsIgnoreCase(ChatColor.AQUA + "Soul")) {
								if(itemMeta.hasLore() && itemMeta.getLore().contains(ChatColor.DARK_AQUA + "A Players Soul")) {
									// The price is the third line with "$" removed, so "$2.50"
									// pays 2.5. Text that is not a number pays nothing.
									double reward;
									try {
										reward = Double.parseDouble(sign.getLine(2).replace("$", ""));
									} catch(NumberFormatException ex) {
										return;
									}
									// No economy, or a NaN, infinite or negative price, pays
									// nothing, and the item is kept.
									if(economy == null || Double.isNaN(reward) || Double.isInfinite(reward) || reward < 0)
										return;
									economy.depositPlayer(player, reward);
									// Cooldown starts only after payment, so a failed parse or
									// rejected price lets the player click again at once.
									cooldown.add(player.getName().toLowerCase());
									signCooldown(player.getName().toLowerCase());
									 
									// Takes one item from the held stack, so a stack of 3 becomes
									// 2 and a single item is removed from the inventory.
									int amount = item.getAmount();
									if(amount > 1)
										item.setAmount(amount - 1);
									else
										player.getInventory().removeItem(item);
									 
									// reward prints as a double, so a sign price of $5 is shown as
									// $5.0.
									notify(player, "You have sold a soul for $" + reward + "!");
									player.updateInventory();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Accepts [sellsoul] or [sell soul] in any case. Without souls.sellsign, the line stays as
	 * typed and so never matches the header onPlayerInteract checks.
	 */
	@EventHandler
	public void onSignCreation(SignChangeEvent e) {
		Block block = e.getBlock();
		BlockState state = block.getState();
		
		if(state instanceof Sign) {
			String line = e.getLine(0);
			Player player = e.getPlayer();
			if(line.equalsIgnoreCase("[sellsoul]") || line.equalsIgnoreCase("[sell soul]")) {
				if(player.hasPermission("souls.sellsign")) {
					e.setLine(0, ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "[Sell Soul]");
					notify(player, "Soul Sell Sign Created!");
				} else {
					error(player, "You do not have permission to create these signs...");
				}
			}
		}
	}
	 
	/**
	 * Builds one glowstone dust item whose display name and first lore line are what
	 * onPlayerInteract requires. The second lore line names the victim.
	 */
	public ItemStack getItem(String name) {
		ItemStack item = new ItemStack(Material.GLOWSTONE_DUST);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.AQUA + "Soul");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.DARK_AQUA + "A Players Soul");
		lore.add(ChatColor.WHITE + "This soul belonged to " + name + ".");
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * Sends a prefixed green message. msg sends the same prefix without green, error sends red
	 * text with no prefix, and the CommandSender overload is prefixed but not green.
	 */
	public void notify(Player player, String s) {
		player.sendMessage(this.pluginName + ChatColor.GREEN + s);
	}
	
	public void msg(Player player, String s) {
		player.sendMessage(this.pluginName + s);
	}
	
	public void error(Player player, String s) {
		player.sendMessage(ChatColor.RED + s);
	}
	
	public void notify(CommandSender sender, String s) {
		sender.sendMessage(this.pluginName + s);
	}
	
	public void error(CommandSender sender, String s) {
		sender.sendMessage(ChatColor.RED + s);
	}
	
	public void log(String s) {
		this.log.info(this.pluginName + s);
	}
	
}
