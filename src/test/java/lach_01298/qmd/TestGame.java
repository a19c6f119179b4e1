/*
 * Starts the game once per JVM in a temporary directory, with the KubeJS test startup script
 * copied in first so it runs at start. During start, standard error is captured and combined with
 * the launcher's own output into START_LOG. After that, run feeds command lines to the launcher
 * and returns only what those lines printed.
 */
package lach_01298.qmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Launcher;

/**
 * The game started once for all tests, as the launcher starts it; commands run as in a script.
 */
public final class TestGame {
	public static final Path DIR;
	public static final Launcher GAME;
	/** What the start printed and logged. */
	public static final String START_LOG;
	/**
	 * Receives all launcher output for the whole run; run clears it before each call.
	 */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	static {
		// The original stream is kept so it can be put back once the start ends.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		try {
			DIR = Files.createTempDirectory("qmd-game");
			// the test startup script, where KubeJS reads it at the start
			Files.copy(TestGame.class.getResourceAsStream("/kubejs/startup_scripts/qmd_kubejs_test.js"),
					Files.createDirectories(DIR.resolve("kubejs/startup_scripts")).resolve("qmd_kubejs_test.js"));
			// Redirected only for the start; the finally block restores it even if the start
			// throws.
			System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
			GAME = Launcher.start(DIR, new PrintStream(OUT, true, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			System.setErr(err);
		}
		// Standard error comes first, then launcher output, so the two are not interleaved in
		// time.
		START_LOG = log.toString(StandardCharsets.UTF_8) + OUT.toString(StandardCharsets.UTF_8);
	}

	private TestGame() {
	}

	/** Runs the lines (an argument may hold several) and gives what they printed. */
	public static synchronized String run(String... lines) {
		// Synchronized with the reset, so concurrent callers can't mix each other's output.
		OUT.reset();
		// lines() splits an argument holding newlines, such as the string from setSource, into
		// separate commands.
		for (String line : lines) line.lines().forEach(GAME::run);
		return OUT.toString(StandardCharsets.UTF_8);
	}

	/** The open creative particle source screen's fields set to the beam ("particle amount energy focus"), then its Set button. */
	public static String setSource(String beam) {
		// Needs exactly four space-separated fields; fewer throw ArrayIndexOutOfBoundsException.
		// "proton 400 10000 5" becomes four type commands for fields 0 to 3, then the Set click.
		String[] b = beam.split(" ");
		return "type 0 " + b[0] + "\ntype 1 " + b[1] + "\ntype 2 " + b[2] + "\ntype 3 " + b[3] + "\nclick gui.qmd.container.creative_particle_source.set";
	}
}
