/*
 * Runs an in-game calendar in which the world's tick sets the hour and minute, while the day and
 * month are stored per world in timedata. The repeating task from scheduleTimes moves each
 * configured world's clock forward and adds a day each time midnight is crossed. It rolls the
 * month over when the day passes the month's length, saves the store, and shows the formatted date
 * in a boss bar or the action bar. Reads and writes go through TimeMain's timedata store and bars
 * map.
 */
package bellaza.time.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

import bellaza.time.TimeMain;

public class TimeUtils {	
	
	/**
	 * Holds the id the scheduler returns in scheduleTimes; cancelTask takes such an id.
	 */
	public int BukkitTaskID;
	TimeMain plugin;	
	/**
	 * Holds each world's tick from the previous run, so a run can tell whether it crossed
	 * midnight.
	 */
	Map<String, Long> lastTimes = new HashMap<>();
	
	public TimeUtils(TimeMain plugin){
		this.plugin = plugin;
	}	
	
	public long getCurrentWorldTime(String worldName){
		World world = plugin.getServer().getWorld(worldName);
		return world.getTime();
	}
	
	/**
	 * Fills the time-display template, then turns & colour codes into colours. For example, hour
	 * 19, minutes 5, day 22, month 3 gives "7:05 PM", "22nd" and "March". Hour 0 stays "0" with
	 * AM, and hour 12 shows as 12 PM.
	 */
	public String parseTimeString(Long hour, Long minutes, Long day, Long month){
		String finalS = plugin.getConfig().getString("time-display");
		
		String hr = "-1";
		String ampm = " PM";
		if(hour > 12){
			hr = Long.toString(hour - 12);
		} else {
			hr = hour.toString();
		}
		if(hour < 12){
			ampm = " AM";
		}
		
		String mi = minutes.toString();
		if(minutes < 10){
			// Adding the int 0 to the string gives a leading zero, so 5 becomes "05".
			mi = 0+mi;
		}
		
		String dy = day.toString();
		// 11, 12 and 13 take "th", so 21 gives "21st" but 11 gives "11th".
		if((day % 10 == 1) && (day != 11)){
			dy = dy + "st";
		} else if((day % 10 == 2) && (day != 12)){
			dy = dy + "nd";
		} else if((day % 10 == 3) && (day != 13)){
			dy = dy + "rd";
		} else {
			dy = dy + "th";
		}
		
		String mo = null;
		if(month == 1){
			mo = "January";
		} else if(month == 2){
			mo = "February";
		} else if(month == 3){
			mo = "March";
		} else if(month == 4){
			mo = "April";
		} else if(month == 5){
			mo = "May";
		} else if(month == 6){
			mo = "June";
		} else if(month == 7){
			mo = "July";
		} else if(month == 8){
			mo = "August";
		} else if(month == 9){
			mo = "September";
		} else if(month == 10){
			mo = "October";
		} else if(month == 11){
			mo = "November";
		} else if(month == 12){
			mo = "December";
		}
		
		String dw = "Sunday";
		// The weekday comes from the real calendar for this day and month in the current year, so
		// an in-game date gets that date's real weekday.
		Calendar cd = Calendar.getInstance();
		// Calendar months are zero-based
		cd.set(Calendar.getInstance().get(Calendar.YEAR), month.intValue() - 1, day.intValue());
		// zero-based day of week, 0 = Sunday
		int cD = cd.get(Calendar.DAY_OF_WEEK) - 1;
		if(cD == 0){
			dw = "Sunday";
		} else if(cD == 1){
			dw = "Monday";
		} else if(cD == 2){
			dw = "Tuesday";
		} else if(cD == 3){
			dw = "Wednesday";
		} else if(cD == 4){
			dw = "Thursday";
		} else if(cD == 5){
			dw = "Friday";
		} else if(cD == 6){
			dw = "Saturday";
		}
		
		finalS = finalS.replace("{time}", hr + ":" + mi + ampm);
		finalS = finalS.replace("{day}", dy);
		finalS = finalS.replace("{month}", mo);
		finalS = finalS.replace("{dayofweek}", dw);
		finalS = ChatColor.translateAlternateColorCodes('&', finalS);
		
		return finalS;
	}	
	
