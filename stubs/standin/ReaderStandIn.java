// Stand-in for the handheld Bluetooth UHF reader device, used by the tests and the start example.
// It speaks the frame protocol of RfidReader and UHFManager over the two streams of a socket.
package standin;

import static com.mibedor.uhf.UHFManager.*;

import app.bluetooth.util.HexCodec;
import app.rfid.RfidReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReaderStandIn {

    /** A tag in the reader's field with its four memory banks. */
    public static class Tag {
        public byte[] epcBank;  // CRC word, PC word, EPC
        public byte[] tid;
        public byte[] user;
        public int killPassword;
        public int accessPassword;
        public int rssi = -455;  // tenths of dBm
        public boolean killed;
        public final boolean[] locked = new boolean[5];  // kill pwd, access pwd, EPC, TID, USER

        public Tag(String epcHex, String tidHex, String userHex) {
            byte[] epc = HexCodec.fromHex(epcHex);
            epcBank = new byte[epc.length + 4];
            epcBank[0] = 0x3C;  // CRC, not checked by anyone
            epcBank[1] = 0x5A;
            epcBank[2] = (byte) (epc.length / 2 << 3);
            System.arraycopy(epc, 0, epcBank, 4, epc.length);
            tid = HexCodec.fromHex(tidHex);
            user = HexCodec.fromHex(userHex);
        }

        public String epc() {
            return HexCodec.toHex(epcBytes());
        }

        byte[] epcBytes() {
            return Arrays.copyOfRange(epcBank, 4, 4 + ((epcBank[2] & 0xFF) >> 3) * 2);
        }

        byte[] bank(int bank) {
            return switch (bank) {
                case 0 -> bytes(killPassword >> 24, killPassword >> 16, killPassword >> 8, killPassword,
                        accessPassword >> 24, accessPassword >> 16, accessPassword >> 8, accessPassword);
                case 1 -> epcBank;
                case 2 -> tid;
                default -> user;
            };
        }

        // Writes words at a word address; only the EPC bank grows when written past its end
        boolean write(int bank, int address, byte[] data) {
            byte[] mem = bank(bank).clone();
            int end = address * 2 + data.length;
            if (end > mem.length) {
                if (bank != 1) return false;
                mem = Arrays.copyOf(mem, end);
            }
            System.arraycopy(data, 0, mem, address * 2, data.length);
            switch (bank) {
                case 0 -> {
                    killPassword = word32(mem, 0);
                    accessPassword = word32(mem, 4);
                }
                case 1 -> epcBank = mem;
                case 2 -> tid = mem;
                default -> user = mem;
            }
            return true;
        }

        boolean lockedRange(int bank, int address, int count) {
            if (bank != 0) return locked[bank + 1];
            return address < 2 && locked[0] || address + count > 2 && locked[1];
        }

        boolean allowed(int password) {
            return accessPassword == 0 || accessPassword == password;
        }

        // Compares length bits of the bank from a bit address with the data bits
        boolean matches(int bank, int address, int length, byte[] data) {
            byte[] mem = bank(bank);
            for (int i = 0; i < length; i++) {
                int p = address + i;
                if (p >= mem.length * 8) return false;
                if ((mem[p >> 3] >> (7 - (p & 7)) & 1) != (data[i >> 3] >> (7 - (i & 7)) & 1)) return false;
            }
            return true;
        }
    }

    private static class Settings implements Cloneable {
        int power = 30, region = 3, session = 0, inventoryMode = 0;
        int frequencyMode = 0;
        int[] frequencies = {902750, 915250, 927250};
        int workTime = 100, sleepTime = 0;
        int tagBank = 0, tagBankAddress = 0, tagBankLength = 0;  // bank 1: TID words after the EPC
        int filterBank = 0, filterAddress = 0, filterLength = 0;  // length 0: no filter
        byte[] filterData = new byte[0];
        byte[] status = {1, 0, 0, 0x28, 0, 0, 0, 0};  // byte 3: volume in bits 4-5, voice on in bit 3
        boolean lamp = true, fan = false;

        Settings copy() {
            try {
                // the other arrays are replaced, never changed in place
                Settings s = (Settings) super.clone();
                s.status = status.clone();
                return s;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public int batteryLevel = 85;
    public boolean charging = false;
    public int triggerMode = 1;
    public String serialNumber = "MB2024000117";
    public byte[] firmwareVersion = {1, 2, 3};
    public byte[] hardwareVersion = {2, 0, 1};
    public byte[] btFirmwareVersion = {3, 1, 0};
    public byte[] btHardwareVersion = {1, 0, 2};
    public int temperature = 325;  // tenths of a degree
    public int returnLoss = 18;    // dB

    private final InputStream fromApp;
    private final OutputStream toApp;
    private final LinkedBlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    private final List<Tag> tags = new CopyOnWriteArrayList<>();
    private Settings current = new Settings();
    private Settings saved = new Settings();
    private boolean inventoryRunning;
    private volatile boolean running = true;

    private volatile boolean transferring;
    private boolean blockSeen;
    private boolean eotSeen;
    private int updateMode = -1;
    private String header;
    private int imageSize;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    public ReaderStandIn(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
    }

    public void start() {
        daemon(this::readLoop);
        daemon(this::writeLoop);
        daemon(this::tickLoop);
    }

    /** Switches the reader off for good: its threads end. */
    public void stop() {
        running = false;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    public void removeTag(Tag tag) {
        tags.remove(tag);
    }

    public List<Tag> tags() {
        return tags;
    }

    public synchronized int power() {
        return current.power;
    }

    /** Switches the reader off and on: the settings fall back to the saved copy. */
    public synchronized void powerCycle() {
        current = saved.copy();
        inventoryRunning = false;
    }

    public void pressKey(int key) {
        frame((byte) 0x7F, bytes(0xFF, key));
    }

    public synchronized String firmwareHeader() {
        return header;
    }

    public synchronized byte[] firmwareImage() {
        return Arrays.copyOf(image.toByteArray(), Math.min(imageSize, image.size()));
    }

    /** 1 for the Bluetooth main board, 0 for the module, -1 before any update. */
    public synchronized int firmwareUpdateMode() {
        return updateMode;
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void readLoop() {
        while (running) {
            int first = readByte();
            // between transfer blocks only block starts come, unless the app gave up and sends frames again
            if (transferring && first != 0xA5) {
                readBlock(first);
                continue;
            }
            if (first != 0xA5 || readByte() != 0x5A) continue;
            transferring = false;
            int length = readByte() << 8 | readByte();
            if (length < 8) continue;
            byte[] frame = new byte[length];
            frame[2] = (byte) (length >> 8);
            frame[3] = (byte) length;
            byte check = (byte) (frame[2] ^ frame[3]);
            for (int i = 4; i < length; i++) {
                frame[i] = (byte) readByte();
                if (i < length - 3) check ^= frame[i];
            }
            if (check == frame[length - 3]) {
                handle(frame[4], Arrays.copyOfRange(frame, 5, length - 3));
            }
        }
    }

    // The single writer: a piped stream breaks on the reading side once its writer thread ends
    private void writeLoop() {
        while (running) {
            try {
                byte[] bytes = outgoing.poll(100, TimeUnit.MILLISECONDS);
                if (bytes == null) continue;
                toApp.write(bytes);
                toApp.flush();
            } catch (IOException | InterruptedException e) {
                // the app side is not connected; the bytes are dropped
            }
        }
    }

    // Every 50 ms: inventory reads while an inventory runs, 'C' every 100 ms while a transfer waits
    private void tickLoop() {
        for (int tick = 0; running; tick++) {
            sleep(50);
            synchronized (this) {
                if (transferring && !blockSeen && tick % 2 == 0) {
                    send(new byte[]{'C'});
                }
                Settings s = current;
                for (Tag tag : tags) {
                    if (inventoryRunning && !tag.killed
                            && tag.matches(s.filterBank, s.filterAddress, s.filterLength, s.filterData)) {
                        frame((byte) 0x83, inventoryRead(tag));
                    }
                }
            }
        }
    }

    // PC, EPC, TID when the tag bank setting is 1, RSSI (signed tenths of dBm), antenna
    private byte[] inventoryRead(Tag tag) {
        Settings s = current;
        byte[] other = new byte[0];
        if (s.tagBank == 1) {
            other = s.tagBankLength == 0 ? tag.tid
                    : Arrays.copyOfRange(tag.tid, s.tagBankAddress * 2, (s.tagBankAddress + s.tagBankLength) * 2);
        }
        return concat(Arrays.copyOfRange(tag.epcBank, 2, 4), tag.epcBytes(), other, bytes(tag.rssi >> 8, tag.rssi, 1));
    }

    private synchronized void handle(byte cmd, byte[] p) {
        Settings s = current;
        switch (cmd) {
            // no status byte: getVersion reads the three numbers from the first payload byte
            case 0x02 -> frame((byte) 0x03, p.length == 0 ? firmwareVersion : hardwareVersion);
            case 0x22 -> frame((byte) 0x23, s.status);
            case 0x20, CMD_SET_POWER, CMD_SET_INVENTORY_MODE, CMD_SET_SESSION, CMD_SET_LAMP, CMD_SET_FAN,
                    CMD_SET_WAIT_TIME, CMD_SET_TAG_BANK, CMD_SET_FILTER, CMD_SET_FREQUENCY -> {
                set(current, cmd, p);
                if (p[p.length - 1] == 1) set(saved, cmd, p);
                reply(cmd, bytes(1));
            }
            case CMD_SET_REGION -> {
                s.region = p[0];
                reply(cmd, bytes(1));
            }
            case CMD_RESET_DEFAULT -> {
                current = new Settings();
                saved = new Settings();
                reply(cmd, bytes(1));
            }
            case CMD_START_INVENTORY, CMD_STOP_INVENTORY -> {
                // the stop reply follows the last inventory frame: the tick loop holds the same lock
                inventoryRunning = cmd == CMD_START_INVENTORY;
                reply(cmd, bytes(1));
            }
            case CMD_GET_POWER -> reply(cmd, bytes(1, s.power));
            case CMD_GET_REGION -> reply(cmd, bytes(1, s.region));
            case CMD_GET_SESSION -> reply(cmd, bytes(1, s.session));
            case CMD_GET_INVENTORY_MODE -> reply(cmd, bytes(1, s.inventoryMode));
            case CMD_GET_WAIT_TIME -> reply(cmd, bytes(1, s.workTime >> 8, s.workTime, s.sleepTime >> 8, s.sleepTime));
            case CMD_GET_TAG_BANK -> reply(cmd, bytes(1, s.tagBank, s.tagBankAddress >> 8, s.tagBankAddress,
                    s.tagBankLength >> 8, s.tagBankLength));
            case CMD_GET_FREQUENCY -> {
                byte[] r = bytes(1, s.frequencyMode, s.frequencies.length);
                for (int kHz : s.frequencies) {
                    r = concat(r, bytes(kHz >> 16, kHz >> 8, kHz));
                }
                reply(cmd, r);
            }
            case CMD_GET_LAMP -> reply(cmd, bytes(1, s.lamp ? 1 : 0));
            case CMD_GET_FAN -> reply(cmd, bytes(1, s.fan ? 1 : 0));
            case CMD_GET_TEMPERATURE -> reply(cmd, bytes(1, temperature >> 8, temperature));
            case CMD_GET_RETURN_LOSS -> reply(cmd, bytes(1, returnLoss));
            case CMD_GET_BATTERY -> reply(cmd, bytes(1, charging ? 1 : 0, batteryLevel));
            case CMD_GET_TRIGGER_MODE -> reply(cmd, bytes(1, triggerMode));
            case CMD_GET_TRIGGER_SN -> reply(cmd, concat(bytes(1), serialNumber.getBytes(StandardCharsets.US_ASCII)));
            case CMD_GET_BT_HARDWARE_VER -> reply(cmd, concat(bytes(1), btHardwareVersion));
            case CMD_GET_BT_FIRMWARE_VER -> reply(cmd, concat(bytes(1), btFirmwareVersion));
            case 0x30 -> {
                updateMode = p[0];
                header = null;
                imageSize = 0;
                image.reset();
                blockSeen = false;
                eotSeen = false;
                reply(cmd, bytes(1));
                transferring = true;
            }
            case (byte) 0x84, (byte) 0x86, (byte) 0x88, (byte) 0x8A -> tagCommand(cmd, p);
            default -> frame((byte) 0xFF, bytes(0));
        }
    }

    private static void set(Settings s, byte cmd, byte[] p) {
        switch (cmd) {
            case 0x20 -> System.arraycopy(p, 1, s.status, 1, 6);
            case CMD_SET_POWER -> s.power = p[0];
            case CMD_SET_INVENTORY_MODE -> s.inventoryMode = p[0];
            case CMD_SET_SESSION -> s.session = p[0];
            case CMD_SET_LAMP -> s.lamp = p[0] == 1;
            case CMD_SET_FAN -> s.fan = p[0] == 1;
            case CMD_SET_WAIT_TIME -> {
                s.workTime = word(p, 0);
                s.sleepTime = word(p, 2);
            }
            case CMD_SET_TAG_BANK -> {
                s.tagBank = p[0];
                s.tagBankAddress = word(p, 1);
                s.tagBankLength = word(p, 3);
            }
            case CMD_SET_FILTER -> {
                s.filterBank = p[0];
                s.filterAddress = word(p, 1);
                s.filterLength = word(p, 3);
                s.filterData = Arrays.copyOfRange(p, 5, p.length - 1);
            }
            case CMD_SET_FREQUENCY -> {
                s.frequencyMode = p[0];
                s.frequencies = new int[p[1] & 0xFF];
                for (int i = 0; i < s.frequencies.length; i++) {
                    s.frequencies[i] = (p[2 + i * 3] & 0xFF) << 16 | word(p, 3 + i * 3);
                }
            }
        }
    }

    // Read 0x84, write 0x86, lock/unlock 0x88 and kill 0x8A share the prefix: password(4),
    // filter bank(1), filter bit address(2), filter bit length(2), filter data
    private void tagCommand(byte cmd, byte[] p) {
        int password = word32(p, 0);
        int filterLength = word(p, 7);
        int i = 9 + (filterLength + 7) / 8;
        byte[] filterData = Arrays.copyOfRange(p, 9, i);
        Tag tag = tags.stream().filter(t -> !t.killed && t.matches(p[4], word(p, 5), filterLength, filterData))
                .findFirst().orElse(null);
        if (tag == null) {
            reply(cmd, bytes(0));
            return;
        }
        boolean ok;
        if (cmd == (byte) 0x84) {
            int bank = p[i];
            int address = word(p, i + 1);
            int count = word(p, i + 3);
            byte[] mem = tag.bank(bank);
            if ((address + count) * 2 > mem.length
                    || bank == 0 && tag.lockedRange(0, address, count) && !tag.allowed(password)) {
                reply(cmd, bytes(0));
            } else {
                reply(cmd, concat(bytes(1, bank, count >> 8, count),
                        Arrays.copyOfRange(mem, address * 2, (address + count) * 2)));
            }
            return;
        } else if (cmd == (byte) 0x86) {
            int bank = p[i];
            int address = word(p, i + 1);
            int count = word(p, i + 3);
            ok = (!tag.lockedRange(bank, address, count) || tag.allowed(password))
                    && tag.write(bank, address, Arrays.copyOfRange(p, i + 5, i + 5 + count * 2));
        } else if (cmd == (byte) 0x88) {
            // 20 bits: two mask bits per area from bit 19, two action bits per area from bit 9
            int bits = (p[i] & 0xFF) << 16 | word(p, i + 1);
            ok = tag.allowed(password);
            for (int area = 0; ok && area < 5; area++) {
                if ((bits >> (18 - 2 * area) & 3) != 0) {
                    tag.locked[area] = (bits >> (9 - 2 * area) & 1) == 1;
                }
            }
        } else {
            ok = tag.killPassword != 0 && tag.killPassword == password;
            tag.killed = ok;
        }
        reply(cmd, bytes(ok ? 1 : 0));
    }

    // XMODEM-style transfer: 133-byte header/closing blocks (SOH), 1029-byte data blocks (STX), EOT
    private void readBlock(int first) {
        if (first == 0x04) {
            synchronized (this) {
                eotSeen = true;
                send(new byte[]{0x06});
            }
            return;
        }
        if (first != 0x01 && first != 0x02) return;
        int size = first == 0x01 ? 128 : 1024;
        byte[] block = new byte[size + 4];  // number, inverted number, data, CRC low, CRC high
        for (int i = 0; i < block.length; i++) {
            block[i] = (byte) readByte();
        }
        byte[] data = Arrays.copyOfRange(block, 2, 2 + size);
        short crc = RfidReader.getInstance().crc16(data, size);
        synchronized (this) {
            if (block[size + 2] != (byte) crc || block[size + 3] != (byte) (crc >> 8)) {
                send(new byte[]{0x15});
                return;
            }
            // under the lock so that no 'C' can follow this ACK
            blockSeen = true;
            send(new byte[]{0x06});
            if (first == 0x02) {
                image.write(data, 0, size);
            } else if (eotSeen) {
                transferring = false;
            } else {
                // name, '\0', size as decimal text, zero padding
                String[] parts = new String(data, StandardCharsets.US_ASCII).split("\0");
                header = parts[0];
                imageSize = Integer.parseInt(parts[1]);
            }
        }
    }

    // Polls instead of blocking: the app never flushes, so a blocked read would only see its bytes
    // after the pipe's one-second wait; an empty pipe whose last writer thread ended also throws
    private int readByte() {
        while (running) {
            try {
                if (fromApp.available() > 0) return fromApp.read();
            } catch (IOException e) {
                // no data yet
            }
            sleep(2);
        }
        return -1;
    }

    private void reply(byte cmd, byte[] payload) {
        frame((byte) (cmd + 1), payload);
    }

    private void frame(byte cmd, byte[] payload) {
        send(RfidReader.buildFrame(payload, cmd, payload.length));
    }

    private void send(byte[] bytes) {
        outgoing.add(bytes);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // the threads are daemons and never interrupted
        }
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static int word(byte[] data, int index) {
        return (data[index] & 0xFF) << 8 | (data[index + 1] & 0xFF);
    }

    private static int word32(byte[] data, int index) {
        return word(data, index) << 16 | word(data, index + 2);
    }
}
