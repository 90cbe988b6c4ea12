/*
 * Bukkit plugin entry point for a simple per-player money system: on enable it registers the
 * player listener and makes sure the accounts folder exists. Every /easyconomy or /ec subcommand
 * builds fresh Account objects, which read their balance file when constructed, so each command
 * sees what is on disk at that moment. Changes only persist through Account.save or
 * Transaction.pay. Console senders are refused outright. Any player may use money, pay and top,
 * while an op/permission gate sits in front of all later branches.
 */
package de.dorderix.easyconomy;

import de.dorderix.easyconomy.account.Account;
import de.dorderix.easyconomy.account.Top5;
import de.dorderix.easyconomy.account.Transaction;
import de.dorderix.easyconomy.config.ConfigUtil;
import de.dorderix.easyconomy.exception.NegativeAmountException;
import de.dorderix.easyconomy.listener.EasyConomyPlayerListener;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyConomy extends JavaPlugin {

	// Objekt
	public final EasyConomyPlayerListener playerlistener = new EasyConomyPlayerListener(this);
	/**
	 * Supplies the singular and plural currency names and the starting balance used by the
	 * commands below.
	 */
	public ConfigUtil config = new ConfigUtil(this);

	// Strings
	public String ver = "1.0.2";

	@Override
	public void onEnable() {

		// Gibt in der Console aus, dass das PlugIn aktiviert ist
		System.out.println("[EasyConomy] EasyConomy v" + ver + " enabled!");

		// Registriert den Listener
		PluginManager pm = this.getServer().getPluginManager();
		// The listener is registered with this plugin as its owner, so events only reach it after
		// this point.
		pm.registerEvents(this.playerlistener, this);

		// Erstellt den Ordner "accounts", wenn er noch nicht vorhanden ist
		File accountsDir = new File("plugins/EasyConomy/accounts");
		// Account.save writes into this folder and swallows its exceptions, so without the folder
		// every save would silently write nothing.
		if (!accountsDir.isDirectory()) {
			accountsDir.mkdir();
		}
	}

	@Override
	public void onDisable() {

		// Gibt in der Console aus, dass das PlugIn deaktiviert ist
		System.out.println("[EasyConomy] EasyConomy v" + ver + " disabled!");
	}

	/**
	 * Returning true marks the command as handled, so Bukkit does not print the usage text.
	 * Returning false for other names leaves them to Bukkit.
	 */
	public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {

		// A new Permission object is built on each call, and hasPermission checks it by name,
		// "EasyConomy.admin".
		Permission adminPermission = new Permission("EasyConomy.admin");
		// Stays null when the sender is the console or any other non-player.
		Player player = null;
		if (sender instanceof Player)
			player = (Player) sender;

		// Both the full command name and the short name are accepted.
		if (cmd.getName().equalsIgnoreCase("easyconomy") || cmd.getName().equalsIgnoreCase("ec")) {

			// The console is rejected before any subcommand, including admin ones that take a
			// player name as an argument.
			if (player == null) {
				sender.sendMessage(ChatColor.RED + "This command is only for player");
			} else {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.GREEN + "EasyConomy v" + ver);
					sender.sendMessage(ChatColor.BLUE + " /ec money   - Shows how much money you own");
					sender.sendMessage(ChatColor.BLUE + " /ec pay     - Pays amount of money to player");
					sender.sendMessage(ChatColor.BLUE + " /ec top     - Shows the wealthiest accounts");
					// The admin commands are listed only for ops or holders of the admin
					// permission, the same test used by the gate further down.
					if (player.isOp() || player.hasPermission(adminPermission)) {
						sender.sendMessage(ChatColor.BLUE + " /ec create  - Creates an account");
						sender.sendMessage(ChatColor.BLUE + " /ec remove  - Removes an account");
						sender.sendMessage(ChatColor.BLUE + " /ec reset   - Resets an account to the initial amount");
						sender.sendMessage(ChatColor.BLUE + " /ec give    - Gives amount of money to player");
						sender.sendMessage(ChatColor.BLUE + " /ec take    - Takes amount of money from player");
						sender.sendMessage(ChatColor.BLUE + " /ec control - Shows you how much money a player owns");
					}
				} else if (args[0].equalsIgnoreCase("money")) {
					// A player with no account file still gets an Account with balance 0, because
					// the constructor starts money at 0.
					Account account = new Account(player.getName());
					double amount = account.getMoneyAmount();
					// Plural is used only for amounts strictly above 1, so 1.0 and 0.5 show the
					// singular name and 2.5 shows the plural.
					if (amount > 1) {
						sender.sendMessage(ChatColor.GREEN + "Your money: " + amount + " " + config.moneynamep);
					} else {
						sender.sendMessage(ChatColor.GREEN + "Your money: " + amount + " " + config.moneyname);
					}
				} else if (args[0].equalsIgnoreCase("pay")) {
					// The payer is loaded before the argument count is checked, and the payer's
					// own file is never required to exist.
					Account payer = new Account(player.getName());
					if (args.length < 3) {
						sender.sendMessage(ChatColor.RED + "/ec pay [player] [amount]");
					} else {
						Account payee = new Account(args[1]);
						// Only the payee must already have an account file, otherwise the payment
						// is refused.
						if (payee.exists()) {
							try {
								double amount = Double.parseDouble(args[2]);
								// Returns null when the payee is offline, and the notification to
								// them is then skipped.
								Player target = getServer().getPlayer(args[1]);
								// Only positive amounts are compared with the balance. A zero or
								// negative amount, such as "/ec pay bob -5", reaches
								// Transaction.pay, which throws NegativeAmountException, and the
								// catch below reports it as "Bad number".
								if (amount > 0 && amount > payer.getMoneyAmount()) {
									sender.sendMessage(ChatColor.RED + "Not enough money");
								} else {
									Transaction.pay(payer, payee, amount);
									if (amount > 1) {
										sender.sendMessage(ChatColor.GREEN + "Successfully payed " + amount + " " + config.moneynamep + " to " + args[1]);
										if (target != null) {
											target.sendMessage(ChatColor.GREEN + player.getName() + " payed you " + amount + " " + config.moneynamep);
										}
									} else {
										sender.sendMessage(ChatColor.GREEN + "Successfully payed " + amount + " " + config.moneyname + " to " + args[1]);
										if (target != null) {
											target.sendMessage(ChatColor.GREEN + player.getName() + " payed you " + amount + " " + config.moneyname);
										}
									}
								}
							} catch (Exception e) {
								// Catches both the NumberFormatException from parsing and the
								// NegativeAmountException from the transfer.
								sender.sendMessage(ChatColor.RED + "Bad number");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "Can't find account " + args[1]);
						}
					}
				} else if (args[0].equalsIgnoreCase("top")) {
					// Null means fewer than five account files exist, so the five fixed indexes
					// below are only read when all are present.
					Account[] top = Top5.getTop5();
					if (top == null) {
						sender.sendMessage(ChatColor.RED + "Not enough accounts");
					} else {
						sender.sendMessage(ChatColor.GREEN + "Wealthiest accounts:");
						sender.sendMessage(ChatColor.BLUE + " 1. " + top[0].getName() + " - " + top[0].getMoneyAmount());
						sender.sendMessage(ChatColor.BLUE + " 2. " + top[1].getName() + " - " + top[1].getMoneyAmount());
						sender.sendMessage(ChatColor.BLUE + " 3. " + top[2].getName() + " - " + top[2].getMoneyAmount());
						sender.sendMessage(ChatColor.BLUE + " 4. " + top[3].getName() + " - " + top[3].getMoneyAmount());
						sender.sendMessage(ChatColor.BLUE + " 5. " + top[4].getName() + " - " + top[4].getMoneyAmount());
					}
				} else if (!(player.isOp() || player.hasPermission(adminPermission))) {
					sender.sendMessage(ChatColor.RED + "Unknown command");
				} else if (args[0].equalsIgnoreCase("create")) {
					if (args.length == 1) {
						sender.sendMessage(ChatColor.RED + "No Name");
					} else if (new Account(args[1]).exists()) {
						sender.sendMessage(ChatColor.RED + "Account " + args[1] + " already exists");
					} else {
						Account account = new Account(args[1]);
						try {
							// A negative initial amount makes setMoney throw, and the empty catch
							// then leaves the balance at 0. The account is still saved.
							account.setMoney(getInitialAmount());
						} catch (NegativeAmountException e) {
						}
						// Writing the file is what actually creates the account.
						account.save();
						sender.sendMessage(ChatColor.GREEN + "Successfully created account " + args[1]);
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					if (args.length == 1) {
						sender.sendMessage(ChatColor.RED + "No Account");
					} else {
						Account account = new Account(args[1]);
						if (account.exists()) {
							// Deleting the file discards the balance entirely.
							account.remove();
							sender.sendMessage(ChatColor.GREEN + "Successfully removed account " + args[1]);
						} else {
							sender.sendMessage(ChatColor.RED + "Can't find account " + args[1]);
						}
					}
				} else if (args[0].equalsIgnoreCase("reset")) {
					if (args.length == 1) {
						sender.sendMessage(ChatColor.RED + "No Account");
					} else {
						Account account = new Account(args[1]);
						if (account.exists()) {
							try {
								// Overwrites whatever balance the file held with the configured
								// initial amount.
								account.setMoney(getInitialAmount());
							} catch (NegativeAmountException e) {
							}
							account.save();
							sender.sendMessage(ChatColor.GREEN + "Successfully reset account " + args[1]);
						} else {
							sender.sendMessage(ChatColor.RED + "Can't find account " + args[1]);
						}
					}
				} else if (args[0].equalsIgnoreCase("give")) {
					if (args.length < 3) {
						sender.sendMessage(ChatColor.RED + "/ec give [player] [amount]");
					} else {
						Account account = new Account(args[1]);
						if (account.exists()) {
							try {
								double amount = Double.parseDouble(args[2]);
								// addMoney throws for zero or negative amounts, so such input is
								// reported as "Bad number" and nothing is saved.
								account.addMoney(amount);
								account.save();
								if (amount > 1) {
									sender.sendMessage(ChatColor.GREEN + "Successfully gave " + amount + " " + config.moneynamep + " to " + args[1]);
								} else {
									sender.sendMessage(ChatColor.GREEN + "Successfully gave " + amount + " " + config.moneyname + " to " + args[1]);
								}
							} catch (Exception e) {
								sender.sendMessage(ChatColor.RED + "Bad number");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "Can't find account " + args[1]);
						}
					}
				} else if (args[0].equalsIgnoreCase("take")) {
					if (args.length < 3) {
						sender.sendMessage(ChatColor.RED + "/ec take [player] [amount]");
					} else {
						Account account = new Account(args[1]);
						if (account.exists()) {
							try {
								double amount = Double.parseDouble(args[2]);
								// subtractMoney rejects zero or negative amounts the same way, so
								// nothing is saved.
								account.subtractMoney(amount);
								account.save();
								if (amount > 1) {
									sender.sendMessage(ChatColor.GREEN + "Successfully took " + amount + " " + config.moneynamep + " from " + args[1]);
								} else {
									sender.sendMessage(ChatColor.GREEN + "Successfully took " + amount + " " + config.moneyname + " from " + args[1]);
								}
							} catch (Exception e) {
								sender.sendMessage(ChatColor.RED + "Bad number");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "Can't find account " + args[1]);
						}
					}
				} else if (args[0].equalsIgnoreCase("control")) {
					if (args.length == 1) {
						sender.sendMessage(ChatColor.RED + "No Player");
					} else {
						Account account = new Account(args[1]);
						if (account.exists()) {
							// Same plural rule as elsewhere: the plural name only above 1.
							if (account.getMoneyAmount() > 1) {
								sender.sendMessage(ChatColor.GREEN + args[1] + "'s money: " + account.getMoneyAmount() + " " + config.moneynamep);
							} else {
								sender.sendMessage(ChatColor.GREEN + args[1] + "'s money: " + account.getMoneyAmount() + " " + config.moneyname);
							}
						} else {
							sender.sendMessage(ChatColor.RED + "Can't find account " + args[1]);
						}
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Unknown command");
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Used by create and reset as the starting balance.
	 */
	public double getInitialAmount() {
		return config.initialamount;
	}

	/**
	 * Exactly 1 gives the singular name, and any other int, for example 0 or 2, gives the plural.
	 */
	public String getCurrencyName(final int amount) {
		if (amount == 1) {
			return config.moneyname;
		} else {
			return config.moneynamep;
		}
	}
}
