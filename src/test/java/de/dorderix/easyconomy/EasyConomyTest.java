/*
 * Tests drive the EasyConomy plug-in through the stub Server, checking both what it prints and the
 * account files it leaves on disk. Each test wipes the plug-in folder, then starts a server whose
 * output goes into one shared buffer. Lines are fed in through run, which returns only the text
 * those lines produced. Balances are read and written directly as accounts/NAME.txt files, so
 * tests can set up states without going through commands.
 */
package de.dorderix.easyconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the plug-in as the stand-in server in stubs/ loads it, in Surefire's working directory under target/.
class EasyConomyTest {

	/**
	 * This is a relative path, so it resolves against the working directory, the same folder where
	 * the plug-in writes config.yml and accounts/.
	 */
	static final Path DIR = Path.of("plugins/EasyConomy");

	/**
	 * Every server that restart builds prints into this one buffer, and run clears it before each
	 * batch of lines.
	 */
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	EasyConomy plugin;
	Server server;

	@BeforeEach
	void start() throws Exception {
		if (Files.exists(DIR)) {
			try (Stream<Path> files = Files.walk(DIR)) {
				// Sorting in reverse puts every file ahead of its parent folder, so folders are
				// empty by the time they are deleted, and each test starts with the default config
				// and no accounts.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		restart();
	}

	void restart() throws Exception {
		server = new Server(new PrintStream(output, true));
		// The plug-in reads its config at start, so an edited config.yml only takes effect after
		// this call.
		plugin = (EasyConomy) server.start();
	}

	String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return output.toString();
	}

	/**
	 * Tests pass lowercase names here because the plug-in stores accounts in lowercase: creating
	 * Dave gives the file dave.txt.
	 */
	static Path account(String name) {
		return DIR.resolve("accounts/" + name + ".txt");
	}

	/**
	 * Returns null when no file exists, which is how removal is checked.
	 */
	static String balance(String name) throws IOException {
		return Files.exists(account(name)) ? Files.readString(account(name)) : null;
	}

	/**
	 * The plug-in picks up these writes on its next command without a restart, as the money and
	 * reset tests show.
	 */
	static void setBalance(String name, String money) throws IOException {
		Files.writeString(account(name), money);
	}

	@Test
	void startWritesDefaultsAndReadsEditedConfig() throws Exception {
		assertEquals("# EasyConomy Config File\nmoney:\n  name: Dollar\n  name-plural: Dollars\n  initial-amount: 1000.0\n",
				Files.readString(DIR.resolve("config.yml")));
		assertTrue(Files.isDirectory(DIR.resolve("accounts")));

		Files.writeString(DIR.resolve("config.yml"), "money:\n  name: Coin\n  name-plural: Coins\n  initial-amount: -50\n");
		// With initial-amount -50, bob joins with 0.0, so a negative start is raised to zero, and
		// giving 5 then uses the plural name.
		restart();
		assertEquals("[bob] Your money: 0.0 Coin\n[bob] Successfully gave 5.0 Coins to bob\n",
				run("join bob", "op bob", "bob /ec money", "bob /ec give bob 5"));
	}

	@Test
	void joinCreatesAccountOnce() throws Exception {
		run("join alice");
		assertEquals("1000.0", balance("alice"));
		setBalance("alice", "42.0");
		// A second join keeps the edited 42.0, so an existing account is never reset.
		run("join alice");
		assertEquals("42.0", balance("alice"));
	}

	@Test
	void helpShowsAdminCommandsToAdminsOnly() throws Exception {
		String player = run("alice /ec");
		assertTrue(player.contains("[alice]  /ec top"));
		assertFalse(player.contains("/ec create"));
		assertTrue(run("op bob", "bob /easyconomy").contains("[bob]  /ec control"));
		// Either op or the EasyConomy.admin permission unlocks the admin help.
		assertTrue(run("perm carol EasyConomy.admin", "carol /ec").contains("[carol]  /ec create"));
		assertEquals("[console] This command is only for player\n", run("/ec"));
	}

	@Test
	void moneyShowsBalanceWithSingularUpToOne() throws Exception {
		assertEquals("[alice] Your money: 1000.0 Dollars\n", run("join alice", "alice /ec money"));
		setBalance("alice", "1.0");
		assertEquals("[alice] Your money: 1.0 Dollar\n", run("alice /ec money"));
	}

	@Test
	void payMovesMoneyAndTellsReceiver() throws Exception {
		assertEquals("[alice] Successfully payed 250.0 Dollars to bob\n[bob] alice payed you 250.0 Dollars\n",
				run("join alice", "join bob", "alice /ec pay bob 250"));
		assertEquals("750.0", balance("alice"));
		assertEquals("1250.0", balance("bob"));
		setBalance("carol", "0.0");
		// Carol only has a file and never joined, so the payment works but no message is printed
		// for her.
		assertEquals("[alice] Successfully payed 0.5 Dollar to carol\n", run("alice /ec pay carol 0.5"));
		// ALICE matches alice's own account, and the balance stays 749.5, that is 1000 - 250 -
		// 0.5.
		run("alice /ec pay ALICE 5");
		assertEquals("749.5", balance("alice"));
	}

	@Test
	void payErrorsMoveNoMoney() throws Exception {
		run("join alice", "join bob");
		assertEquals("[alice] /ec pay [player] [amount]\n", run("alice /ec pay bob"));
		assertEquals("[alice] Can't find account nobody\n", run("alice /ec pay nobody 5"));
		Files.writeString(DIR.resolve("notes.txt"), "notes");
		// The path-like name must not reach notes.txt outside accounts/, and the next line checks
		// the file is untouched.
		assertEquals("[alice] Can't find account ../notes\n", run("alice /ec pay ../notes 5"));
		assertEquals("notes", Files.readString(DIR.resolve("notes.txt")));
		// 1000.5 is just above alice's 1000.0.
		assertEquals("[alice] Not enough money\n", run("alice /ec pay bob 1000.5"));
		assertEquals("[alice] Bad number\n".repeat(3), run("alice /ec pay bob abc", "alice /ec pay bob 0", "alice /ec pay bob -5"));
		assertEquals("1000.0", balance("alice"));
		assertEquals("1000.0", balance("bob"));
	}

	@Test
	void topListsFiveWealthiest() throws Exception {
		assertEquals("[alice] Not enough accounts\n", run("join alice", "alice /ec top"));
		for (String name : new String[] { "b", "c", "d", "e", "f" }) {
			// 'b' - 'a' is 1, so b gets 100.0 and f gets 500.0, and alice's 1000.0 leads. With six
			// accounts only five are listed, which drops b.
			setBalance(name, (name.charAt(0) - 'a') * 100 + ".0");
		}
		assertEquals("[alice] Wealthiest accounts:\n[alice]  1. alice - 1000.0\n[alice]  2. f - 500.0\n[alice]  3. e - 400.0\n"
				+ "[alice]  4. d - 300.0\n[alice]  5. c - 200.0\n", run("alice /ec top"));
	}

	@Test
	void createMakesAccountWithInitialAmount() throws Exception {
		assertEquals("[admin] Successfully created account Dave\n", run("op admin", "admin /ec create Dave"));
		assertEquals("1000.0", balance("dave"));
	}

	@Test
	void removeDeletesAccount() throws Exception {
		assertEquals("[admin] Successfully removed account dave\n", run("join dave", "op admin", "admin /ec remove dave"));
		assertNull(balance("dave"));
	}

	@Test
	void resetSetsInitialAmount() throws Exception {
		run("join dave", "op admin");
		setBalance("dave", "3.0");
		assertEquals("[admin] Successfully reset account dave\n", run("admin /ec reset dave"));
		assertEquals("1000.0", balance("dave"));
	}

	@Test
	void giveAddsMoney() throws Exception {
		assertEquals("[admin] Successfully gave 0.5 Dollar to dave\n", run("join dave", "op admin", "admin /ec give dave 0.5"));
		assertEquals("1000.5", balance("dave"));
	}

	@Test
	void takeSubtractsMoney() throws Exception {
		assertEquals("[admin] Successfully took 10.0 Dollars from dave\n", run("join dave", "op admin", "admin /ec take dave 10"));
		assertEquals("990.0", balance("dave"));
	}

	@Test
	void controlShowsBalance() throws Exception {
		assertEquals("[admin] dave's money: 1000.0 Dollars\n", run("join dave", "op admin", "admin /ec control dave"));
	}

	@Test
	void adminCommandErrors() throws Exception {
		run("join dave");
		// A player without admin rights gets Unknown command rather than the admin usage text.
		assertEquals("[dave] Unknown command\n", run("dave /ec give dave 5"));
		run("op admin");
		assertEquals("[admin] No Name\n[admin] No Account\n[admin] No Account\n[admin] No Player\n[admin] Unknown command\n",
				run("admin /ec create", "admin /ec remove", "admin /ec reset", "admin /ec control", "admin /ec fly"));
		assertEquals("[admin] /ec give [player] [amount]\n[admin] /ec take [player] [amount]\n", run("admin /ec give dave", "admin /ec take dave"));
		assertEquals("[admin] Can't find account x\n".repeat(5),
				run("admin /ec remove x", "admin /ec reset x", "admin /ec give x 1", "admin /ec take x 1", "admin /ec control x"));
		assertEquals("[admin] Bad number\n".repeat(4), run("admin /ec give dave abc", "admin /ec give dave 0", "admin /ec take dave abc", "admin /ec take dave -1"));
		assertEquals("1000.0", balance("dave"));
	}

	@Test
	void publicCalls() {
		assertEquals(1000D, plugin.getInitialAmount());
		// Only an amount of 1 takes the singular name; 0 and 2 both take the plural.
		assertEquals("Dollar", plugin.getCurrencyName(1));
		assertEquals("Dollars", plugin.getCurrencyName(0));
		assertEquals("Dollars", plugin.getCurrencyName(2));
	}
}
