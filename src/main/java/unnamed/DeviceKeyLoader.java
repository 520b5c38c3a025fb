/*
 * Reads a key from a peer over a Ddi com port and injects it through the Ddi innerkey calls.
 * loadKey polls reads into a buffer and hands it to parseFrame, which scans for one whole frame
 * and fills a reused Frame. Frames of type 0x12 with status 0xEE may turn on decryption of later
 * key data, and status 0xFB carries a key index and key bytes. Each handled frame is answered
 * through sendFrame with type 0x13 and status 0x20 or 0x2F. After the loop ends, the port is
 * closed and the KeyTable saved.
 */
package unnamed;

import com.xinguodu.ddiinterface.Ddi;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DeviceKeyLoader {
    /**
     * Set by cancel and cleared when loadKey starts, so a cancel made before then is lost; the
     * loop reads it once per 50 ms pass and then returns -3.
     */
    public boolean cancelled;

    /**
     * Writes four 0x01 bytes, then command and status, then a length byte and the data when data
     * is not null, then a checksum, and returns what ddi_com_write returns.
     */
    public final int sendFrame(int port, byte command, byte status, byte[] data) {
        byte[] buffer = new byte[128];
        //packet header
        Arrays.fill(buffer, 0, 4, (byte) 0x01);
        int off = 4;
        buffer[off++] = command;
        buffer[off++] = status;
        if (data != null) {
            buffer[off++] = (byte) (data.length);
            System.arraycopy(data, 0, buffer, off, data.length);
            off += data.length;
        }
        // Sums from the last 0x01 onward, wrapping modulo 256. With no data, command 0x13 and
        // status 0x20 give 0x01 + 0x13 + 0x20 = 0x34, as Frame.computeChecksum does for those
        // fields with no data and trailer 0.
        byte checksum = 0;
        for (int i = 3; i < off; i++) {
            checksum += buffer[i];
        }
        buffer[off++] = checksum;
        Logger2.log("send {}", HexUtil.toHex(Arrays.copyOfRange(buffer, 0, off)));
        return Ddi.ddi_com_write(port, buffer, off);
    }

    /**
     * Returns 0 once a key is injected, -1 on a failed read or injection, -2 after timeout seconds
     * (0 or less never times out) and -3 after cancel; each call handles at most one key frame
     * that carries data.
     */
    public int loadKey(int port, int timeout) {
        int result = 0;
        cancelled = false;
        byte[] tek = new byte[]{
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        };
        // Keeps bytes between reads, so a frame split over several reads is parsed once its last
        // byte arrives.
        ByteBuffer buf = ByteBuffer.allocate(128);
        byte[] readBuf = new byte[64];
        Frame frame = new Frame();
        KeyTable keyTable = new KeyTable();
        SerialConfig config = new SerialConfig();
        config.setBaudRate(38400);
        config.setParity(0);
        config.setDataBits(8);
        config.setStopBits(1);
        int secType;
        // The port is closed before it is passed to Ddi.j with 38400 baud, 8 data bits, 1 stop bit
        // and parity 0; the result is only logged.
        Ddi.ddi_com_close(port);
        int ret = Ddi.j(port, config);
        Logger2.log("ddi_com_open {} {}", port, ret);
        boolean secEnable = false;
        long startTime = System.currentTimeMillis();
        while (true) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // For example, a timeout of 30 ends the loop once more than 30000 ms have passed since
            // startTime.
            if (timeout > 0 && System.currentTimeMillis() > startTime + timeout * 1000) {
                result = -2;
                break;
            }
            if (cancelled) {
                result = -3;
                break;
            }
            secType = 1;
            int len = Ddi.ddi_com_read(port, readBuf, 64);

            // -1 from the read keeps polling, while 0 or any other negative value ends the loop
            // with -1.
            if (len == -1) {
                continue;
            }
            if (len <= 0) {
                result = -1;
                break;
            }
            Logger2.log("read {}", len);
            // If the chunk would overflow the 128-byte buffer, everything buffered, including a
            // partial frame, is dropped first.
            if (buf.capacity() < buf.position() + len) {
                buf.clear();
            }
            buf.put(Arrays.copyOfRange(readBuf, 0, len));
            if (parseFrame(buf, frame) == 0) {
                continue;
            }
            Logger2.log("data {}", frame.getData() == null ? 0 : frame.getData().length);
            // A first data byte of 0x03 makes later key data pass through CryptoUtil.decrypt with
            // tek for the rest of this call; every 0x12/0xEE frame is answered 0x13/0x20 either
            // way.
            if (frame.getType() == (byte) 0x12 && frame.getStatus() == (byte) 0xEE) {
                byte[] secData = frame.getData();
                if (secData != null && secData.length > 0 && secData[0] == 0x03) {
                    secEnable = true;
                }
                sendFrame(port, (byte) 0x13, (byte) 0x20, null);
                continue;
            }
            // An 0xFB frame without data gets 0x13/0x2F and waiting goes on; frames of other types
            // or statuses are ignored.
            if (frame.getType() == (byte) 0x12 && frame.getStatus() == (byte) 0xFB) {
                if (frame.getData() == null || frame.getData().length == 0) {
                    sendFrame(port, (byte) 0x13, (byte) 0x2F, null);
                    continue;
                }
                int keyIdx = frame.getData()[0] & 0xFF;
                byte[] key;//original key
                int realKeyIdx;
                int mainKeyType = 0;
                // Indexes from 0x66 up are shifted down and marked as mainKeyType 1: 0x68 gives
                // realKeyIdx 2, while 0x05 stays 5 with type 0. The key bytes are all the bytes
                // after the index byte.
                if (keyIdx >= 0x66) {
                    realKeyIdx = keyIdx - 0x66;
                    mainKeyType = 1;
                } else {
                    realKeyIdx = keyIdx;
                }
                Logger2.log("keyidex {},{}", realKeyIdx, keyIdx);
                if (secEnable) {
                    key = CryptoUtil.decrypt(tek, Arrays.copyOfRange(frame.getData(), 1, frame.getData().length));
                } else {
                    key = Arrays.copyOfRange(frame.getData(), 1, frame.getData().length);
                }
                Logger2.log("key {}", key.length);

                // 加载
                int deviceKeyIdx = DeviceCapability.getRealKeyIndex(0, mainKeyType, realKeyIdx);
                int injectRet;
                Ddi.ddi_innerkey_open();
                Logger2.log("loadPlainMKey mKeyIdex {} mKeyRealIdx {}", realKeyIdx, deviceKeyIdx);

                // In this branch secType becomes 0 for 8-byte keys, stays 1 for 16 and becomes 2
                // otherwise. realKeyIdx is used directly, so deviceKeyIdx is overwritten to match;
                // the other branch injects at the index from getRealKeyIndex.
                if (DeviceCapability.supportsNewInterface()) {
                    //新接口
                    Logger2.log("supportNewInterface keyidx {}", realKeyIdx);
                    switch (key.length) {
                        case 8:
                            secType = 0;
                            break;
                        case 16:
                            break;
                        default:
                            secType = 2;
                            break;
                    }
                    injectRet = Ddi.ddi_innerkey_update_mk((byte) secType, realKeyIdx, key, key.length);
                    deviceKeyIdx = realKeyIdx;
                } else {
                    injectRet = Ddi.ddi_innerkey_inject(0, deviceKeyIdx, key);
                }
                Ddi.ddi_innerkey_close();

                if (injectRet == 0) {
                    keyTable.add(new KeyEntry(realKeyIdx, deviceKeyIdx, 0));
                    sendFrame(port, (byte) 0x13, (byte) 0x20, null);
                    break;
                } else {
                    sendFrame(port, (byte) 0x13, (byte) 0x2F, null);
                    result = -1;
                    break;
                }

            }
        }
        // Runs on every exit, including timeout and cancel, when the table built in this call is
        // still empty.
        Ddi.ddi_com_close(port);
        keyTable.save();

        return result;
    }

    /**
     * Steps 0 to 6 read, one byte at a time, the header 0x01, a type of 0x12, 0x13 or 0x15, the
     * status, length, data, trailer 0x03 and checksum; type 0x13 jumps from status straight to the
     * checksum. Returns 1 and clears the buffer when the checksum matches, otherwise 0.
     */
    public final int parseFrame(ByteBuffer buf, Frame frame) {
        if (frame == null) {
            return 0;
        }
        buf.flip();
        int step = 0;
        int dataLen = 0;
        int count = 0;
        byte[] data = null;
        while (true) {
            int cmd;
            while (buf.hasRemaining()) {
                cmd = buf.get();
                switch (step) {
                    case 0:
                        if (cmd == 0x01) {
                            frame.setHeader((byte) cmd);
                        } else {
                            // compact then flip removes every byte read so far and resumes at the
                            // first unread one, with step unchanged.
                            Logger2.log("丢弃数据 {},step {}", Integer.toHexString(cmd & 0xFF), step);
                            buf.compact();
                            buf.flip();
                            continue;
                        }
                        break;
                    case 1:
                        // Extra 0x01 bytes, such as the rest of sendFrame's four-byte preamble,
                        // are skipped; any byte other than the three types is dropped and step
                        // stays at 1.
                        if (cmd == 0x01) {
                            continue;
                        }
                        if (cmd == 0x12 || cmd == 0x13 || cmd == 0x15) {
                            frame.setType((byte) cmd);
                            break;
                        }
                        Logger2.log("丢弃数据 {},step {}", Integer.toHexString(cmd & 0xFF), step);
                        buf.compact();
                        buf.flip();
                        continue;
                    case 2:

                        frame.setStatus((byte) cmd);
                        // Setting step to 6 and skipping the increment makes the next byte the
                        // checksum.
                        if (frame.getType() == 0x13) {
                            step = 6;
                            continue;
                        } else {
                            dataLen = 0;
                            count = 0;
                            data = null;
                        }
                        break;
                    case 3:
                        // type 0x15 frames carry a two-byte length, the others a single byte
                        if (frame.getType() == 0x15) {
                            // The two length bytes are read high byte first, so 0x01 then 0x02
                            // give 258; count keeps step at 3 until the second byte arrives.
                            dataLen = dataLen << 8 | (cmd & 0xFF);
                            if (++count < 2) {
                                continue;
                            }
                        } else {
                            dataLen = cmd & 0xFF;
                        }
                        data = new byte[dataLen];
                        count = 0;
                        // Setting step to 4 plus the increment below skips the data step, so the
                        // trailer is expected next.
                        if (dataLen == 0) {
                            frame.setData(data);
                            step = 4;
                        }
                        break;
                    case 4:
                        data[count] = (byte) cmd;
                        if (++count >= data.length) {
                            count = 0;
                            frame.setData(data);
                        } else {
                            continue;
                        }
                        break;
                    case 5:
                        if (cmd == 0x03) {
                            frame.setTrailer((byte) cmd);
                            break;
                        }
                        buf.compact();
                        buf.flip();
                        step = 0;
                        continue;
                    case 6:
                        // cmd and the byte checksum are both sign-extended to int, so equal bytes
                        // compare equal; clear() also drops any bytes after this frame.
                        if (frame.computeChecksum() == cmd) {
                            buf.clear();
                            Logger2.log("命令解析成功");
                            return 1;
                        }
                        Logger2.log("命令解析失败");
                        buf.compact();
                        buf.flip();
                        step = 0;
                        continue;
                }
                ++step;
            }
            // With position after the last byte and limit at capacity, the next put appends, and
            // the next call rescans from index 0 because step is local.
            buf.limit(buf.capacity());
            return 0;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public class Frame {
        public byte header = 0;

        public byte type;

        public byte status;

        public byte[] data;

        public byte trailer = 0;

        public byte getType() {
            return type;
        }

        public void setTrailer(byte trailer) {
            this.trailer = trailer;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public byte getStatus() {
            return status;
        }

        public void setHeader(byte header) {
            this.header = header;
        }

        public void setType(byte type) {
            this.type = type;
        }

        public byte[] getData() {
            return data;
        }

        /**
         * Adds header, type, status, the length byte, each data byte and the trailer, wrapping
         * modulo 256 in the byte.
         */
        public byte computeChecksum() {
            byte result = 0;
            result += header & 0xFF;
            result += type & 0xFF;
            result += status & 0xFF;
            if (data != null) {
                result += data.length & 0xFF;
                for (byte b : data) {
                    result += b & 0xFF;
                }
            }
            result += trailer & 0xFF;
            return result;
        }

        public void setStatus(byte status) {
            this.status = status;
        }
    }
}
