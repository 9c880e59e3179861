/*
 * Opens a socket to the connection's host and port and sends an HTTP CONNECT preamble with an
 * optional Proxy-Authorization header. It then writes commandQueue entries to the socket one
 * CRLF-terminated line at a time. A command goes back to the head of the queue if the port changed
 * or the write failed, so a later connector can resend it. On exit it clears controlThread only if
 * it is still the registered one, then closes the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

final class ProxyConnector implements Runnable {

    private PrintStream output;
    final TurboServiceConnection turbo;

    public ProxyConnector(TurboServiceConnection turbo) {
        this.turbo = turbo;
    }

    @Override
    public final void run() {
        int port = this.turbo.getPort();

        try {
            // A port of zero or less skips straight to the cleanup in finally.
            if (port > 0) {
                Socket socket = new Socket(this.turbo.getHost(), port);
                OutputStream outputStream = socket.getOutputStream();
                this.output = new PrintStream(outputStream, true);
                // Failures to set socket options are ignored; the connection is still used.
                try {
                    socket.setTcpNoDelay(true);
                    socket.setSoLinger(true, 0);
                    socket.setTrafficClass(0x14);
                } catch (IOException e) {
                    // ignored
                }
                String authorization = TurboServiceConnection.buildAuthHeader(this.turbo);
                this.output.print(
                                "CONNECT opera:control HTTP/1.0\r\n" +
                                (authorization.length() > 0 ? "Proxy-Authorization: " + authorization + "\r\n" : "") +
                                "\r\n"
                        );

                while (!this.output.checkError()) {
                    String command;
                    try {
                        command = (String) this.turbo.commandQueue.take();
                    } catch (InterruptedException e) {
                        // Interruption does not end the loop; only a stream error or a port change
                        // does.
                        continue;
                    }
                    if (this.turbo.getPort() != port) {
                        this.turbo.commandQueue.offerFirst(command);
                        return;
                    }
                    // An empty command writes nothing but still goes through the error check
                    // below.
                    if (!command.equals("")) {
                        this.output.print(command);
                        this.output.print("\r\n");
                    }
                    if (this.output.checkError()) {
                        this.turbo.commandQueue.offerFirst(command);
                        return;
                    }
                }
            }
        } catch (IOException e) {
            // ignored
        } finally {
            synchronized (this.turbo) {
                // The identity check keeps a newer connector that already replaced this one
                // registered.
                if (this.turbo.controlThread == this) {
                    this.turbo.controlThread = null;
                }
            }
            CommonUtils.closeAllQuietly(this.output);
        }
    }
}
