// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	
	// set by the server before it constructs a plug-in
	public static Server loadingServer;
	public static File loadingDataFolder;
	
	private final Server server = loadingServer;
	private final File dataFolder = loadingDataFolder;
	private FileConfiguration config;
	
	public void onEnable(){
	}
	
	public void onDisable(){
	}
	
	public Server getServer(){
		return server;
	}
	
	public File getDataFolder(){
		return dataFolder;
	}
	
	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(file.exists()){
			return;
		}
		dataFolder.mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml")){
			Files.copy(in, file.toPath());
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	public FileConfiguration getConfig(){
		if(config == null){
			// Unlike Bukkit, the jar's config.yml is not added as defaults, so keys missing from
			// the file read empty.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}
}
