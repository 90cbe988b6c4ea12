/*
 * Moves a positive amount between two accounts and saves both.
 */
package de.dorderix.easyconomy.account;

import de.dorderix.easyconomy.exception.NegativeAmountException;

public class Transaction {

	public static void pay(Account payer, Account payee, final double amount) throws NegativeAmountException {
		// Sharing one object makes a self-payment cancel out. Two separate copies would let the
		// payee's save keep the added amount.
		if (payer.file.equals(payee.file)) {
			payee = payer;
		}
		if (amount > 0) {
			payer.subtractMoney(amount);
			payee.addMoney(amount);
			payer.save();
			payee.save();
		} else {
			throw new NegativeAmountException();
		}
	}
}
