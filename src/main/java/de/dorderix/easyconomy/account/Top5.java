/*
 * Rebuilds the ranking on every call by loading each file in the accounts folder, inserting each
 * account in descending balance order, and returning the first five, or null when there are fewer.
 */
package de.dorderix.easyconomy.account;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

public class Top5 {

	public static Account[] getTop5() {
		File dir = new File("plugins/EasyConomy/accounts");
		File[] files = dir.listFiles();
		LinkedList<Account> list = new LinkedList<Account>();
		for (int i = 0; i < files.length; i++) {
			int dot = files[i].getName().indexOf(".");
			// The account name is the file name up to its first dot, e.g. "steve.txt" gives
			// "steve".
			String name = files[i].getName().substring(0, dot);
			Account account = new Account(name);
			// Sortiert absteigend nach Kontostand ein
			int position = 0;
			Iterator<Account> it = list.iterator();
			while (it.hasNext()) {
				Account cursor = it.next();
				// The scan stops at the first entry that is not richer, so a tie goes ahead of the
				// equal entry. For example, 20 inserted into [50, 20] lands at index 1.
				if (!(cursor.getMoneyAmount() > account.getMoneyAmount())) {
					break;
				}
				position++;
			}
			list.add(position, account);
		}
		if (list.size() >= 5) {
			Account[] result = new Account[5];
			result[0] = list.get(0);
			result[1] = list.get(1);
			result[2] = list.get(2);
			result[3] = list.get(3);
			result[4] = list.get(4);
			return result;
		} else {
			return null;
		}
	}
}
