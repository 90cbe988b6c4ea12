/*
 * Holds one player's balance, stored as a text file containing a single number in the accounts
 * folder. The constructor loads the file, the mutators change only the in-memory value, save
 * writes it back and remove deletes the file. Two Account objects for the same name share no
 * state, so the last save wins.
 */
package de.dorderix.easyconomy.account;

import de.dorderix.easyconomy.exception.NegativeAmountException;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

public class Account {

	// Variablen
	String name;
	File file;
	boolean exists;
	double money;

	public Account(String name) {
		// Lower-casing makes "Steve" and "steve" map to the same account file.
		this.name = name.toLowerCase();
		// File.getName keeps only the last path component, so a name containing slashes still
		// resolves inside the accounts folder.
		file = new File("plugins/EasyConomy/accounts/" + new File(name.toLowerCase()).getName() + ".txt");
		money = 0;
		if (file.exists()) {
			exists = true;
			try {
				// Only the first line is read. An empty or unparsable file leaves money at 0 while
				// exists stays true.
				Scanner sc = new Scanner(file);
				if(sc.hasNext()) {
					String line = sc.nextLine();
					money = Double.parseDouble(line);
				}
				sc.close();
			} catch(Exception e) {
			}
		} else {
			exists = false;
		}
	}

	public String getName() {
		return name;
	}

	public boolean exists() {
		return exists;
	}

	public double getMoneyAmount() {
		return money;
	}

	public void addMoney(final double amount) throws NegativeAmountException {
		if (amount > 0) {
			money += amount;
		} else {
			throw new NegativeAmountException();
		}
	}

	public void subtractMoney(final double amount) throws NegativeAmountException {
		if (amount > 0) {
			money -= amount;
		} else {
			throw new NegativeAmountException();
		}
	}

	public void setMoney(final double amount) throws NegativeAmountException {
		// Zero is accepted here, unlike in addMoney and subtractMoney.
		if (!(amount < 0)) {
			money = amount;
		} else {
			throw new NegativeAmountException();
		}
	}

	public void save() {
		try {
			FileWriter writer = new FileWriter(file);
			writer.write(String.valueOf(money));
			writer.close();
			// Set only after a successful write, so a newly created account reports itself as
			// existing.
			exists = true;
		} catch (Exception e) {
		}
	}

	public void remove() {
		if(file.exists()) {
			file.delete();
		}
	}
}
