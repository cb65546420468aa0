// Stand-in for the Bukkit API, not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	
	// task id to { next tick, period (-1 runs once) }
	private final Map<Integer, long[]> times = new TreeMap<>();
	private final Map<Integer, Runnable> tasks = new HashMap<>();
	private int lastTaskID;
	private long currentTick;
	
	/**
	 * The plugin is ignored here; Bukkit rejects a null or disabled plugin.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		times.put(++lastTaskID, new long[] { currentTick + delay, period });
		tasks.put(lastTaskID, task);
		return lastTaskID;
	}
	
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}
	
	public void cancelTask(int taskID){
		times.remove(taskID);
		tasks.remove(taskID);
	}
	
	public long getCurrentTick(){
		return currentTick;
	}
	
	// the server's part: runs the due tasks; one that throws is printed
	public void tick(){
		for(Integer taskID : new ArrayList<>(times.keySet())){
			long[] time = times.get(taskID);
			if(time == null || time[0] > currentTick){
				continue;
			}
			Runnable task = tasks.get(taskID);
			if(time[1] < 0){
				cancelTask(taskID);
			}
			time[0] += time[1];
			try {
				task.run();
			} catch (RuntimeException e){
				e.printStackTrace();
			}
		}
		currentTick++;
	}
}
