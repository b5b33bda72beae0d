// Stand-in for an NTP server (none can be had here): answers SNTP requests on 127.0.0.1 port 123
// with this machine's clock, until the returned socket is closed.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpStandIn {

	// Seconds from 1900-01-01, where NTP time starts, to 1970-01-01, where Java time starts.
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	public static DatagramSocket start() throws IOException {
		final DatagramSocket socket = new DatagramSocket(123, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			byte[] buffer = new byte[48];
			while (!socket.isClosed()) {
				try {
					DatagramPacket request = new DatagramPacket(buffer, buffer.length);
					socket.receive(request);
					// The client's transmit timestamp comes back as the originate timestamp.
					System.arraycopy(buffer, 40, buffer, 24, 8);
					buffer[0] = 0x1c; // no leap warning, version 3, server mode
					buffer[1] = 1; // stratum 1: a primary clock
					// Receive and transmit times are one moment, and the reference time stays as
					// the client sent it, unlike a real server's.
					long now = System.currentTimeMillis();
					writeTimestamp(buffer, 32, now);
					writeTimestamp(buffer, 40, now);
					socket.send(new DatagramPacket(buffer, buffer.length, request.getSocketAddress()));
				} catch (IOException e) {
					// closed, or one bad packet: the loop condition tells which
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return socket;
	}

	private static void writeTimestamp(byte[] buffer, int offset, long millis) {
		long seconds = millis / 1000 + OFFSET_1900_TO_1970;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 0; i < 4; i++) {
			buffer[offset + 3 - i] = (byte) (seconds >> (8 * i));
			buffer[offset + 7 - i] = (byte) (fraction >> (8 * i));
		}
	}
}
