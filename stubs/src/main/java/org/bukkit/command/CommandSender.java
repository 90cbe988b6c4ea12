// Stand-in for the Bukkit API: whoever types a command; the console is one, a player another.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {

	private final String name;
	private final PrintStream out;

	public CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	// Prints one line that names the receiver, without the colour codes.
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}
}
