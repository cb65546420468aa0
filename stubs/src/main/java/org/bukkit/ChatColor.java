// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public class ChatColor {
	
	// the code character before a colour or format code becomes the section sign
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate){
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
