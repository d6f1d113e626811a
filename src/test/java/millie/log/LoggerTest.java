/*
 * Checks the console logger's line format and its filtering by the general level, using a buffer
 * in place of standard error. Loggers are fetched while standard error points at the buffer and
 * are used only after the old stream is restored. So the buffer fills only if output goes to the
 * stream that existed when the handler was created. The general level is reset to INFO at the end
 * so that later tests start from the usual level.
 */
package millie.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import millie.log.impl.se.LoggerSE;

public class LoggerTest {

	@Test
	public void loggerPrintsLabelledLinesAndObeysTheGeneralLevel() {
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		Logger logger;
		Logger direct;
		System.setErr(new PrintStream(buffer, true));
		try {
			// the console handler writes to the standard error of its creation
			logger = LoggerManager.getLogger();
			// asked for directly, a logger is named after its caller too, and shares the handler
			direct = LoggerManager.getLogger(LoggerSE.class);
		} finally {
			System.setErr(err);
		}
		try {
			LoggerManager.setGeneralLevel(Level.ALL);
			logger.debug("d");
			logger.info("i %d-%s", 4, "x");
			direct.info("direct");
			logger.warning("w");
			logger.error("e");
			logger.fatal("f");
			LoggerManager.setGeneralLevel("OFF");
			logger.fatal("hidden");
			// An unrecognised level name must not bring output back: the expected lines leave this
			// message out, just like the one logged under OFF.
			LoggerManager.setGeneralLevel("NOPE");
			logger.fatal("still hidden");
			LoggerManager.setGeneralLevel(Level.ERROR);
			logger.warning("hidden too");
			logger.error("shown %s", "again");
		} finally {
			LoggerManager.setGeneralLevel(Level.INFO);
		}

		String[] lines = buffer.toString().split("\n");
		String[] expected = { "DEBUG    [LoggerTest]    : d", "INFO     [LoggerTest]    : i 4-x",
				"INFO     [LoggerTest]    : direct",
				"WARNING  [LoggerTest]    : w", "ERROR    [LoggerTest]    : e", "FATAL    [LoggerTest]    : f",
				"ERROR    [LoggerTest]    : shown again" };
		assertEquals(buffer.toString(), expected.length, lines.length);
		for (int i = 0; i < lines.length; i++) {
			// Every line starts with a date and a time in the form dddd/dd/dd dd:dd:dd plus a
			// space, which is 20 characters; that is why the comparison below starts at index 20.
			assertTrue(lines[i], lines[i].matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d .*"));
			assertEquals(expected[i], lines[i].substring(20));
		}
	}
}
