/*
 * Runs PrintServer on a background thread and retries connecting to the configured port every 100
 * ms until it listens. It then sends one hash-separated receipt and polls lpstat every 500 ms
 * until a completed job appears that was not listed before the send. The 60-second timeout bounds
 * both loops. A second test expects a missing settings file to throw UncheckedIOException.
 */
package welrodex.plugin.printer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PrintServerTest {

	@Test(timeout = 60000)
	public void receiptSentToServerComesOutOfDefaultPrinter() throws Exception {
		Set<String> before = completedJobs();
		Thread server = new Thread(() -> {
			try {
				PrintServer.main(new String[0]);
			} catch (IOException e) {
				// Runnable cannot throw the checked IOException, so it is wrapped, and this ends
				// only the server thread.
				throw new RuntimeException(e);
			}
		});
		// Lets the JVM exit while the server thread is still running.
		server.setDaemon(true);
		server.start();

		int port = new PrinterConfiguration("printer.properties").port;
		Socket conn = null;
		while (conn == null) {
			try {
				conn = new Socket("localhost", port);
			} catch (IOException notYetListening) {
				Thread.sleep(100);
			}
		}
		OutputStream out = conn.getOutputStream();
		out.write("SHOP#Bread 1.20#Milk 0.90#TOTAL 2.10#".getBytes(StandardCharsets.UTF_8));
		conn.close();

		// fails by the timeout when no new job completes on the default printer
		Set<String> added;
		do {
			Thread.sleep(500);
			added = completedJobs();
			added.removeAll(before);
		} while (added.isEmpty());
	}

	@Test(expected = UncheckedIOException.class)
	public void missingSettingsFileFailsTheStart() {
		new PrinterConfiguration("missing.properties");
	}

	private static Set<String> completedJobs() throws Exception {
		Process lpstat = new ProcessBuilder("lpstat", "-W", "completed", "-o").start();
		String out = new String(lpstat.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		lpstat.waitFor();
		return new HashSet<>(Arrays.asList(out.split("\n")));
	}
}
