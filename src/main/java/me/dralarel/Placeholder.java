/*
 * Serves PlaceholderAPI values under the elo prefix from the ratings the main plugin keeps in its
 * config. The elo identifier returns the requesting player's rating prefixed by a code chosen from
 * its rating band, while top1 to top10 return leaderboard lines from a list rebuilt and sorted on
 * every request. The plugin reference is a static field set in the constructor, so requests read
 * the most recently constructed instance.
 */
package me.dralarel;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Placeholder extends EZPlaceholderHook{
	 
    private static Elo ourPlugin = null;
    
	public Placeholder(Elo ourPlugin) {
        super(ourPlugin, "elo");
        Placeholder.ourPlugin = ourPlugin;
    }

@Override
public String onPlaceholderRequest(Player p, String identifier){

    if(identifier.equals("elo") && p != null){
		int elo = ourPlugin.getConfig().getInt("Players." + p.getUniqueId().toString() +".Elo" );
		// Each band includes its upper bound: 1200 falls in the first band, 1201 to 1500 in the
		// second, and anything above 1900 in the last.
		if (elo <= 1200) { 
   	    	return"&a"+Integer.toString(elo); 
   	    } else if (elo <= 1500) {
   	    	return"&f" + Integer.toString(elo); 
   	    } else if (elo <= 1700) {
   	    	return"&6" + Integer.toString(elo); 
   	    } else if (elo <= 1900) {
   	    	return"&5" + Integer.toString(elo); 
   	    } else if (elo > 1900) {
   	    	return"&b" + Integer.toString(elo); 
   	    } 
    }
    
    
    
// Every request other than "elo" for a player rebuilds and re-sorts the whole leaderboard.
ConfigurationSection playersSection = ourPlugin.getConfig().getConfigurationSection("Players");
	    int k = 0;
	    String[] users = new String[playersSection.getKeys(false).size()];
	    int[] elos = new int[users.length];
	    for(String key : playersSection.getKeys(false)) {
		    int value = ourPlugin.getConfig().getInt("Players." + key + ".Elo");
	        String name = ourPlugin.getConfig().getString("Players." + key + ".Username");
		    users[k] = name;
	        elos[k] = value;
	        k++;
	    }
	    int max = k;
	    int temp = -1;
	    String utemp = null;
	    boolean swapped = true;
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
    
	    // Ranks above the stored player count return an empty string before the indexed returns
	    // below are reached. With 3 players, top4 to top10 come back blank, and with ten or more
	    // players this loop does nothing.
	    for (k = max + 1; k <= 10; k++) {
	    	if (identifier.equals("top" + k)) return "";
	    }
	    if(identifier.equals("top1")){
	    	return "&7#1 &b"+users[0]+" &7- &f"+elos[0];
	    }
	    if(identifier.equals("top2")){
	    	return "&7#2 &b"+users[1]+" &7- &f"+elos[1];
	    }
	    if(identifier.equals("top3")){
	    	return "&7#3 &b"+users[2]+" &7- &f"+elos[2];
	    }
	    if(identifier.equals("top4")){
	    	return "&7#4 &b"+users[3]+" &7- &f"+elos[3];
	    }
	    if(identifier.equals("top5")){
	    	return "&7#5 &b"+users[4]+" &7- &f"+elos[4];
	    }
	    if(identifier.equals("top6")){
	    	return "&7#6 &b"+users[5]+" &7- &f"+elos[5];
	    }
	    if(identifier.equals("top7")){
	    	return "&7#7 &b"+users[6]+" &7- &f"+elos[6];
	    }
	    if(identifier.equals("top8")){
	    	return "&7#8 &b"+users[7]+" &7- &f"+elos[7];
	    }
	    if(identifier.equals("top9")){
	    	return "&7#9 &b"+users[8]+" &7- &f"+elos[8];
	    }
	    if(identifier.equals("top10")){
	    	return "&7#10 &b"+users[9]+" &7- &f"+elos[9];
	    }
	    
    
    // Identifiers that match nothing give an empty string when no player is given, and null
    // otherwise.
    if (p == null) {
        return "";
    }
    return null;
}
}
