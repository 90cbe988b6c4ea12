/*
 * Checked exception for a money amount below zero, with a fixed message.
 */
package de.dorderix.easyconomy.exception;

public class NegativeAmountException extends Exception {

	private static final long serialVersionUID = 1L;

	public NegativeAmountException() {
		super("No negative amounts");
	}

}
