// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
	
	// dotted paths are nested sections: "world.day" is day inside world
	protected Map<String, Object> root = new LinkedHashMap<>();
	
	public Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			if(!(value instanceof Map)){
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++){
			Object child = section.get(keys[i]);
			if(!(child instanceof Map)){
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		section.put(keys[keys.length - 1], value);
	}
	
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public int getInt(String path){
		return (int) getLong(path);
	}
	
	public long getLong(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}
	
	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}
	
	/**
	 * Unlike Bukkit, which keeps only strings and primitive wrappers, this stub turns every item,
	 * even maps or null, into text.
	 */
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if(value instanceof List){
			for(Object item : (List<?>) value){
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
	
	public abstract void save(File file) throws IOException;
}
