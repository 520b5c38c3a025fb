/*
 * Drives a POS device over a serial UART: it switches power through sysfs files, opens a serial
 * port chosen by the static mode, writes requests and polls the input stream into a shared buffer
 * until a whole reply frame is found. One shared driver comes from getInstance. The usual order of
 * calls is H to open, v to send, T to read the reply, then J to close or d0 to close and power
 * off. T reads only after a successful v, and J stops a running read by setting readStopped.
 * Replies are parsed as 'D','P' frames with a check byte or as 'M' frames with a length header,
 * depending on Q().
 */
package unnamed;

import android_serialport_newapi.SerialPort;

import com.dspread.xnpos.bl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PosUartDriver extends bl  {
	/**
	 * Selects hardware. Modes 0 and 1 power through vbus_acc, and the others through pos. Only
	 * mode 3 toggles the uart-switch file and opens devicePath.
	 */
	public static int mode = 3;
	public static PosUartDriver instance = null;
	public SerialPort serialPort = null;
	public InputStream inputStream = null;
	public OutputStream outputStream = null;
	public boolean connected = false;
	public String devicePath = "/dev/ttyMT3";
	/**
	 * readResponse fills this buffer from offset 0 and counts the valid bytes in readLength; both
	 * frame parsers read the buffer from the start.
	 */
	public byte[] readBuffer = new byte[2048];
	public int readLength = 0;
	public boolean readStopped = true;
	public int lastReadLength = 0;
	public boolean writeSucceeded = false;
	
	

	/**
	 * Built on the first call; after releaseInstance the next call builds a new driver with
	 * default field values.
	 */
	public static PosUartDriver getInstance() {
		if (instance == null)
			instance = new PosUartDriver();
		return instance;
	}

	public void useS3c2410Serial0Path() {
		devicePath = "/dev/s3c2410_serial0";
	}

	public void usePbPath() {
		devicePath = "dev/ttypb";
	}

    /**
     * 设置串口路径

     * @param devicePath 串口路径
     */
	@Override
    public void C(String devicePath) {
		this.devicePath = devicePath;
	}

	/**
	 * POS上电

	 */
    public void powerOn() {
		// In mode 3 the UART is switched to the POS before power is enabled. The caller is then
		// blocked for 2 seconds, and an interrupt only prints a stack trace.
		if (mode == 3)
			switchUartToPos();
		enablePowerSupply();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * POS掉电

	 */
    public void powerOff() {
		disablePowerSupply();
		// 把UART引脚所属AP，从POS连接，换成禁用状态
		if (mode == 3)
			switchUartToDisable();
	}

	/**
	 * 还原实例

	 */
	public void releaseInstance() {
		instance = null;
	}

	/**
	 * 打开串口

	 * @return 结果
	 */
	@Override
    public boolean H() {
		// Returns true at once if already connected; otherwise the open result is stored and
		// returned after a 200 ms pause.
		if (connected)
			return connected;
		connected = openSerialPort();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return connected;
	}

	/**
	 * 关闭串口

	 */
	@Override
    public void J() {
		// Setting readStopped ends readResponse's loop at its next check. The streams are closed
		// before the port. If a stream's close throws, that stream reference stays set, but the
		// port is still closed and cleared.
		connected = false;
		Z(true);
		readStopped = true;
		if (serialPort != null) {
			if (outputStream != null) {
				try {
					outputStream.close();
					outputStream = null;
				} catch (IOException e) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
				}
			}
			serialPort.close();
			serialPort = null;
		}
	}

	/**
	 * 关闭串口并掉电

	 */
	@Override
    public void d0() {
		// Closes the port first, then removes power.
		J();
		powerOff();
	}

	/**
	 * 接收响应

	 * @return 结果
	 */
	@Override
    public byte[] T() {
		byte[] result = new byte[0];
		// A failed or missing write gives an empty array without reading. Exceptions from
		// readResponse are swallowed and also give an empty array.
		if (!writeSucceeded) {
			Logger.debug("[VPosUart_K7] write error");
			return result;
		}
		try {
			result = readResponse(inputStream);
		} catch (Exception e) {
		}
		return result;
	}

    /**
     * 获取串口路径

     * @return 串口路径
     */
	@Override
    public String X() {
		return devicePath;
	}

	/**
	 * 默认路径,/dev/ttyMT3
	 */
	public void useDefaultPath() {
		devicePath = "/dev/ttyMT3";
	}

	/**
	 * 把UART切换到POS
	 */
	public final void switchUartToPos() {
		FileWriter writer;
		try {
			writer = new FileWriter("/sys/power/uart-switch");
			BufferedWriter br = new BufferedWriter(writer);
			br.write("POS");
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public final void switchUartToDisable() {
		FileWriter writer;
		try {
			writer = new FileWriter("/sys/power/uart-switch");
			BufferedWriter br = new BufferedWriter(writer);
			br.write("DISABLE");
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * POS供电
	 */
	public final int enablePowerSupply() {
		String path;
		// Modes 0 and 1 write to vbus_acc, every other mode writes to pos; IO failures are only
		// printed, and 0 is always returned.
		if (mode == 1 || mode == 0) {
			path = "/sys/power/vbus_acc";
		} else {
			path = "/sys/power/pos";
		}
		FileWriter writer;
		try {
			writer = new FileWriter(path);
			BufferedWriter br = new BufferedWriter(writer);
			br.write("enable");
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * POS掉电
	 */
	public final int disablePowerSupply() {
		String path;
		if (mode == 1 || mode == 0)
			path = "/sys/power/vbus_acc";
		else
			path = "/sys/power/pos";
		FileWriter writer;
		try {
			writer = new FileWriter(path);
			BufferedWriter br = new BufferedWriter(writer);
			br.write("disable");
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 开串口
	 */
	public final boolean openSerialPort() {
		try {
			// Mode 0 opens serial2, mode 2 opens serial1, mode 3 opens the configured path from
			// X(), and any other mode except 1 opens ttyS2. Mode 1 creates no port and uses
			// whatever serialPort already holds.
			if (mode != 1) {
				if (mode == 0) {
					serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial2"), 115200, 0);
				} else if (mode == 2) {
					serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial1"), 115200, 0);
				} else if (mode == 3) { /** 使用配置的串口路径 */
					serialPort = new SerialPort(false, "/system/bin/su", new File(X()), 115200, 0);
				} else {
					serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/ttyS2"), 115200, 0);
				}
			}
			inputStream = serialPort.a();
			outputStream = serialPort.b();

			return true;

		} catch (SecurityException e) {
			Logger.debug("UART SerialPort SecurityException");
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug("UART SerialPort IOException");
			return false;
		}

	}

	/**
	 * 向输出流写数据

	 * @param realSendMsg 要发送的数据
	 */
	@Override
    public void v(byte[] realSendMsg) {
		// writeSucceeded is cleared first, so if the write throws it stays false and T returns
		// empty; D(true) is called only after a successful flush.
		writeSucceeded = false;
        D(false);
		try {
			outputStream.write(realSendMsg);
			outputStream.flush();
			Logger.info("WRITE: " + ByteUtils.toHex(realSendMsg));
			writeSucceeded = true;
            D(true);
		} catch (IOException e) {
			Logger.debug("write IOException");
		}
	}

    /**
     * 解析DP帧

     * @return 结果
     */
	public final byte[] readDFrame() {
		byte[] ret = new byte[0];
		try {
			byte[] Len = new byte[2];
			int len = 0;
			int index = 4;
			// Frame layout: bytes 0 and 1 are 'D' and 'P', bytes 4 and 5 give the payload length,
			// and the total size is length + 12. A bad header gives an empty result and calls
			// Z(true); an incomplete frame gives an empty result without calling Z.
			if (readLength >= 6) {
				if (readBuffer[0] != 'D') {
					Logger.debug("head[0] != 'D'");
					Z(true);
					return new byte[0];
				}
				if (readBuffer[1] != 'P') {
					Logger.debug("head[1] != 'P'");
					Z(true);
					return new byte[0];
				}
				for (int i = 0; i < 2; i++) {
					if (h()) {
						Logger.debug("超时超时超时超时超时6");
						Z(true);
						return new byte[0];
					}
					Len[i] = readBuffer[index++];
				}
				len = ByteUtils.toInt(Len);
			}
			// If fewer than 6 bytes have arrived, len stays 0 and the expected size is 12, which
			// cannot equal readLength yet. If the length bytes decode to 3, the frame is accepted
			// only when readLength is exactly 15.
			if (readLength >= 13 || len == 0) {
				int read_length = len + 12;
				if (readLength == read_length) {
					byte[] result = new byte[read_length];
					System.arraycopy(readBuffer, 0, result, 0, result.length);
					Logger.debug("Read: " + ByteUtils.toHex(result));
					byte crc = 0;
					// The check byte at index 11 must equal the XOR of every other byte; for bytes
					// 0x44, 0x50 and 0x01 alone, that would be 0x15.
					for (int i = 0; i < result.length; i++) {
						if (i == 11)
							continue;
						crc ^= result[i];
					}
					Logger.debug("crc: " + (int)crc + ", check: " +(int)result[11]);
					if (crc != result[11]) {
						Logger.debug("-------crc error------------- " + (int)crc);
						Z(true);
						return new byte[0];
					}
					return result;
				}
			}
		} catch (Exception e) {
			Logger.error("Read:" + e.toString());
			e.printStackTrace();
			Z(true);
			ret = new byte[0];
		}
		return ret;
	}

    /**
     * 读取M帧并打印日志

     * @return 结果
     */
	public final byte[] readCheckedFrame() {
		byte[] result = new byte[0];
		result = readMFrame();
		// If h() is true after parsing, even a complete frame is discarded.
		if (h()) {
			Logger.debug("[VPosUart] read need exit");
			return new byte[0];
		}
		if (result.length > 0) {
			Logger.info("READ: " + ByteUtils.toHex(result));
		} else {
			Logger.info("[VPosUart] UART read frame failed");
		}
		return result;
	}

    /**
     * M数据流

     * @return 结果
     */
	public final byte[] readMFrame() {
		byte[] result = new byte[0];
		try {

			int read_length = readLength;
			// The copy into pack is never used; only lastReadLength is kept for the next pass.
			if (read_length > 0 && read_length != lastReadLength) {
				byte[] pack = new byte[read_length];
				System.arraycopy(readBuffer, 0, pack, 0, pack.length);
			}
			lastReadLength = read_length;
			if (read_length > 3) {
				if (readBuffer[0] != 'M') {
					Z(true);
					return new byte[0];
				}
				// Byte 2 is made unsigned, so 0xC8 counts as 200. With byte 1 at 0, expect_length
				// is then 4 + 200 = 204. A shorter buffer keeps waiting, and a longer one calls
				// Z(true) and gives an empty result.
				int _len_high = readBuffer[2];
				if (_len_high < 0)
					_len_high += 256;
				int expect_length = 4 + readBuffer[1] * 256 + _len_high;
				if (expect_length == read_length) {
					result = new byte[read_length];
					System.arraycopy(readBuffer, 0, result, 0, result.length);
					return result;
				} else {
					if (expect_length < read_length) {
						Z(true);
						return new byte[0];
					}
				}
			}
		} catch (Exception e) {
			result = new byte[0];
			e.printStackTrace();
			Z(true);
		}
		return result;
	}

    /**
     * 接收响应

     * @param in 输入流
     * @return 数据
     * @throws IOException 异常
     */
	public final byte[] readResponse(InputStream in) throws IOException {
		// Resets the read state, then polls available() every 10 ms until readStopped is set.
		// After each chunk it tries to parse a frame and returns the first non-empty one, or
		// returns early when h() is true.
		readLength = 0;
		Z(false);
		byte[] result = new byte[0];
		readStopped = false;
		lastReadLength = 0;
		readBuffer[0] = 0;
		while (!readStopped) {
			int len = in.available();
			if (len != 0) {
				// Each read takes at most 1024 bytes and never more than the space left in the
				// 2048-byte buffer; once the buffer is full it gives an empty result.
				int space = readBuffer.length - readLength;
				if (space <= 0) {
					Logger.debug("read buffer full, read_buf_len = " + readLength);
					Z(true);
					return new byte[0];
				}
				byte[] buffer = new byte[1024];
				int size = in.read(buffer, 0, Math.min(buffer.length, space));
				// A negative read count, meaning end of stream, is treated as zero new bytes.
				if (size < 0)
					size = 0;
				System.arraycopy(buffer, 0, readBuffer, readLength, size);
				readLength += size;
				Logger.debug("len = " + len + ", read_buf_len = " + readLength + ", isUpdate() = " + Q());
				if (Q()) {
					result = readDFrame();
				} else {
					result = readCheckedFrame();
				}
				if (h())
					return result;
				if (result != null && result.length > 0)
					return result;
			}
			if (h())
				return result;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean b0() {
		// Always false.
		return false;
	}
}
