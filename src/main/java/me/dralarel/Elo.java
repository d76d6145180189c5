/*
 * Stores each player's Elo rating in the plugin config under Players.<uuid>, with Username and Elo
 * fields. Logins create or refresh the entry, player kills move points from victim to killer
 * through EloRating, and the elo and elotop commands read the ratings back. Death updates change
 * only the in-memory config, which reaches disk at the next saveConfig on login, quit or disable.
 */
package me.dralarel;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Elo extends JavaPlugin implements Listener, CommandExecutor{

	public class PlayerListener implements Listener {

	    public PlayerListener(Elo plugin) {
	        plugin.getServer().getPluginManager().registerEvents(this, plugin);
	    }

	    @EventHandler
	    public void PlayerJoin(final PlayerLoginEvent p) {

	    	Player player = p.getPlayer();
	    	String username = player.getName();
	    	String uuid = player.getUniqueId().toString();
	    	
	    	// A missing entry means a first login, so the player starts at 1000; otherwise only a
	    	// changed name is rewritten and the rating is kept.
	    	if (getConfig().getString("Players." + uuid) == null) {
	    		getConfig().set ("Players." + uuid + ".Username", username);
	    		getConfig().set ("Players." + uuid + ".Elo", 1000);
	    		saveConfig();
	    		reloadConfig();
	    	}else {
	    		if (!username.equals(getConfig().getString("Players." + uuid + ".Username"))) {
	    			getConfig().set ("Players." + uuid + ".Username", username);
	    			saveConfig();
	    			reloadConfig();
	    		}	    		
	    	}
	    	
	    }
	    
	    @EventHandler
	    public void PlayerLeave(final PlayerQuitEvent p) {
	    	saveConfig();
	    	reloadConfig();
	    }
	    
	    @EventHandler
		public void PlayerDeath(final PlayerDeathEvent p) {
	    	// getKiller is null for deaths not caused by a player, and instanceof is false for
	    	// null, so those deaths leave ratings unchanged.
	    	if(!(p.getEntity().getKiller() instanceof Player)) return;
	    	Player killer = p.getEntity().getKiller();
	    	String killer_uuid = killer.getUniqueId().toString();
	    	Player victim = p.getEntity();
	    	String victim_uuid = victim.getUniqueId().toString();
	    	
	    	int killer_elo = getConfig().getInt("Players." + killer_uuid + ".Elo");
	    	int victim_elo = getConfig().getInt("Players." + victim_uuid + ".Elo");

	    	
	    	int K = 30; // K-factor of the rating update
	    	// The killer is scored as the winner and the victim as the loser; two players at 1000
	    	// end at 1015 and 985.
	    	int[] results = EloRating(killer_elo, victim_elo, K);
	    	
	    	// Results of Elo
	    	getConfig().set ("Players." + killer_uuid + ".Elo", results[0]); // Killers new Elo
	    	getConfig().set ("Players." + victim_uuid + ".Elo", results[1]); // Victims new Elo
	    	
	    }
	    
	}

	/**
	 * Returns the expected score of the player rated rating2 against rating1. Equal ratings give
	 * 0.5, and a 400-point lead for rating1 gives 1/11, about 0.09.
	 */
	static float Probability(float rating1, float rating2){
	    return 1.0f / (1 + (float) Math.pow(10, (rating1 - rating2) / 400));
	}

	/**
	 * Pa and Pb sum to 1, so before rounding the winner gains what the loser drops. For Ra 1000
	 * and Rb 1200, Pa is about 0.24, which gives about 1022.79 and 1177.21.
	 */
	static int[] EloRating(float Ra, float Rb, int K){
	    float Pb = Probability(Ra, Rb);
	    float Pa = Probability(Rb, Ra);

	    Ra = Ra + K * (1 - Pa);
	    Rb = Rb + K * (0 - Pb);
	    
	    int[] results = new int[2];
	    // The int cast drops the fraction, so 1022.79 becomes 1022 and 1177.21 becomes 1177.
	    results[0] = (int) (Math.round(Ra*1000000.0)/1000000.0);
	    results[1] = (int) (Math.round(Rb*1000000.0)/1000000.0);

	    return results;
	}

	
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
		
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
            new Placeholder(this).hook();
        }
		
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if (!file.exists()) {
		getConfig().options().copyDefaults(true);
		saveConfig();
		} else {
		saveConfig();
		reloadConfig();
		}
		
		new PlayerListener(this);
	}
	
	public void onDisable() {
		saveConfig();
		reloadConfig();
	}
	

    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
        // The elo command answers only players, because it looks up the sender's own UUID; a
        // console elo falls through to return false.
        if (cmd.getName().equalsIgnoreCase("elo") && sender instanceof Player) {
        	Player p =(Player)sender;
        	int elo = getConfig().getInt("Players." + p.getUniqueId().toString() +".Elo");
        	p.sendMessage(ChatColor.AQUA + "Your Elo:" + ChatColor.GRAY + " " + elo);
            return true;
        }else if (cmd.getName().equalsIgnoreCase("elotop")) {
        	// Sort all players by Elo, then show the top 10.
        	ConfigurationSection playersSection = getConfig().getConfigurationSection("Players");
    	    int k = 0;
    	    // Names and ratings sit at the same index in parallel arrays, so the sort swaps them
    	    // together.
    	    String[] users = new String[playersSection.getKeys(false).size()];
    	    int[] elos = new int[users.length];
    	    for(String key : playersSection.getKeys(false)) {
    		    int value = getConfig().getInt("Players." + key + ".Elo");
    	        String name = getConfig().getString("Players." + key + ".Username");
    		    users[k] = name;
    	        elos[k] = value;
    	        k++;
    	    }
    	    int max = k;
    	    int temp = -1;
    	    String utemp = null;
    	    boolean swapped = true;
    	    // Bubble sort by descending rating that repeats until a pass makes no swap; equal
    	    // ratings are never swapped.
    	    while (swapped) {
    	        swapped = false;
    	        for (k = 0 ; k < max-1; k++) {
    	            if (elos[k] < elos[k+1]) {
    					temp = elos[k];
    					elos[k] = elos[k+1];
    					elos[k+1] = temp;
    	                utemp = users[k];
    	                users[k] = users[k+1];
    	                users[k+1] = utemp;
    	                swapped = true;
    	            }
    	        }
    	    }
    	    
    	    
    	    // Shows at most ten entries, as chat lines to players or on standard output for the
    	    // console.
    	    for(int i = 0; i < 10 && i < max; i++) {
    	    	if( sender instanceof Player) { 
    	    		sender.sendMessage(users[i] + " : " + elos[i]); 
    	    	}else { 
    	    		System.out.println(users[i] + " : " + elos[i]); 
    	    	}
    	    }
            
            return true;
        }
        return false;
    }
}
