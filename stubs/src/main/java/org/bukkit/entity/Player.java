// Stand-in for the Bukkit API: a player, who may be an operator or hold permissions.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class Player extends CommandSender {

	private boolean op;
	private final Set<String> permissions = new HashSet<>();

	public Player(String name, PrintStream out) {
		super(name, out);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String name) {
		permissions.add(name.toLowerCase());
	}

	public boolean hasPermission(Permission permission) {
		return permissions.contains(permission.getName().toLowerCase());
	}
}
