/*
 * Drives the Elo plugin end to end through the console server stub, and checks the rating formula
 * and colour bands directly. Each run feeds the given lines to Server.main with the compiled
 * classes folder and returns everything printed. It also records config.yml at the moment input
 * runs out, before the plugin's onDisable can save. clean deletes config.yml before every test, so
 * ratings start fresh unless a test calls run twice to check what persisted.
 */
package me.dralarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class EloTest {
	private static final File CONFIG = new File("plugins/Elo/config.yml");
	/** config.yml as it stood when the input ended, before stop saved it. */
	private String beforeStop;

	@Before
	public void clean() {
		CONFIG.delete();
	}

	private static String config() throws IOException {
		return new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8);
	}

	private String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// This stream is read only after the given lines are used up. Its first read snapshots
		// config.yml and then reports end of input, so Server.main leaves its loop and disables
		// the plugin. If config.yml is missing at that moment, the IOException escapes through the
		// server and fails the test.
		InputStream end = new InputStream() {
			@Override
			public int read() throws IOException {
				beforeStop = config();
				return -1;
			}
		};
		System.setIn(new SequenceInputStream(new ByteArrayInputStream(
				(String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)), end));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Server.main(new String[] {"target/classes"});
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	@Test
	public void startCreatesConfigAndRestartKeepsItWithPlaceholdersHooked() throws Exception {
		run();
		assertTrue(CONFIG.exists());
		run("join Ann");
		assertTrue(run("papi - %elo_top1%").contains("&7#1 &bAnn &7- &f1000\n"));
	}

	@Test
	public void firstLoginStartsAt1000AndIsSavedAtOnce() throws Exception {
		run("join Ann");
		assertTrue(beforeStop.contains(":\n    Username: Ann\n    Elo: 1000\n"));
	}

	@Test
	public void renameChangesOnlyTheUsername() throws Exception {
		run("join Ann", "join Bob", "kill Bob Ann");
		// This is the same name-based UUID the server gives an offline player called Ann, so
		// joining as Anna with it reuses Ann's record.
		UUID ann = UUID.nameUUIDFromBytes("OfflinePlayer:Ann".getBytes(StandardCharsets.UTF_8));
		run("join Anna " + ann);
		assertTrue(beforeStop.contains(ann + ":\n    Username: Anna\n    Elo: 1015\n"));
	}

	@Test
	public void quitAndStopSaveTheRatingsThatKillsLeftInMemory() throws Exception {
		run("join Ann", "join Bob", "kill Bob Ann");
		// A kill alone changes ratings only in memory, so the file on disk still lacks them until
		// the plugin is disabled.
		assertFalse(beforeStop.contains("Elo: 1015"));
		assertTrue(config().contains("Elo: 1015") && config().contains("Elo: 985"));
		clean();
		run("join Ann", "join Bob", "kill Bob Ann", "quit Bob");
		assertTrue(beforeStop.contains("Elo: 1015") && beforeStop.contains("Elo: 985"));
	}

	@Test
	public void aKillByAPlayerMovesBothRatingsAndOtherDeathsNone() throws Exception {
		String out = run("join Ann", "join Bob", "kill Bob Ann", "kill Ann", "as Ann elo", "as Bob elo");
		assertTrue(out.contains("[Ann] \u00a7bYour Elo:\u00a77 1015\n[Bob] \u00a7bYour Elo:\u00a77 985\n"));
	}

	@Test
	public void eloAnswersAPlayerAndShowsTheUsageToTheConsole() throws Exception {
		assertTrue(run("join Ann", "as Ann elo", "elo").endsWith("[Ann] \u00a7bYour Elo:\u00a77 1000\n/elo\n"));
	}

	@Test
	public void elotopListsTheTenHighestFirstToAPlayerAndOnLinesOfTheirOwnToTheConsole() throws Exception {
		String out = run("join Ann", "join Bob", "join Cy", "kill Bob Ann", "as Cy elotop", "elotop");
		assertTrue(out.endsWith("[Cy] Ann : 1015\n[Cy] Cy : 1000\n[Cy] Bob : 985\nAnn : 1015\nCy : 1000\nBob : 985\n"));
	}

	@Test
	public void placeholdersGiveTheRatingTheRanksAndNothingElse() throws Exception {
		String out = run("join Ann", "join Bob", "kill Bob Ann",
				"papi Bob %elo_elo% %elo_top1% %elo_top2% %elo_top10% %elo_other%", "papi - [%elo_other%]");
		// Bob's 985 falls in the &a band, and top10 is empty with only two players. An unknown
		// name is left as written for Bob. "-" names no one online, so the player is null and that
		// name gives an empty string.
		assertTrue(out.endsWith("&a985 &7#1 &bAnn &7- &f1015 &7#2 &bBob &7- &f985  %elo_other%\n[]\n"));
	}

	@Test
	public void eloRatingTruncatesBothResults() {
		// With the usual expectation 1/(1+10^(200/400)) ≈ 0.24, the first rating would reach about
		// 1022.8 and the second about 1177.2; only the whole parts are expected.
		assertArrayEquals(new int[] {1022, 1177}, Elo.EloRating(1000, 1200, 30));
	}

	@Test
	public void colourBandsChangeAtTheirEdges() {
		Elo plugin = new Elo();
		// No server is needed, because the config loads lazily from the data folder, which clean
		// has emptied.
		plugin.init(null, CONFIG.getParentFile());
		Player player = new Player("Ann", new UUID(0, 0));
		String bands = "";
		// Each pair straddles a band edge: up to 1200 is &a, up to 1500 &f, up to 1700 &6, up to
		// 1900 &5, and above that &b.
		for (int elo : new int[] {1200, 1201, 1500, 1501, 1700, 1701, 1900, 1901}) {
			plugin.getConfig().set("Players." + player.getUniqueId() + ".Elo", elo);
			bands += new Placeholder(plugin).onPlaceholderRequest(player, "elo") + " ";
		}
		assertEquals("&a1200 &f1201 &f1500 &61501 &61700 &51701 &51900 &b1901 ", bands);
	}
}
