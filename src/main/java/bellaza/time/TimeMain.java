/*
 * Plugin entry point that loads config.yml and a separate timedata.yml store, gives each world
 * listed under "worlds" a boss bar, and fills in any missing day or month for a loaded world from
 * the real calendar. It then hands off to TimeUtils, whose repeating task reads the shared bars
 * map and timedata store through this class, so timedata must be loaded before TimeUtils runs.
 */
package bellaza.time;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import bellaza.time.utils.TimeUtils;

public class TimeMain extends JavaPlugin {
	
	public TimeUtils timeUtils;
	public Map<String, BossBar> bars = new HashMap<>();
	FileConfiguration timedata;
	
	public void onEnable() {
		
		saveDefaultConfig();
		reloadTimedata();
		
		this.timeUtils = new TimeUtils(this);
		
		for(String worldS : this.getConfig().getStringList("worlds")){
			// A bar is created even for a name with no loaded world; the scheduled task later
			// skips such names.
			bars.put(worldS, getServer().createBossBar("", BarColor.WHITE, BarStyle.SOLID));
			if(getServer().getWorlds().contains(getServer().getWorld(worldS))){
				if((this.timedata.get(worldS + ".day") == null) || (this.timedata.get(worldS + ".month") == null)){
					timeUtils.setDatesFromStart(worldS);
				}
			} else {
				System.out.println("Please check your OpenRP Time config.yml. World '" + worldS + "' does not exist.");
				continue;
			}
		}
		
		this.timeUtils.scheduleTimes();
	}
	
	public void onDisable(){
		for(BossBar bar : bars.values()){
			bar.removeAll();
		}
	}
	
	public FileConfiguration getTimedata(){
		return timedata;
	}
	
	public void saveTimedata(){
		File file_timedata = new File(this.getDataFolder(), "timedata.yml");
		try {
			timedata.save(file_timedata);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void reloadTimedata(){
		File file_timedata = new File(this.getDataFolder(), "timedata.yml");
		// The file is created empty on first run; if creation fails the method returns and any
		// previously loaded timedata stays in place.
		if(!file_timedata.exists()){
			try {
				file_timedata.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		timedata = YamlConfiguration.loadConfiguration(file_timedata);
	}

}
