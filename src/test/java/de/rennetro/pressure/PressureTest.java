package de.rennetro.pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the plug-in through the stand-in server, which loads it from the class path's plugin.yml. */
public class PressureTest {

	private final File platesFolder = new File("plugins/Pressure/plates");
	private final File plateFile = new File(platesFolder, "10_64_-4.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private Server server;

	@Before
	public void clean() throws Exception {
		platesFolder.mkdirs();
		for(File file : platesFolder.listFiles()) {
			file.delete();
		}
		// Main.plates is static and outlives each Server, so without this the plates of the
		// previous test would remain.
		Main.plates.clear();
		// UTF-8 matches run's decoding, and replies such as hinzugefügt hold umlauts.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	private void start(String... worlds) throws Exception {
		server = new Server(worlds);
		server.load(getClass().getClassLoader());
	}

	/** Starts with world "world", where the op Steve stands on a stone plate at 10 64 -4. */
	private void startOnPlate() throws Exception {
		start("world");
		// The position 10.5 64 -3.5 floors to block 10 64 -4, so Steve stands on the plate that is
		// set next.
		run("join Steve world 10.5 64 -3.5", "op Steve", "setblock world 10 64 -4 STONE_PLATE");
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for(String line : lines) {
			server.line(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void startLoadsPlatesOfLoadedWorldsAndDeletesTheOthers() throws Exception {
		// The file is written before start because the test expects the plate to be loaded as soon
		// as the plug-in is enabled.
		Files.write(plateFile.toPath(), "loc:\n  world: world\n  x: 10.5\n  y: 64.0\n  z: -3.5\ncommands:\n- say hi\n".getBytes(StandardCharsets.UTF_8));
		File elsewhere = new File(platesFolder, "1_2_3.yml");
		Files.write(elsewhere.toPath(), "loc:\n  world: nether\n  x: 1.0\n  y: 2.0\n  z: 3.0\ncommands: []\n".getBytes(StandardCharsets.UTF_8));
		start("world");
		assertEquals(1, Main.plates.size());
		assertEquals(Arrays.asList("say hi"), Main.plates.get(0).getCommands());
		assertEquals(Bukkit.getWorld("world").getBlockAt(10, 64, -4), Main.plates.get(0).getPlate());
		// The file of a world this server does not load still exists right after enabling and is
		// gone one tick later.
		assertTrue(elsewhere.exists());
		Bukkit.getScheduler().tick();
		assertFalse(elsewhere.exists());
	}

	@Test
	public void addStoresTheCommandInTheFileAndTheLoadedPlate() throws Exception {
		startOnPlate();
		// %player% is stored as typed and is replaced only when someone steps on the plate.
		assertTrue(run("cmd Steve druckplattencommand say hi %player%").contains("Du hast einen Befehl hinzugefügt."));
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(plateFile);
		assertEquals("world", cfg.getString("loc.world"));
		assertEquals(-3.5, cfg.getDouble("loc.z"), 0);
		assertEquals(Arrays.asList("say hi %player%"), cfg.getStringList("commands"));
		run("cmd Steve druckplattencommand c:say welcome");
		assertEquals(Arrays.asList("say hi %player%", "c:say welcome"), YamlConfiguration.loadConfiguration(plateFile).getStringList("commands"));
		Bukkit.getScheduler().tick();
		assertEquals(1, Main.plates.size());
		assertEquals(Arrays.asList("say hi %player%", "c:say welcome"), Main.plates.get(0).getCommands());
	}

	@Test
	public void deleteRemovesTheFileAndTheLoadedPlate() throws Exception {
		startOnPlate();
		run("cmd Steve druckplattencommand say hi");
		Bukkit.getScheduler().tick();
		// The delete keyword acts on the plate Steve stands on, and commandRefusesWhatItCannotDo
		// shows that the lower-case :delete: is taken as the keyword too.
		assertTrue(run("cmd Steve druckplattencommand :DELETE:").contains("Du hast den Block entfernt."));
		assertFalse(plateFile.exists());
		Bukkit.getScheduler().tick();
		assertTrue(Main.plates.isEmpty());
	}

	@Test
	public void steppingOnThePlateRunsItsCommandsOnce() throws Exception {
		startOnPlate();
		// Alex joins at x 12.5, which is block 12 and off the plate, and joining fires no move
		// event.
		run("cmd Steve druckplattencommand say hi %player%", "cmd Steve druckplattencommand c:say welcome %player%", "join Alex world 12.5 64 -3.5");
		// The position 10.2, -3.9 floors to block 10, -4: the plain command runs as Alex, who is
		// no op, and the c: command runs as CONSOLE without its prefix.
		String output = run("move Alex world 10.2 64 -3.9");
		assertTrue(output.contains("Alex issued server command: /say hi Alex"));
		assertTrue(output.contains("CONSOLE issued server command: /say welcome Alex"));
		// Alex is still on block 10, -4, so moving within the plate runs nothing again.
		assertFalse(run("move Alex world 10.8 64 -3.1").contains("issued server command"));
	}

	@Test
	public void breakingThePlateRemovesItsFileAndLoadedPlate() throws Exception {
		startOnPlate();
		// Breaking plain stone at that spot keeps the file, but a wooden plate there does count,
		// even though the command was added on a stone plate.
		run("cmd Steve druckplattencommand say hi", "setblock world 10 64 -4 STONE", "break Steve world 10 64 -4", "setblock world 10 64 -4 WOOD_PLATE");
		assertTrue(plateFile.exists());
		run("break Steve world 10 64 -4");
		Bukkit.getScheduler().tick();
		assertFalse(plateFile.exists());
		assertTrue(Main.plates.isEmpty());
		run("setblock world 10 64 -4 STONE_PLATE", "cmd Steve druckplattencommand say hi");
		// Protection is registered after the plug-in and cancels the break, so the file and
		// Main.plates must survive it.
		Bukkit.getPluginManager().registerEvents(new Protection(), null);
		run("break Steve world 10 64 -4");
		Bukkit.getScheduler().tick();
		assertTrue(plateFile.exists());
		assertEquals(1, Main.plates.size());
	}

	/** A protection plug-in, registered after Pressure: it cancels every break. */
	public static class Protection implements Listener {

		@EventHandler
		public void onBreak(BlockBreakEvent e) {
			e.setCancelled(true);
		}

	}

	@Test
	public void commandRefusesWhatItCannotDo() throws Exception {
		startOnPlate();
		// Without cmd the line is sent as the console, which is not a player.
		assertTrue(run("druckplattencommand say hi").contains("[Pressure] Du bist kein Spieler."));
		run("join Alex world 10.5 64 -3.5");
		assertTrue(run("cmd Alex druckplattencommand say hi").contains("Du darfst das nicht."));
		assertTrue(run("cmd Steve druckplattencommand").contains("Bitte so benutzen:"));
		assertTrue(run("cmd Steve druckplattencommand :delete:").contains("Für diesen Block existieren keine Befehle."));
		run("move Steve world 11.5 64 -3.5");
		assertTrue(run("cmd Steve druckplattencommand say hi").contains("Du stehst auf keiner Druckplatte."));
		assertEquals(0, platesFolder.listFiles().length);
	}

}
