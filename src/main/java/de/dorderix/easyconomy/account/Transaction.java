package de.dorderix.easyconomy.account;

import de.dorderix.easyconomy.exception.NegativeAmountException;

public class Transaction {

	public static void pay(Account a, Account b, final double amount) throws NegativeAmountException {
		if (a.file.equals(b.file)) {
			b = a;
		}
		if (amount > 0) {
			a.subtractMoney(amount);
			b.addMoney(amount);
			a.save();
			b.save();
		} else {
			throw new NegativeAmountException();
		}
	}
}
