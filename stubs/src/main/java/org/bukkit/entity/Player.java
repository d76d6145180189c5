// Stand-in for Bukkit's Player, printing what it is sent.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final UUID uniqueId;
	public Player killer;

	public Player(String name, UUID uniqueId) {
		this.name = name;
		this.uniqueId = uniqueId;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public Player getKiller() {
		return killer;
	}

	@Override
	public void sendMessage(String message) {
		// Messages go to standard output as "[name] message" instead of reaching a client.
		System.out.println("[" + name + "] " + message);
	}
}
