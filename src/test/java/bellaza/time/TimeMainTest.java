/*
 * Runs the compiled time plug-in against the stub server. Each test writes config.yml and
 * timedata.yml into a temporary plugin folder, loads and enables the plug-in, then advances ticks
 * with server.run. Results are read back from timedata.yml on disk, from world times, from the
 * TimeUtils object, and from standard output. On standard output the stub boss bars and players
 * print what a player would see, tagged with the tick. Server arguments give worlds as name=time
 * and players as name@world.
 */
package bellaza.time;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bellaza.time.utils.TimeUtils;

class TimeMainTest {
	
	@TempDir
	Path dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	LocalDate today = LocalDate.now();
	int day = today.getDayOfMonth();
	int month = today.getMonthValue();
	
	// loads the plug-in from the build output through plugin.yml
	TimeMain start(String config, String timedata, String... args) throws Exception {
		// The folder name must match the name in plugin.yml, because Server.load sets the data
		// folder to plugins/<name>.
		Path data = Files.createDirectories(dir.resolve("plugins/OpenRPTime"));
		if(config != null){
			Files.write(data.resolve("config.yml"), config.getBytes());
		}
		if(timedata != null){
			Files.write(data.resolve("timedata.yml"), timedata.getBytes());
		}
		// Output is never reset, so a second start in one test adds to the text of the first.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(dir.toFile(), args);
		// Needs the main build in target/classes first; load only constructs the plug-in, so
		// onEnable is called by hand.
		TimeMain plugin = (TimeMain) server.load(new File("target/classes"));
		plugin.onEnable();
		return plugin;
	}
	
	YamlConfiguration timedata(){
		// Reads the file fresh on every call, so only what the plug-in has saved to disk is seen.
		return YamlConfiguration.loadConfiguration(dir.resolve("plugins/OpenRPTime/timedata.yml").toFile());
	}
	
	@Test
	void enableWritesConfigDatesWorldsAndStartsClock() throws Exception {
		start(null, null, "world=0");
		assertEquals(day, timedata().getInt("world.day"));
		assertEquals(month, timedata().getInt("world.month"));
		
		// Reuses the folder, so the first run's files are still there; the unknown world must only
		// cause a warning.
		start("worlds: [missing, world]\nfor-every-second-in-real-life-pass: 1", null, "world=0");
		assertTrue(out.toString("UTF-8").contains("Please check your OpenRP Time config.yml. World 'missing' does not exist."));
		server.run(1);
		assertEquals(2, server.getWorld("world").getTime());
	}
	
	@Test
	void clockTurnsDateOnceAtMidnightAndYearEnd() throws Exception {
		// December 31, 280 ticks before midnight (18000 is hour 0 in the table below), so the date
		// must turn to January 1 and then stay.
		start("worlds: [world]\nfor-every-second-in-real-life-pass: 70", "world:\n  day: 31\n  month: 12\n", "world=17720");
		server.run(1);
		assertEquals(31, timedata().getInt("world.day"));
		server.run(140);
		assertEquals(1, timedata().getInt("world.day"));
		assertEquals(1, timedata().getInt("world.month"));
		server.run(7000);
		assertEquals(1, timedata().getInt("world.day"));
	}
	
	@Test
	void bossBarHoldsPlayersInConfiguredWorlds() throws Exception {
		// Each configured world has its own bar: world at 0 shows 6:00 AM to Steve, nether at 6000
		// shows noon to Alex.
		start("worlds: [world, nether]\ntime-display: '{time}'\nshow-as-boss-bar: true", null, "world=0", "nether=6000", "lobby=0", "Steve@world", "Alex@nether", "Bob@lobby");
		server.run(1);
		assertTrue(out.toString("UTF-8").contains("[tick 0] boss bar [Steve]: 6:00 AM"));
		assertTrue(out.toString("UTF-8").contains("[tick 0] boss bar [Alex]: 12:00 PM"));
	}
	
	@Test
	void actionBarRepeatsEveryFortyTicks() throws Exception {
		start("worlds: [world, nether]\ntime-display: '{time}'\nshow-as-boss-bar: false", null, "world=0", "nether=6000", "lobby=0", "Steve@world", "Bob@lobby");
		server.run(121);
		for(int tick = 0; tick <= 120; tick += 40){
			assertTrue(out.toString("UTF-8").contains("[tick " + tick + "] ACTION_BAR to Steve: \u00a7f6:00 AM"));
		}
		// Bob is in an unconfigured world and no one is in nether, so neither may appear.
		assertFalse(out.toString("UTF-8").contains("Bob"));
		assertFalse(out.toString("UTF-8").contains("12:00 PM"));
	}
	
	@Test
	void timeTextIsFormatted() throws Exception {
		// 19100 is 1100 ticks past midnight; 1000 ticks make hour 1 and 100 ticks make 6 minutes,
		// giving 1:06 AM.
		start("worlds: [world]\ntime-display: '&e{time} &l{dayofweek}, {month} {day}'\nshow-as-boss-bar: true", "world:\n  day: 22\n  month: 2\n", "world=19100", "Steve@world");
		server.run(1);
		String weekday = LocalDate.of(today.getYear(), 2, 22).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
		assertTrue(out.toString("UTF-8").contains("[Steve]: \u00a7e1:06 AM \u00a7l" + weekday + ", February 22nd"));
	}
	
	@Test
	void disableEmptiesBossBar() throws Exception {
		TimeMain plugin = start(null, null, "world=0", "Steve@world");
		server.run(1);
		plugin.onDisable();
		assertTrue(plugin.bars.get("world").getPlayers().isEmpty());
	}
	
	@Test
	void callersApi() throws Exception {
		TimeUtils utils = start(null, null, "world=18500").timeUtils;
		assertEquals(18500, utils.getCurrentWorldTime("world"));
		assertEquals(0, utils.getHours("world"));
		assertEquals(30, utils.getMinutes("world"));
		assertEquals(day, utils.getDay("nether"));
		assertEquals(month, utils.getMonth("nether"));
		utils.cancelTask(utils.BukkitTaskID);
		server.run(500);
		assertEquals(18500, utils.getCurrentWorldTime("world"));
	}
	
	@Test
	void monthLengthsHoursAndOrdinals() throws Exception {
		TimeUtils utils = start("time-display: '{time} {day}'", null, "world=0").timeUtils;
		int[] lengths = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		for(int month = 1; month <= 12; month++){
			assertFalse(utils.checkIfMonthShouldRotate(lengths[month - 1], month));
			assertTrue(utils.checkIfMonthShouldRotate(lengths[month - 1] + 1, month));
		}
		// Each pair is a world time and its expected hour; 0 is hour 6 and the count wraps to 0 at
		// 18000.
		long[][] hours = { { 0, 6 }, { 17999, 23 }, { 18000, 0 }, { 23999, 5 } };
		for(long[] hour : hours){
			server.getWorld("world").setTime(hour[0]);
			assertEquals(hour[1], utils.getHours("world"));
		}
		for(String ordinal : new String[] { "1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd" }){
			// The ordinal's digits become the day, so 11th to 13th test the exceptions to 1st, 2nd
			// and 3rd.
			assertEquals("1:05 PM " + ordinal, utils.parseTimeString(13L, 5L, Long.valueOf(ordinal.replaceAll("\\D", "")), 1L));
		}
	}
}
