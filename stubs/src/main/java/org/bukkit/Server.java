// Stand-in for the Minecraft server and its start, not the real one.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	private final File folder;
	private final List<World> worlds = new ArrayList<>();
	private final List<Player> players = new ArrayList<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	
	// worlds as name=time, then players as name@world
	public Server(File folder, String... args){
		this.folder = folder;
		for(String arg : args){
			String[] world = arg.split("=");
			String[] player = arg.split("@");
			if(world.length == 2){
				worlds.add(new World(world[0], Long.parseLong(world[1])));
			} else if(player.length == 2){
				players.add(new Player(this, player[0], getWorld(player[1])));
			}
		}
	}
	
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), args);
		List<JavaPlugin> plugins = new ArrayList<>();
		for(File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))){
			plugins.add(server.load(jar));
		}
		for(JavaPlugin plugin : plugins){
			plugin.onEnable();
		}
		server.run(Long.parseLong(args[args.length - 1]));
		for(JavaPlugin plugin : plugins){
			plugin.onDisable();
		}
	}
	
	// a jar or a folder of classes with a plugin.yml
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = new Yaml().load(in);
		}
		JavaPlugin.loadingServer = this;
		JavaPlugin.loadingDataFolder = new File(folder, "plugins/" + description.get("name"));
		return (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
	}
	
	public void run(long ticks){
		for(long i = 0; i < ticks; i++){
			scheduler.tick();
		}
	}
	
	// what a player would see, with its tick
	public void show(String line){
		System.out.println("[tick " + scheduler.getCurrentTick() + "] " + line);
	}
	
	/**
	 * Title, colour and style are ignored here, unlike Bukkit, whose new bar starts with the given
	 * title.
	 */
	public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags){
		return new BossBar(this);
	}
	
	public List<World> getWorlds(){
		return worlds;
	}
	
	public World getWorld(String name){
		return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
	}
	
	public BukkitScheduler getScheduler(){
		return scheduler;
	}
	
	/**
	 * Returns the live list; Bukkit's online-player collection cannot be modified.
	 */
	public List<Player> getOnlinePlayers(){
		return players;
	}
}
