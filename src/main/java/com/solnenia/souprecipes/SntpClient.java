package com.solnenia.souprecipes;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

// Asks an NTP server for the time with one SNTP (RFC 4330) request over UDP.
public class SntpClient {

	private static final int NTP_PORT = 123;
	// Seconds from 1900-01-01, where NTP time starts, to 1970-01-01, where Java time starts.
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	/**
	 * Stays 0 until a request succeeds; a failed one keeps the last value.
	 */
	private long ntpTime;

	public boolean requestTime(String host, int timeoutMs) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(timeoutMs);
			socket.connect(InetAddress.getByName(host), NTP_PORT);
			byte[] buffer = new byte[48];
			buffer[0] = 0x1b; // no leap warning, version 3, client mode
			socket.send(new DatagramPacket(buffer, buffer.length));
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			if (response.getLength() < 48) {
				return false;
			}
			// The server's transmit timestamp: seconds and a 32 bit fraction, from byte 40.
			long seconds = readUnsigned32(buffer, 40);
			long fraction = readUnsigned32(buffer, 44);
			// Example: 3900000000 s and fraction 0x80000000 give 1691011200 s since 1970, times
			// 1000, plus 500 ms.
			ntpTime = (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public long getNtpTime() {
		return ntpTime;
	}

	private static long readUnsigned32(byte[] buffer, int offset) {
		long value = 0;
		for (int i = 0; i < 4; i++) {
			// & 0xff drops the sign Java gives bytes above 0x7f.
			value = (value << 8) | (buffer[offset + i] & 0xff);
		}
		return value;
	}
}
