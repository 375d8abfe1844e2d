/*
 * Loads printer layout and server settings from a properties file into public fields that the
 * server and printer code read directly. Every key must be present and well formed, or a parse
 * call throws an unchecked exception. Only I/O failures are wrapped as UncheckedIOException.
 */
package welrodex.plugin.printer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

class PrinterConfiguration {
	/**
	 * paperWidth, lineSize, top and left go to java.awt.print.Paper, so they are in units of 1/72
	 * inch.
	 */
	public double paperWidth;
	public double lineSize;
	public double top;
	public double left;
	public String font;
	public int fontSize;
	/**
	 * interline is the vertical step in graphics units between drawn receipt lines.
	 */
	public int interline;
	public int port;

	public PrinterConfiguration(String fileConfig) {

		Properties props = new Properties();
		try {

			FileInputStream in = new FileInputStream(fileConfig);
			props.load(in);
			in.close();

			
			paperWidth = Double.parseDouble(props.getProperty("paperWidth"));
			lineSize = Double.parseDouble(props.getProperty("lineSize"));
			top = Double.parseDouble(props.getProperty("top"));
			left = Double.parseDouble(props.getProperty("left"));
			font = props.getProperty("font");
			fontSize = Integer.parseInt(props.getProperty("fontSize"));
			interline = Integer.parseInt(props.getProperty("interline"));
			port = Integer.parseInt(props.getProperty("port"));
			

		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}

	}
}
