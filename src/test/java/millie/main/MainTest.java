/*
 * Runs the program's entry point with no arguments while capturing standard error, and requires
 * that the captured text, once trimmed, is exactly FINISH.
 */
package millie.main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	@Test
	public void mainPrintsFinishOnStandardError() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		assertEquals("FINISH", buffer.toString().trim());
	}
}
