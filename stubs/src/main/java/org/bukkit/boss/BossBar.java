// Stand-in for the Bukkit API, not the real one.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class BossBar {
	
	private final Server server;
	private final List<Player> players = new ArrayList<>();
	
	public BossBar(Server server){
		this.server = server;
	}
	
	// prints each title with the players on the bar
	public void setTitle(String title){
		server.show("boss bar " + players + ": " + title);
	}
	
	/**
	 * Ignored here, unlike Bukkit, which hides the bar.
	 */
	public void setVisible(boolean visible){
	}
	
	public void setProgress(double progress){
	}
	
	public List<Player> getPlayers(){
		return new ArrayList<>(players);
	}
	
	public void addPlayer(Player player){
		players.add(player);
	}
	
	public void removePlayer(Player player){
		players.remove(player);
	}
	
	public void removeAll(){
		players.clear();
	}
}