	public void scheduleTimes(){
		// Runs every 140 ticks, starting at once. Each world is advanced, its date updated and
		// saved, then shown, before the next world is handled.
		this.BukkitTaskID = this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable() {
			public void run() {
				for(final String worldS : plugin.getConfig().getStringList("worlds")){
					// Reloads from disk before each world. Every change made in that world's
					// iteration is saved at its end, so nothing unsaved is lost.
					plugin.reloadTimedata();
					final World world = plugin.getServer().getWorld(worldS);
					if(world == null){
						continue;
					}
					// Adds twice the configured value per run. With a value of 10, the world gains
					// 20 ticks every 140 server ticks.
					world.setTime(world.getTime() + plugin.getConfig().getInt("for-every-second-in-real-life-pass") * 2);
					// On a world's first run the stored time defaults to the current one, so no
					// day is added.
					boolean checkDay = checkIfDayShouldRotate(lastTimes.getOrDefault(worldS, world.getTime()), world.getTime());
					lastTimes.put(worldS, world.getTime());
					if(checkDay == true){
						plugin.getTimedata().set(worldS + ".day", getDay(worldS) + 1);
					}
					// Checked after the day bump, so day 29 in February resets to day 1 of March.
					boolean checkMonth = checkIfMonthShouldRotate(getDay(worldS), getMonth(worldS));
					if(checkMonth == true){
						plugin.getTimedata().set(worldS + ".day", 1);
						// December rolls over to January.
						if(getMonth(worldS) < 12){
							plugin.getTimedata().set(worldS + ".month", getMonth(worldS) + 1);
						} else {
							plugin.getTimedata().set(worldS + ".month", 1);
						}
					}
					plugin.saveTimedata();
					if(plugin.getServer().getOnlinePlayers().size() > 0){				
						if(plugin.getConfig().getBoolean("show-as-boss-bar") == true){						
							BossBar bar = plugin.bars.get(worldS);
							for(final Player player : plugin.getServer().getOnlinePlayers()) {
								// One bar is shared by all players in the world: it is shown to
								// those in it and taken from everyone else.
								if(player.isOnline() && player.getWorld().getName().equals(worldS)) {	
									bar.setVisible(true);
									bar.setProgress(1);	
									if(!bar.getPlayers().contains(player)){
										bar.addPlayer(player);
									}
									bar.setTitle(parseTimeString(getHours(worldS), getMinutes(worldS), getDay(worldS), getMonth(worldS)));									
								} else {
									bar.removePlayer(player);
								}
							}
						} else {												
							for(final Player player : plugin.getServer().getOnlinePlayers()) {
								if(player.isOnline() && player.getWorld().getName().equals(worldS)) {
									player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(parseTimeString(getHours(worldS), getMinutes(worldS), getDay(worldS), getMonth(worldS))));
									// The action-bar text is sent again after 40, 80 and 120
									// ticks, so it keeps being re-sent through the 140-tick gap
									// until the next run.
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
						            { 
						                public void run() 
						                {  
						                	player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(parseTimeString(getHours(worldS), getMinutes(worldS), getDay(worldS), getMonth(worldS)))); 
						                }
						            }, 40L);
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
						            { 
						                public void run() 
						                {  
						                	player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(parseTimeString(getHours(worldS), getMinutes(worldS), getDay(worldS), getMonth(worldS)))); 	                
						                }
						            }, 80L);
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
						            { 
						                public void run() 
						                {  
						                	player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(parseTimeString(getHours(worldS), getMinutes(worldS), getDay(worldS), getMonth(worldS))));
						                }
						            }, 120L);
								}
							}
						}
					}
				}
			}
		}, 0, 140);
	}	
	
	public void cancelTask(int taskID){
		plugin.getServer().getScheduler().cancelTask(taskID);
	}
	
	// world tick 0 corresponds to 6:00
	public long getHours(String worldName){
		long time =  plugin.getServer().getWorld(worldName).getTime();
		long hours = -1;
		
		// Ticks 18000 to 23999 map to 0 to 5 o'clock and the rest gain 6. For example, tick 13500
		// gives 13 + 6 = 19.
		if(time >= 18000 && time < 24000){
			hours = ((time / 1000) - 18);
		} else {
			hours = ((time / 1000) + 6);
		}
		
		return hours;
	}
	
	public long getMinutes(String worldName){
		long time = plugin.getServer().getWorld(worldName).getTime();
		// Scales the last 1000 ticks to 60 minutes; tick 13500 gives 500 * 60 / 1000 = 30.
		long minutes = (time % 1000 * 60/1000);
		
		return minutes;
	}
	
	public long getDay(String worldName){
		long day = -1;
		
		// Without a stored value, the real day of the month is used.
		if(plugin.getTimedata().get(worldName + ".day") != null){
			day = plugin.getTimedata().getLong(worldName + ".day");
		} else {
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);			
		}		
		
		return day;
	}
	
	public long getMonth(String worldName){
		long month = -1;
		
		if(plugin.getTimedata().get(worldName + ".month") != null){
			month = plugin.getTimedata().getLong(worldName + ".month");
		} else {
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}		
		
		return month;
	}
	
	// midnight (world tick 18000) came since the last run
	public boolean checkIfDayShouldRotate(long lastTime, long time){
		if(lastTime < 18000 && time >= 18000){
			return true;
		}
		return false;
	}
	
	/**
	 * February has 28 days. Below August, even months have 30 days and odd months 31; from August
	 * on, even months have 31 and odd months 30. A true result means the day has gone past the
	 * month's end, as with day 31 in September.
	 */
	public boolean checkIfMonthShouldRotate(long day, long month){
		if(month == 2){				
			if(day > 28){
				return true;
			}
			return false;
		}
		
		
		if(month < 8){
			if(month % 2 == 0){
				if(day > 30){
					return true;
				}
				return false;
			}
			
			if(day > 31){
				return true;
			}
			return false;
		}
		
		if(month % 2 == 0){
			if(day > 31){
				return true;
			} 
			return false;
		}
		
		if(day > 30){
			return true;
		}
		return false;
	}
	
	public void setDatesFromStart(String worldName){
		// Only missing keys are set, so stored dates are never overwritten.
		if(plugin.getTimedata().get(worldName + ".day") == null){
			plugin.getTimedata().set(worldName + ".day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));			
		} 
		
		if(plugin.getTimedata().get(worldName + ".month") == null){
			plugin.getTimedata().set(worldName + ".month", Calendar.getInstance().get(Calendar.MONTH) + 1);				
		}	
		plugin.saveTimedata();
	}
	
}
