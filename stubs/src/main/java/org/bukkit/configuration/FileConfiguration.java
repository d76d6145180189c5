// Stand-in for Bukkit's FileConfiguration, as YAML by SnakeYAML.
package org.bukkit.configuration;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private static final Yaml YAML = new Yaml();

	private FileConfiguration(Map<String, Object> map) {
		super(map == null ? new LinkedHashMap<String, Object>() : map);
	}

	public static FileConfiguration load(Reader reader) {
		return new FileConfiguration(YAML.load(reader));
	}

	public String saveToString() {
		return YAML.dumpAsMap(map);
	}

	public FileConfiguration options() {
		return this;
	}

	/** The plugin ships no default config.yml, so there are no defaults to copy. */
	public FileConfiguration copyDefaults(boolean copy) {
		return this;
	}
}
