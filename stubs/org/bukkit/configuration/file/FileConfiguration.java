// Stand-in for the settings of a YAML file, written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Keeps dotted paths as flat keys, unlike Bukkit, which nests them into sections.
	 */
	public void set(String path, Object value) { values.put(path, value); }

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) { return values.get(path) instanceof List ? (List<String>) values.get(path) : new ArrayList<>(); }

	public void save(File file) throws IOException {
		Files.write(file.toPath(), new Yaml().dump(values).getBytes(StandardCharsets.UTF_8));
	}
}
