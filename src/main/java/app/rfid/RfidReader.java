/*
 * Drives a UHF RFID reader over a Bluetooth socket using a framed command protocol. Incoming
 * packets go to handleFrame, which copies well-formed frames into the static receiveBuffer and
 * raises frameValid. transceive builds a frame, sends it and busy-waits on that flag for the
 * matching reply. The status, version and tag read, write, lock, unlock and kill methods each lay
 * out a byte payload and go through transceive, while handleFrame also hands trigger-key events
 * and inventory reports to listeners. During a firmware update, replyMode makes single raw bytes
 * land in receiveBuffer[0], where the handshake loop and waitAck poll them, so all these waits
 * rely on one request running at a time.
 */
package app.rfid;

import app.bluetooth.reader.PacketReader;
import app.bluetooth.reader.ReaderCallback;
import app.bluetooth.util.HexCodec;
import app.bluetooth.util.LogHelper;

import android.bluetooth.BluetoothSocket;

import com.melvatra.uhf.InventoryDataInfo;
import com.melvatra.uhf.TriggerKeyListener;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RfidReader implements ReaderCallback {
    /**
     * Set to 1 by handleFrame when a frame with the A5 5A header and a plausible length has been
     * copied into receiveBuffer, and to 0 otherwise. transceive clears it before sending and polls
     * it for the reply.
     */
    public static volatile byte frameValid;
    /**
     * Shared between the receiving side (handleFrame) and the waiting side (transceive, waitAck,
     * the firmware handshake). It is 2048 bytes, more than the 2000-byte frame limit that
     * handleFrame enforces.
     */
    public static volatile byte[] receiveBuffer = new byte[2048];
    /**
     * When 1, handleFrame copies the first byte of packets shorter than 8 bytes into
     * receiveBuffer[0], so that single-byte replies such as 'C' and ACK can be seen.
     */
    public static byte replyMode;
    public PacketReader connection;
    public InventoryDataInfo inventoryCallback;
    /**
     * Counts every 0x83 inventory frame, including ones that fail to parse. It is only shown in
     * the debug log.
     */
    public volatile int readCount = 0;
    public List<TriggerKeyListener> triggerListeners = new ArrayList<>();

    // Transfers the firmware XMODEM-1K style: header block, 1024-byte data blocks, EOT, empty closing block
    public int firmwareUpdate(String path, String version, int mode) {
        byte[] fileData = new byte[500];
        byte[] response = new byte[500];
        // The version's first two characters must match the mode: "UR" for mode 0, "UM" for mode
        // 1. Any other mode returns -1 before anything is sent.
        String prefix = version.substring(0, 2);

        if (mode == 0 && !"UR".equals(prefix) || (mode == 1 && !prefix.equals("UM")) || (mode != 0 && mode != 1)) {
            return -1;
        }

        fileData[0] = (byte) mode;
        // The mode byte goes out as the one-byte payload of command 0x30 before any raw transfer
        // bytes are expected.
        transceive(response, fileData, (byte) 0x30, 1);
        // Set only after that framed exchange, so the reader's 'C' requests and ACKs that follow
        // reach receiveBuffer[0].
        replyMode = 1;

        byte[] packet = new byte[1200];
        Arrays.fill(packet, (byte) 0);

        boolean handshakeOk = false;
        long startTime = System.currentTimeMillis();
        int ackCount = 0;

        // the reader has to request the transfer ('C') three times
        while (!handshakeOk && System.currentTimeMillis() - startTime < 4500) {
            if (receiveBuffer[0] == 'C') {
                receiveBuffer[0] = 0;
                if (++ackCount > 2) {
                    handshakeOk = true;
                }
            }
        }
        // Cleared so the first waitAck starts from an empty byte rather than a leftover 'C'.
        receiveBuffer[0] = 0;

        if (!handshakeOk) return -1;

        try (FileInputStream fis = new FileInputStream(path);
             BufferedInputStream bis = new BufferedInputStream(fis)) {
            // available() is taken as the file size, and the whole file is read into memory in one
            // read call.
            int fileSize = fis.available();
            byte[] data = new byte[fileSize];
            bis.read(data);

            // The header payload is the version, a NUL, then the size in decimal, zero-padded to
            // 128 bytes. For example, "UR1.2" with 40000 bytes gives 11 bytes of text followed by
            // 117 zeros; longer text is cut at 128.
            byte[] headerInfo = (version + '\0' + fileSize).getBytes();
            byte[] header = Arrays.copyOf(headerInfo, 128);
            short crc = crc16(header, 128);

            // Block layout: 0x01, sequence 0, its complement 0xFF, 128 bytes, then the CRC low
            // byte and high byte, for 133 bytes in total.
            packet[0] = 0x01;
            packet[1] = 0x00;
            packet[2] = (byte) 0xFF;
            System.arraycopy(header, 0, packet, 3, header.length);
            packet[header.length + 3] = (byte) (crc & 0xFF);
            packet[header.length + 4] = (byte) ((crc >> 8) & 0xFF);

            // packet is 1200 bytes, so only the first 133 are copied out and sent.
            byte[] trimmed = new byte[133];
            System.arraycopy(packet, 0, trimmed, 0, 133);
            send(trimmed);

            if (waitAck() != 1) return -1;

            byte[] dataChunk = new byte[1024];
            byte[] fullPacket = new byte[1029];
            // seq and seqInv stay complements of each other as they step. Block 2 is 0x02/0xFD,
            // and block 256 wraps to 0x00/0xFF when the chars are cast to byte.
            char seq = 0x01;
            char seqInv = (char) 0xFE;

            // Rounds up to whole 1024-byte blocks. With 2500 bytes there are 3 blocks, and the
            // last copies 452 bytes, the rest staying zero from the fill. An empty file sends no
            // data blocks.
            for (int i = 0; i < (fileSize + 1023) / 1024; i++) {
                Arrays.fill(dataChunk, (byte) 0);
                System.arraycopy(data, i * 1024, dataChunk, 0, Math.min(1024, fileSize - i * 1024));
                short dataCrc = crc16(dataChunk, 1024);

                // 0x02 marks a 1024-byte block. The 1029 bytes are 3 header bytes, 1024 data bytes
                // and a 2-byte CRC computed over the padded chunk.
                packet[0] = 0x02;
                packet[1] = (byte) seq++;
                packet[2] = (byte) seqInv--;
                System.arraycopy(dataChunk, 0, packet, 3, 1024);
                packet[1027] = (byte) (dataCrc & 0xFF);
                packet[1028] = (byte) ((dataCrc >> 8) & 0xFF);

                System.arraycopy(packet, 0, fullPacket, 0, 1029);
                send(fullPacket);

                // A missing ACK on any block aborts the whole transfer with -1; blocks are not
                // resent.
                if (waitAck() != 1) return -1;
            }

            // The single byte 0x04 ends the data and must itself be acknowledged.
            send(new byte[]{(byte) 0x04});
            if (waitAck() != 1) return -1;

            // The closing block reuses the header layout with an all-zero 128-byte body.
            byte[] emptyContent = new byte[128];
            short endCrc = crc16(emptyContent, 128);

            packet[0] = 0x01;
            packet[1] = 0x00;
            packet[2] = (byte) 0xFF;
            System.arraycopy(emptyContent, 0, packet, 3, 128);
            packet[131] = (byte) (endCrc & 0xFF);
            packet[132] = (byte) ((endCrc >> 8) & 0xFF);

            System.arraycopy(packet, 0, trimmed, 0, 133);
            send(trimmed);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 1;
    }

    /**
     * Writes straight to the connection's output stream. An IOException is only logged, so callers
     * notice a failed write only when their reply wait times out.
     */
    public void send(byte[] bytes) {
        try {
            connection.output.write(bytes);
        } catch (IOException e) {
            LogHelper.error("post cmd error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public int setInventoryVoice(int volume, int on, boolean persist) {
        // Reads the current parameters first so that only the voice bits change. status[0] is 1
        // when the read succeeded.
        byte[] status = getStatus();
        if (status[0] != 1) return -1;

        // Bits 4–5 of the fourth parameter byte hold the volume and bit 3 holds the on flag. For
        // example, 0x00 with volume 2 and on 1 becomes 0x20, then 0x28. Volumes above 3 spill into
        // bit 6 and up.
        status[4] &= (byte) 0xCF;
        status[4] += (byte) (volume << 4);
        status[4] &= (byte) 0xF7;
        status[4] += (byte) (on << 3);

        // The first seven parameter bytes are sent back unchanged, and the eighth carries the
        // persist flag as command 0x20.
        byte[] trimmed = new byte[10];
        System.arraycopy(status, 1, trimmed, 0, 8);

        byte[] data = new byte[500];
        byte[] param = new byte[500];
        param[0] = trimmed[0];
        param[1] = trimmed[1];
        param[2] = trimmed[2];
        param[3] = trimmed[3];
        param[4] = trimmed[4];
        param[5] = trimmed[5];
        param[6] = trimmed[6];
        param[7] = (byte) (persist ? 1 : 0);

        // This return convention is shared with the tag methods: 0 when no reply or an error frame
        // came, -1 when the reply's first payload byte (offset 5) is not 1, and 1 on success.
        int res = transceive(data, param, (byte) 0x20, 8);
        if (res != 1) return 0;
        if (data[5] != 1) return -1;
        return 1;
    }

    public void handleFrame(byte[] buffer) {
        // Packets too short to be frames are raw transfer bytes, kept only while replyMode is 1.
        if (buffer.length < 8) {
            if (replyMode == 1) {
                receiveBuffer[0] = buffer[0];
            }
            return;
        }

        byte cmd = buffer[4];
        // Big-endian total frame length, including header and trailer as buildFrame writes them;
        // for example, 00 0D means 13.
        int length = (buffer[2] & 0xFF) * 256 + (buffer[3] & 0xFF);

        // A frame is copied only if the header matches and the length fits both the packet and the
        // 2000-byte limit. The switch below still runs on the packet itself.
        if (buffer[0] == (byte) 0xA5 && buffer[1] == (byte) 0x5A && length < 2000 && length <= buffer.length) {
            System.arraycopy(buffer, 0, receiveBuffer, 0, length);
            frameValid = 1;
        } else {
            frameValid = 0;
        }

        switch (cmd) {
            case 0x7F:
                // Sub-code 0xFF marks a trigger-key event. The key is buffer[6] read as a signed
                // byte, so 0x81 reaches listeners as -127.
                if ((buffer[5] & 0xFF) == 0xFF) {
                    try {
                        int key = Integer.parseInt(String.valueOf(buffer[6]));
                        for (TriggerKeyListener listener : triggerListeners) {
                            listener.getTriggerKeyAction(key);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case (byte) 0x83: {
                readCount++;
                String[] parts;
                // The report is parsed from receiveBuffer, which the copy above fills. It is
                // rejected unless its command byte is 0x83 and the low length byte exceeds 9.
                int frameLen = (receiveBuffer[2] & 0xFF) * 256 + (receiveBuffer[3] & 0xFF);
                if (receiveBuffer[4] != (byte) 0x83 || (receiveBuffer[3] & 0xFF) <= 9
                        || frameLen > receiveBuffer.length) {
                    parts = "Failed".split(",");
                } else {
                    // Payload layout: offsets 5–6 hold the PC word and the EPC starts at 7. The
                    // EPC length is the top five bits of the first PC byte, counted in 16-bit
                    // words, so PC 0x30 gives 6 words, or 12 bytes.
                    int index = 7;
                    byte[] pc = new byte[2];
                    System.arraycopy(receiveBuffer, 5, pc, 0, 2);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Success,").append(HexCodec.toHex(pc)).append(":");
                    int epcLen = ((receiveBuffer[5] & 0xFF) >> 3) * 2;
                    if (epcLen != 0) {
                        byte[] epc = new byte[epcLen];
                        System.arraycopy(receiveBuffer, index, epc, 0, epcLen);
                        sb.append(HexCodec.toHex(epc));
                        index += epcLen;
                    } else {
                        // The space keeps a non-empty field after ':', so the split(":")[1] below
                        // finds an element.
                        sb.append(" ");
                    }
                    sb.append(",");
                    // 13 bytes are the 5 header bytes, 2 PC bytes, 2 RSSI bytes, 1 antenna byte
                    // and 3 trailer bytes. For example, frameLen 33 with a 12-byte EPC leaves 8
                    // bytes of other data.
                    if (frameLen > epcLen + 13) {
                        int otherLen = frameLen - epcLen - 13;
                        byte[] other = new byte[otherLen];
                        System.arraycopy(receiveBuffer, index, other, 0, otherLen);
                        sb.append(HexCodec.toHex(other));
                        index += otherLen;
                    }
                    sb.append(",");
                    // RSSI is big-endian and signed in tenths. For example, FC 18 is 64536, which
                    // becomes -1000 as a short and -100.0 after dividing.
                    int rssi = (receiveBuffer[index] & 0xFF) * 256 + (receiveBuffer[index + 1] & 0xFF);
                    sb.append((short) rssi / 10.0f).append(",");
                    sb.append(receiveBuffer[index + 2]).append(",");
                    // split keeps an empty middle field when there is no other data and drops the
                    // trailing empty string, giving five parts.
                    parts = sb.toString().split(",");
                }

                if (!parts[0].equals("Failed")) {
                    String pc = parts[1].split(":")[0];
                    String epc = parts[1].split(":")[1];
                    String data = parts[2];
                    String rssi = parts[3];
                    String ant = parts[4];
                    // The callback receives other data, EPC and RSSI, in that order; PC and
                    // antenna only reach the log.
                    if (inventoryCallback != null)
                        inventoryCallback.getInventoryData(new String[]{data, epc, rssi});
                    LogHelper.debug("PC=" + pc + "\nEPC=" + epc + "\nOther: " + data + "\nrssi=" + rssi +
                            "\n天线号=" + ant + "\n读取次数=" + readCount);
                }
                break;
            }
        }
    }

    // Frame: A5 5A, total length, command, payload, XOR checksum over length..payload, CR LF
    public static byte[] buildFrame(byte[] inData, byte cmdCode, int dataLen) {
        // The 8 extra bytes are the 2 header bytes, 2 length bytes, 1 command byte, 1 checksum and
        // CR LF. A 1-byte payload therefore gives a 9-byte frame whose checksum XORs bytes 2
        // through 5.
        int fullLen = dataLen + 8;
        byte[] frame = new byte[fullLen];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) 0x5A;
        frame[2] = (byte) ((fullLen >> 8) & 0xFF);
        frame[3] = (byte) (fullLen & 0xFF);
        frame[4] = cmdCode;
        System.arraycopy(inData, 0, frame, 5, dataLen);

        byte checksum = 0;
        for (int i = 2; i < dataLen + 5; i++) {
            checksum ^= frame[i];
        }
        frame[fullLen - 3] = checksum;
        frame[fullLen - 2] = 0x0D;
        frame[fullLen - 1] = 0x0A;
        return frame;
    }

    /**
     * The instance is created once, on first access to getInstance, through the JVM's class
     * initialization.
     */
    public static class SingletonHolder {
        public static final RfidReader instance = new RfidReader();
    }

    public static RfidReader getInstance() {
        return SingletonHolder.instance;
    }

    public int killTag(int password, byte filterBank, int filterAddress, int filterLength, byte[] filterData) {

        byte[] inData = new byte[500];
        byte[] outData = new byte[500];
        // The tag commands share this prefix: a big-endian 4-byte password, the filter bank, a
        // 2-byte filter start address and a 2-byte filter length in bits, followed by the mask
        // bytes.
        inData[0] = (byte) (password >> 24);
        inData[1] = (byte) (password >> 16);
        inData[2] = (byte) (password >> 8);
        inData[3] = (byte) password;
        inData[4] = filterBank;
        inData[5] = (byte) (filterAddress >> 8);
        inData[6] = (byte) filterAddress;
        inData[7] = (byte) (filterLength >> 8);
        inData[8] = (byte) filterLength;


        // Bits are rounded up to whole bytes: 12 bits gives 2 and 0 gives none. With null
        // filterData, those byte positions are still sent, holding zeros.
        int byteLen = (filterLength + 7) / 8;
        if (filterData != null) {
            System.arraycopy(filterData, 0, inData, 9, byteLen);
        }

        int status = transceive(outData, inData, (byte) 0x8A, 9 + byteLen);
        if (status != 1) return 0;

        if (outData[5] != 1) return -1;
        return 1;
    }

    public int lockTag(int password, byte filterBank, int filterAddress, int filterLength, byte[] filterData, byte area, byte permanent) {
        byte[] inData = new byte[500];
        byte[] outData = new byte[500];
        inData[0] = (byte) (password >> 24);
        inData[1] = (byte) (password >> 16);
        inData[2] = (byte) (password >> 8);
        inData[3] = (byte) password;
        inData[4] = filterBank;
        inData[5] = (byte) (filterAddress >> 8);
        inData[6] = (byte) filterAddress;
        inData[7] = (byte) (filterLength >> 8);
        inData[8] = (byte) filterLength;

        int byteLen = (filterLength + 7) / 8;
        if (filterData != null) {
            System.arraycopy(filterData, 0, inData, 9, byteLen);
        }

        // Three bytes follow the filter, and each area sets its own bits; -1 sets every bit of the
        // 20 in use. For example, area 1 with permanent 1 gives 03 00 C0.
        int totalLen = 9 + byteLen;
        switch (area) {
            case -1:
                inData[totalLen++] = 0x0F;
                inData[totalLen++] = (byte) 0xFF;
                inData[totalLen++] = (byte) 0xFF;
                break;
            case 0:
                inData[totalLen++] = 0x0C;
                inData[totalLen++] = (byte) (permanent | 0x02);
                inData[totalLen++] = 0;
                break;
            case 1:
                inData[totalLen++] = 3;
                inData[totalLen++] = 0;
                // The OR'd bit (0x80 here, 0x20, 0x08 or 0x02 elsewhere) is what separates locking
                // from unlockTag, which sends the same command 0x88 without it.
                inData[totalLen++] = (byte) (permanent << 6 | 0x80);
                break;
            case 2:
                inData[totalLen++] = 0;
                inData[totalLen++] = (byte) 0xC0;
                inData[totalLen++] = (byte) (permanent << 4 | 0x20);
                break;
            case 3:
                inData[totalLen++] = 0;
                inData[totalLen++] = 0x30;
                inData[totalLen++] = (byte) (permanent << 2 | 0x08);
                break;
            case 4:
                inData[totalLen++] = 0;
                inData[totalLen++] = 0x0C;
                inData[totalLen++] = (byte) (permanent | 0x02);
                break;
            default:
                inData[totalLen++] = 0;
                inData[totalLen++] = 0;
                inData[totalLen++] = 0;
                break;
        }

        int status = transceive(outData, inData, (byte) 0x88, totalLen);
        if (status != 1) return 0;
        if (outData[5] != 1) return -1;
        return 1;
    }

    public int writeTag(int password, byte filterBank, int filterAddress, int filterLength, byte[] filterData,
                        byte bank, int address, int wordCount, byte[] data) {
        byte[] inData = new byte[500];
        byte[] outData = new byte[500];

        inData[0] = (byte) (password >> 24);
        inData[1] = (byte) (password >> 16);
        inData[2] = (byte) (password >> 8);
        inData[3] = (byte) password;
        inData[4] = filterBank;
        inData[5] = (byte) (filterAddress >> 8);
        inData[6] = (byte) filterAddress;
        inData[7] = (byte) (filterLength >> 8);
        inData[8] = (byte) filterLength;

        int byteLen = (filterLength + 7) / 8;
        if (filterData != null) {
            System.arraycopy(filterData, 0, inData, 9, byteLen);
        }

        int index = 9 + byteLen;
        inData[index++] = bank;
        inData[index++] = (byte) (address >> 8);
        inData[index++] = (byte) address;
        inData[index++] = (byte) (wordCount >> 8);
        inData[index++] = (byte) wordCount;

        // data must hold wordCount 16-bit words, that is wordCount * 2 bytes, written in order
        // after the bank, address and count.
        System.arraycopy(data, 0, inData, index, wordCount * 2);
        index += wordCount * 2;

        int status = transceive(outData, inData, (byte) 0x86, index);
        if (status != 1) return 0;
        if (outData[5] != 1) return -1;
        return 1;
    }

    // Sends a command frame and waits up to 1.5 s for the matching reply (command + 1) or an error frame (0xFF)
    public int transceive(byte[] outData, byte[] inData, byte action, int length) {
        boolean success;
        frameValid = 0;
        // inData now refers to the complete frame; the caller's payload array is left as it was.
        inData = buildFrame(inData, action, length);
        send(inData);
        long startTime = System.currentTimeMillis();

        while (true) {
            long now = System.currentTimeMillis();
            if (frameValid == 1) {
                // A reply carries the request code plus one; for example, read 0x84 is answered by
                // 0x85.
                if (receiveBuffer[4] == action + 1) {
                    int length1 = (receiveBuffer[2] & 0xFF) * 256;
                    int length2 = receiveBuffer[3] & 0xFF;
                    // The whole frame is copied, capped at outData's size, so callers find the
                    // payload from offset 5.
                    System.arraycopy(receiveBuffer, 0, outData, 0, Math.min(length1 + length2, outData.length));
                    success = true;
                    break;
                }
                // Command byte 0xFF marks an error frame. Only its first two bytes are copied, and
                // the call reports -1.
                if ((receiveBuffer[4] & 0xFF) == 0xFF) {
                    System.arraycopy(receiveBuffer, 0, outData, 0, 2);
                    success = false;
                    break;
                }
                // Unrelated frames are dropped by clearing the flag, and the wait goes on.
                frameValid = 0;
            }

            // Spins without sleeping until 1500 ms pass.
            if (now - startTime >= 1500) {
                success = false;
                break;
            }
        }

        // Every exit clears the buffer and flag so the next call starts empty.
        Arrays.fill(receiveBuffer, (byte) 0);
        frameValid = 0;
        return success ? 1 : -1;
    }

    public String getVersion(int type) {
        byte[] inData = new byte[500];
        byte[] outData = new byte[500];
        int length;

        // Type 1 sends a single zero payload byte; other types send an empty payload.
        if (type == 1) {
            inData[0] = 0;
            length = 1;
        } else {
            length = 0;
        }

        if (transceive(outData, inData, (byte) 0x02, length) != 1) {
            return "Failed";
        }

        // The three version bytes are printed as signed decimals; for example, 1, 2 and 10 give
        // "1.2.10".
        return String.valueOf(outData[5]) + "." +
                String.valueOf(outData[6]) + "." +
                String.valueOf(outData[7]);
    }

    // CRC-16 with polynomial 0x1021 and initial value 0
    public short crc16(byte[] data, int len) {
        short crc = 0x0000;
        for (int i = 0; i < len; i++) {
            byte value = data[i];
            // The compound assignment narrows to short, so sign-extended bits above bit 15 fall
            // away. Callers split the signed result into bytes with & 0xFF.
            crc ^= (value << 8);
            for (int j = 0; j < 8; j++) {
                crc = ((crc & 0x8000) != 0) ? (short) ((crc << 1) ^ 0x1021) : (short) (crc << 1);
            }
        }
        return crc;
    }

    public void connect(BluetoothSocket socket) {
        try {
            // A new PacketReader is created and started when none exists or it is no longer alive.
            // A live one is only re-opened on the new socket, with this object as its callback.
            if (connection == null || !connection.isAlive()) {
                connection = new PacketReader();
                connection.open(socket, this);
                connection.start();
            } else {
                connection.open(socket, this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] getStatus() {
        byte[] status = new byte[10];
        byte[] inData = new byte[500];
        byte[] outData = new byte[500];

        // Command 0x22 has no payload. status[0] is the success flag and status[1..8] are the
        // reply's payload bytes 5–12; the tenth byte stays zero.
        if (transceive(outData, inData, (byte) 0x22, 0) != 1) {
            status[0] = 0;
            return status;
        }

        status[0] = 1;
        System.arraycopy(outData, 5, status, 1, 8);

        return status;
    }

    public String[] readTag(int password, byte filterBank, int filterAddress, int filterLength, byte[] filterData,
                            byte bank, int address, int wordCount) {
        byte[] inData = new byte[500];
        byte[] outData = new byte[500];

        inData[0] = (byte) (password >> 24);
        inData[1] = (byte) (password >> 16);
        inData[2] = (byte) (password >> 8);
        inData[3] = (byte) password;
        inData[4] = filterBank;
        inData[5] = (byte) (filterAddress >> 8);
        inData[6] = (byte) filterAddress;
        inData[7] = (byte) (filterLength >> 8);
        inData[8] = (byte) filterLength;

        int dataBytes = (filterLength + 7) / 8;
        if (filterData != null) {
            System.arraycopy(filterData, 0, inData, 9, dataBytes);
        }

        int index = 9 + dataBytes;
        inData[index++] = bank;
        inData[index++] = (byte) (address >> 8);
        inData[index++] = (byte) address;
        inData[index++] = (byte) (wordCount >> 8);
        inData[index++] = (byte) wordCount;

        String result;
        int status = transceive(outData, inData, (byte) 0x84, index);

        if (status != 1) {
            result = "Failed";
        } else if (outData[5] != 1) {
            // A failed tag operation reports the byte at offset 6 as a second field.
            result = "Failed," + String.valueOf(outData[6]) + ",";
        } else {
            // The read data starts at offset 9. For example, wordCount 2 gives 4 bytes, or 8 hex
            // characters.
            int needBytes = wordCount * 2;
            byte[] hexData = new byte[needBytes];
            System.arraycopy(outData, 9, hexData, 0, needBytes);
            result = "Success," + HexCodec.toHex(hexData) + ",";
        }

        // The trailing comma disappears under split, giving ["Failed"], ["Failed", code] or
        // ["Success", hex].
        return result.split(",");
    }

    // Waits up to 1.5 s for an ACK (0x06) from the reader
    public int waitAck() {
        boolean success;
        long startTime = System.currentTimeMillis();

        while (true) {
            long now = System.currentTimeMillis();

            // Only byte 0 is polled, and it changes only through handleFrame's short-packet path
            // while replyMode is 1.
            if (receiveBuffer[0] == 0x06) {
                success = true;
                break;
            }

            if (now - startTime >= 1500) {
                success = false;
                break;
            }
        }

        // Cleared on both outcomes so the next wait cannot see the same ACK again.
        receiveBuffer[0] = 0;
        return success ? 1 : -1;
    }

    public int unlockTag(int password, byte filterBank, int filterAddress, int filterLength, byte[] filterData,
                         byte area, byte permanent) {
        byte[] inData = new byte[500];
        byte[] outData = new byte[500];

        inData[0] = (byte) (password >> 24);
        inData[1] = (byte) (password >> 16);
        inData[2] = (byte) (password >> 8);
        inData[3] = (byte) password;
        inData[4] = filterBank;
        inData[5] = (byte) (filterAddress >> 8);
        inData[6] = (byte) filterAddress;
        inData[7] = (byte) (filterLength >> 8);
        inData[8] = (byte) filterLength;

        int dataBytes = (filterLength + 7) / 8;
        if (filterData != null) {
            System.arraycopy(filterData, 0, inData, 9, dataBytes);
        }

        int index = 9 + dataBytes;

        // These are the same mask bytes as lockTag without the extra bit. For example, area 2 with
        // permanent 1 gives 00 C0 10.
        switch (area) {
            case 0:
                inData[index++] = 0x0C;
                inData[index++] = permanent;
                inData[index++] = 0;
                break;
            case 1:
                inData[index++] = 3;
                inData[index++] = 0;
                inData[index++] = (byte) (permanent << 6);
                break;
            case 2:
                inData[index++] = 0;
                inData[index++] = (byte) 0xC0;
                inData[index++] = (byte) (permanent << 4);
                break;
            case 3:
                inData[index++] = 0;
                inData[index++] = 0x30;
                inData[index++] = (byte) (permanent << 2);
                break;
            case 4:
                inData[index++] = 0;
                inData[index++] = 0x0C;
                inData[index++] = permanent;
                break;
            default:
                inData[index++] = 0;
                inData[index++] = 0;
                inData[index++] = 0;
                break;
        }

        int status = transceive(outData, inData, (byte) 0x88, index);

        if (status != 1) return 0;
        if (outData[5] != 1) return -1;
        return 1;
    }

}
