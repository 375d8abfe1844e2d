/*
 * Runs a blocking receipt print server that loads settings from printer.properties, listens on the
 * configured port and serves one connection at a time. Each client's input is read to end of
 * stream, joined and printed. The reply stream is flushed with nothing written before the socket
 * closes.
 */
package welrodex.plugin.printer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class PrintServer {

  public static void main(String[] args) throws IOException {

    PrinterConfiguration config = new PrinterConfiguration(
        "printer.properties");

    int port = config.port;

    ServerSocket server = new ServerSocket(port);
    String temp;
    System.out.println("Printer activated ..");
    while (true) {
      Socket conn = server.accept();
      System.out.println("Printing started . . . ");

      BufferedReader in = new BufferedReader(new InputStreamReader(
          conn.getInputStream()));
      if (conn.isConnected()) {
        try {
          String message = "";
          while ((temp = in.readLine()) != null) {
            // readLine drops line terminators, so lines join with no separator and only '#' marks
            // split the receipt.
            message += temp;
          }
          PrintFileToPrinter.doPrintReceipt(message, config);
        } catch (Exception e) {
          System.err.println("Data received in unknown format");
          e.printStackTrace();
        }
      }
      OutputStreamWriter out = new OutputStreamWriter(
          conn.getOutputStream());
      out.flush();
      // close the reader and the connection
      in.close();
      conn.close();
    }

  }
}
