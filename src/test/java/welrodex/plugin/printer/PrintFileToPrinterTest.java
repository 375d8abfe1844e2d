/*
 * Checks receipt printing in two ways. One test fills the static config and receipt of
 * PrintFileToPrinter, renders page 0 into an image the size of the default PageFormat, and looks
 * for ink in bands one interline high. The other makes the CUPS queue receipt refuse jobs and
 * expects doPrintReceipt to throw IllegalStateException.
 */
package welrodex.plugin.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.Test;

public class PrintFileToPrinterTest {

	@Test
	public void drawsOnlyTheLinesEndedByHash() throws Exception {
		PrintFileToPrinter.config = new PrinterConfiguration("printer.properties");
		// Two hash-ended segments, A and B, then a trailing C with no hash, so only the first two
		// bands should get ink.
		PrintFileToPrinter.receipt = "A#B#C";
		PageFormat pf = new PageFormat();
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		new PrintFileToPrinter().print(page.createGraphics(), pf, 0);

		int y = (int) pf.getImageableY();
		int interline = PrintFileToPrinter.config.interline;
		assertTrue(ink(page, y, y + interline));
		assertTrue(ink(page, y + interline, y + 2 * interline));
		assertFalse(ink(page, y + 2 * interline, y + 3 * interline));
	}

	@Test
	public void refusedPrintJobIsReported() throws Exception {
		// the stand-in's default queue refuses jobs, as an unavailable printer does
		run("cupsreject", "receipt");
		try {
			PrintFileToPrinter.doPrintReceipt("A#", new PrinterConfiguration("printer.properties"));
			fail("a refused print job passed as printed");
		} catch (IllegalStateException expected) {
		} finally {
			// Runs even when the assertion fails, so the queue accepts jobs again for later tests.
			run("cupsaccept", "receipt");
		}
	}

	private static void run(String... command) throws Exception {
		// A nonzero exit, as from a missing command, fails the test.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	// whether anything is drawn in the rows from top up to, not including, bottom
	private static boolean ink(BufferedImage page, int top, int bottom) {
		for (int row = top; row < bottom; row++) {
			for (int x = 0; x < page.getWidth(); x++) {
				// A fresh TYPE_INT_RGB image reads back as opaque black, 0xFF000000, so any other
				// pixel counts as drawn.
				if (page.getRGB(x, row) != 0xFF000000) {
					return true;
				}
			}
		}
		return false;
	}
}
