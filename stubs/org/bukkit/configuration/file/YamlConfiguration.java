// Stand-in for a YAML file's settings, read through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/** A missing or empty file loads empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			Map<String, Object> values = new Yaml().load(in);
			if (values != null)
				config.values.putAll(values);
		} catch (IOException e) {
			// no file yet
		}
		return config;
	}
}
