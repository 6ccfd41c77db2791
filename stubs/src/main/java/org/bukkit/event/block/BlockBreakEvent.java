// Stand-in for the Bukkit API: a block is about to be broken.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent {

	private final Block block;
	private boolean cancelled;

	public BlockBreakEvent(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
