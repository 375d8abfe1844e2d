/*
 * Prints a receipt string as one page, with each '#' ending a line of text and the page height
 * growing with the number of lines. doPrintReceipt counts the '#' marks and printReceipt stores
 * the text and count in static fields. printToPrinter then sizes a one-page Book and runs the job.
 * The job calls back print on a fresh instance, which reads the same static fields and
 * configuration, so concurrent calls would share and overwrite that state.
 */
package welrodex.plugin.printer;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintFileToPrinter implements Printable {
	static String receipt;
	static double numOfLine;

	static PrinterConfiguration config;

	public static void doPrintReceipt(String receipt, PrinterConfiguration conf) {
		config = conf;

		// '#' terminates each receipt line
		int i = 0, j = 0, k = 0;
		// Counts '#' marks only, so text after the last '#' adds no line; for "A#B#" k ends at 2.
		while ((i = receipt.indexOf('#', j)) != -1) {
			j = i + 1;
			k++;
		}
		printReceipt(k, receipt);
	}

	public static void printReceipt(int countLine, String receiptPrint) {
		receipt = receiptPrint;
		numOfLine = countLine;
		printToPrinter();
	}

	public static void printToPrinter() {

		PrinterJob printerJob = PrinterJob.getPrinterJob();
		Book book = new Book();
		PageFormat pf = new PageFormat();
		Paper paper = new Paper();

		// setup paper aspects
		double paperWidth = config.paperWidth;
		// For example, with top 10, lineSize 12 and 2 lines, the height is 10 + 2*12 = 34 units of
		// 1/72 inch.
		double paperHeight = config.top + (numOfLine * config.lineSize);
		double top = config.top;
		double left = config.left;
		paper.setSize(paperWidth, paperHeight);
		paper.setImageableArea(left, top, paper.getWidth() + 10,
				paper.getHeight());
		pf.setPaper(paper);
		// The Book holds just this one page, so the job requests only page index 0.
		book.append(new PrintFileToPrinter(), pf);

		printerJob.setPageable(book);

		boolean doPrint = true;
		if (doPrint) {
			try {
				printerJob.print();

			} catch (PrinterException ex) {
				throw new IllegalStateException(
						"Error occurred while trying to Print", ex);
			}
		}
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		int interline = config.interline;
		g.setFont(new Font(config.font, Font.PLAIN, config.fontSize));

		int x = (int) pf.getImageableX();
		int y = (int) pf.getImageableY();
		try {
			int i = 0, j = 0;
			// Each segment before a '#' is drawn one interline step lower than the last, starting
			// from the imageable origin; any trailing text without a '#' is not drawn.
			while ((i = receipt.indexOf('#', j)) != -1) {
				y += interline;
				g.drawString(receipt.substring(j, i), x, y);
				j = i + 1;
			}
			return Printable.PAGE_EXISTS;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return Printable.PAGE_EXISTS;
	}

}
