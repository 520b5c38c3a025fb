// Stand-in for a Bluetooth receipt printer (a device), used by tests and the README's example: it takes the bytes
// the app or the printer library writes over the socket and, for the library's framed protocol, answers the
// acknowledgement bytes a printer sends.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The printer's end of a socket. Bytes written to {@link #toPrinter()} are kept ({@link #received()}). In framed
 * mode (the DraviVio library's protocol) each 6-byte length frame 0x0D L L L checksum 0x0A is answered "LS" (or
 * "LF" when its checksum is wrong), and the command frame that follows, once the announced length has arrived, is
 * answered "A" (or "N" when its XOR checksum is wrong) and then the status code ("99" = success, or the one set
 * with {@link #failWith}). Each answer reaches {@link #fromPrinter()} as a read of its own, as from a real printer.
 */
public class PrinterPeer {
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
	private final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();
	private int announced = -1;
	private String status = "99";

	/** The status code the printer answers to the next commands, e.g. "03" (no paper). */
	public synchronized void failWith(String statusCode) {
		status = statusCode;
	}

	public synchronized byte[] received() {
		return received.toByteArray();
	}

	public OutputStream toPrinter() {
		return new OutputStream() {
			@Override
			public void write(int b) {
				take((byte) b);
			}
		};
	}

	public InputStream fromPrinter() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
			}

			@Override
			public int read(byte[] buffer, int offset, int length) throws IOException {
				try {
					byte[] answer = answers.poll(10, TimeUnit.SECONDS);
					if (answer == null) {
						return -1;
					}
					System.arraycopy(answer, 0, buffer, offset, answer.length);
					return answer.length;
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		};
	}

	/** Reads whatever arrives on the stream (e.g. a socket's output) into {@link #received()}, on its own thread. */
	public void listen(InputStream in) {
		Thread reader = new Thread(() -> {
			byte[] buffer = new byte[1024];
			try {
				for (int n; (n = in.read(buffer)) > 0; ) {
					synchronized (this) {
						received.write(buffer, 0, n);
					}
				}
			} catch (IOException e) {
				// the socket closed
			}
		}, "printer-peer");
		reader.setDaemon(true);
		reader.start();
	}

	private synchronized void take(byte b) {
		received.write(b);
		frame.write(b);
		byte[] bytes = frame.toByteArray();
		if (bytes[0] != 0x0D) {
			frame.reset();
			return;
		}
		if (announced < 0 && bytes.length == 6) {
			int checksum = bytes[1] ^ bytes[2] ^ bytes[3];
			boolean valid = bytes[5] == 0x0A && (byte) checksum == bytes[4];
			announced = valid ? ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF) : -1;
			answers.add((valid ? "LS" : "LF").getBytes());
			frame.reset();
		} else if (announced >= 0 && bytes.length == announced + 4) {
			byte checksum = 0;
			for (int i = 1; i < bytes.length - 2; i++) {
				checksum ^= bytes[i];
			}
			boolean valid = bytes[bytes.length - 1] == 0x0A && checksum == bytes[bytes.length - 2];
			answers.add((valid ? "A" : "N").getBytes());
			if (valid) {
				answers.add(status.getBytes());
			}
			announced = -1;
			frame.reset();
		}
	}
}
