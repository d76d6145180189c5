// Stand-in for PlaceholderAPI: the placeholder hook, and the replacement it performs.
package me.clip.placeholderapi.external;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class EZPlaceholderHook {
	private static final Map<String, EZPlaceholderHook> HOOKS = new HashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private final String identifier;

	/**
	 * The plugin argument is ignored in this stub, while PlaceholderAPI's hook keeps the plugin it
	 * is given.
	 */
	public EZPlaceholderHook(JavaPlugin plugin, String identifier) {
		this.identifier = identifier;
	}

	public void hook() {
		HOOKS.put(identifier, this);
	}

	public abstract String onPlaceholderRequest(Player player, String identifier);

	public static String setPlaceholders(Player player, String text) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuffer replaced = new StringBuffer();
		while (matcher.find()) {
			EZPlaceholderHook hook = HOOKS.get(matcher.group(1));
			String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
			matcher.appendReplacement(replaced, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		return matcher.appendTail(replaced).toString();
	}
}
