/*
 * Keeps the currency names and starting balance: built-in defaults are set first, then the
 * constructor's loadConfig call either writes them to a new config file or overwrites them with
 * the file's values.
 */
package de.dorderix.easyconomy.config;

import de.dorderix.easyconomy.EasyConomy;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigUtil {

	EasyConomy plugin;

	public String moneyname, moneynamep;
	public double initialamount;

	String moneyNameKey = "money.name";
	String moneyNamePluralKey = "money.name-plural";
	String initialAmountKey = "money.initial-amount";

	public ConfigUtil(EasyConomy plugin) {
		super();
		moneyname = "Dollar";
		moneynamep = "Dollars";
		initialamount = 1000D;
		this.plugin = plugin;
		loadConfig();
	}

	public void loadConfig() {
		/**
		 * Loads the config file from disk
		 */
		File file = new File("plugins/EasyConomy/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		// A missing file gets the defaults saved; if saving fails, only a message is printed and
		// the defaults stay in use.
		if(!file.exists()) {
			config.options().header("EasyConomy Config File");
			config.set(moneyNameKey, moneyname);
			config.set(moneyNamePluralKey, moneynamep);
			config.set(initialAmountKey, initialamount);
			try {
				config.save(file);
			}
			catch(Exception ex) {
				System.out.println("[EasyConomy] Can't create config file");
			}
		} else {
			moneyname = config.getString(moneyNameKey);
			moneynamep = config.getString(moneyNamePluralKey);
			initialamount = config.getDouble(initialAmountKey);
			// A negative configured start balance is clamped to zero.
			if(initialamount < 0) {
				initialamount = 0D;
			}
		}
	}

}
