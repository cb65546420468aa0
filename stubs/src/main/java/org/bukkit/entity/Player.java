// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Server;
import org.bukkit.World;

public class Player {
	
	private final Server server;
	private final String name;
	private final World world;
	
	public Player(Server server, String name, World world){
		this.server = server;
		this.name = name;
		this.world = world;
	}
	
	public boolean isOnline(){
		// Always true here; in Bukkit it turns false once the player leaves.
		return true;
	}
	
	public World getWorld(){
		return world;
	}
	
	public Spigot spigot(){
		return new Spigot();
	}
	
	public String toString(){
		return name;
	}
	
	public class Spigot {
		
		// prints what the player would see
		public void sendMessage(ChatMessageType position, BaseComponent... components){
			server.show(position + " to " + name + ": " + BaseComponent.toLegacyText(components));
		}
	}
}
