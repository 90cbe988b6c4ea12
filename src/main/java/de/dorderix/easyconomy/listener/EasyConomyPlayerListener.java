/*
 * Gives a joining player whose account is not yet stored a new account holding the configured
 * initial amount, then saves it.
 */
package de.dorderix.easyconomy.listener;

import de.dorderix.easyconomy.EasyConomy;
import de.dorderix.easyconomy.account.Account;
import de.dorderix.easyconomy.exception.NegativeAmountException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EasyConomyPlayerListener implements Listener {
	
	EasyConomy plugin;
	
	public EasyConomyPlayerListener(EasyConomy plugin) {
		super();
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Account account = new Account(event.getPlayer().getName());
		// Existing accounts are left untouched, so rejoining does not reset a balance here.
		if(!account.exists()) {
			try {
				account.setMoney(plugin.getInitialAmount());
			}
			catch(NegativeAmountException ex) {
				// never occurs
			}
			account.save();
		}
	}
	
}
