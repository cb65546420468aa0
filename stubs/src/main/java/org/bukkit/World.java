// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public class World {
	
	private final String name;
	private long time;
	
	public World(String name, long time){
		this.name = name;
		setTime(time);
	}
	
	public String getName(){
		return name;
	}
	
	public long getTime(){
		return time;
	}
	
	// relative time of day: always 0..23999; there is no daylight cycle, only the plug-in moves it
	public void setTime(long time){
		this.time = Math.floorMod(time, 24000L);
	}
}
