/*
 * Gives the app one object for talking to the reader over a connected socket. Most settings calls
 * build a small payload and pass it to request, which sends it through RfidReader.transceive into
 * a fresh buffer. It returns the values after the status byte, or null; the typed getters turn
 * that null into -1, null, 0 or "Failed". Tag and firmware operations call RfidReader methods
 * directly and count only a result of 1 as success. Trigger listeners and the inventory callback
 * are stored on the reader from RfidReader.getInstance, not on this object.
 */
package com.mibedor.uhf;

import android.bluetooth.BluetoothSocket;

import app.bluetooth.util.HexCodec;
import app.rfid.RfidReader;

import com.melvatra.uhf.InventoryDataInfo;
import com.melvatra.uhf.TriggerKeyListener;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reader API used by the app. Tag memory, versions, buzzer and firmware calls go through
 * RfidReader's own commands; the rest are frames with the command codes below. A reply frame
 * carries the command + 1, a status byte (1 = ok) and then the values. Set commands that take a
 * persist flag send it as the last payload byte. All methods are synchronized because RfidReader
 * has a single reply buffer.
 */
public class UHFManager {
    public static final byte CMD_START_INVENTORY = 0x40;     // -> status
    public static final byte CMD_STOP_INVENTORY = 0x42;      // -> status
    public static final byte CMD_SET_INVENTORY_MODE = 0x44;  // mode, persist -> status
    public static final byte CMD_GET_INVENTORY_MODE = 0x46;  // -> status, mode
    public static final byte CMD_SET_TAG_BANK = 0x48;        // bank, address(2), length(2), persist -> status
    public static final byte CMD_GET_TAG_BANK = 0x4A;        // -> status, bank, address(2), length(2)
    public static final byte CMD_SET_FILTER = 0x4C;          // bank, address(2), length(2), data, persist -> status
    public static final byte CMD_SET_POWER = 0x4E;           // dBm, persist -> status
    public static final byte CMD_GET_POWER = 0x50;           // -> status, dBm
    public static final byte CMD_SET_REGION = 0x52;          // region -> status
    public static final byte CMD_GET_REGION = 0x54;          // -> status, region
    public static final byte CMD_SET_FREQUENCY = 0x56;       // mode, count, kHz(3) each, persist -> status
    public static final byte CMD_GET_FREQUENCY = 0x58;       // -> status, mode, count, kHz(3) each
    public static final byte CMD_SET_SESSION = 0x5A;         // session, persist -> status
    public static final byte CMD_GET_SESSION = 0x5C;         // -> status, session
    public static final byte CMD_SET_WAIT_TIME = 0x5E;       // work ms(2), sleep ms(2), persist -> status
    public static final byte CMD_GET_WAIT_TIME = 0x60;       // -> status, work ms(2), sleep ms(2)
    public static final byte CMD_GET_TEMPERATURE = 0x62;     // -> status, tenths of a degree (signed 2)
    public static final byte CMD_GET_RETURN_LOSS = 0x64;     // -> status, dB
    public static final byte CMD_RESET_DEFAULT = 0x66;       // -> status
    public static final byte CMD_GET_BATTERY = 0x68;         // -> status, charging, level
    public static final byte CMD_GET_TRIGGER_MODE = 0x6A;    // -> status, mode
    public static final byte CMD_GET_TRIGGER_SN = 0x6C;      // -> status, ASCII serial number
    public static final byte CMD_GET_BT_HARDWARE_VER = 0x6E; // -> status, 3 version numbers
    public static final byte CMD_GET_BT_FIRMWARE_VER = 0x70; // -> status, 3 version numbers
    public static final byte CMD_SET_LAMP = 0x72;            // on, persist -> status
    public static final byte CMD_GET_LAMP = 0x74;            // -> status, on
    public static final byte CMD_SET_FAN = 0x76;             // on, persist -> status
    public static final byte CMD_GET_FAN = 0x78;             // -> status, on

    private final RfidReader reader = RfidReader.getInstance();

    public UHFManager(BluetoothSocket socket) {
        reader.connect(socket);
    }

    public synchronized void addTriggerKeyListener(TriggerKeyListener listener) {
        reader.triggerListeners.add(listener);
    }

    public synchronized void removeTriggerKeyListener(TriggerKeyListener listener) {
        reader.triggerListeners.remove(listener);
    }

    public synchronized void inventoryDataGet(InventoryDataInfo info) {
        // Only one inventory callback is kept: a later call replaces the earlier one, and nothing
        // is sent to the reader.
        reader.inventoryCallback = info;
    }

    public synchronized boolean startInventoryTag() {
        // True only when a reply arrived with status 1; this command carries no payload.
        return request(CMD_START_INVENTORY, new byte[0]) != null;
    }

    public synchronized boolean stopInventory() {
        return request(CMD_STOP_INVENTORY, new byte[0]) != null;
    }

    public synchronized boolean inventoryModeSet(int mode, boolean persist) {
        // Mode is cut to its low byte, so values above 255 wrap.
        return request(CMD_SET_INVENTORY_MODE, bytes(mode, flag(persist))) != null;
    }

    public synchronized int inventoryModeGet() {
        return value(CMD_GET_INVENTORY_MODE);
    }

    public synchronized boolean inventoryTagBankSet(int bank, int address, int length, boolean persist) {
        // Address and length go big-endian in two bytes each: bank 1, address 0x0102, length 6,
        // persist true gives {1, 0x01, 0x02, 0x00, 0x06, 1}.
        return request(CMD_SET_TAG_BANK, bytes(bank, address >> 8, address, length >> 8, length, flag(persist))) != null;
    }

    public synchronized int[] inventoryTagBankGet() {
        byte[] v = request(CMD_GET_TAG_BANK, new byte[0]);
        // Returns {bank, address, length}; the bank is the raw signed byte while address and
        // length are unsigned 16-bit through word.
        return v == null ? null : new int[]{v[0], word(v, 1), word(v, 3)};
    }

    public synchronized boolean inventoryFilterData(int bank, int address, int length, String hexData, boolean persist) {
        byte[] data = filter(hexData, length);
        // Five header bytes, then the filter data, then one persist byte; copyOf zero-fills the
        // tail. Length 12 with "ABCD" gives 8 bytes: bank, address hi, address lo, 0x00, 0x0C,
        // 0xAB, 0xCD, persist.
        byte[] payload = Arrays.copyOf(bytes(bank, address >> 8, address, length >> 8, length), 6 + data.length);
        System.arraycopy(data, 0, payload, 5, data.length);
        payload[payload.length - 1] = flag(persist);
        return request(CMD_SET_FILTER, payload) != null;
    }

    public synchronized int powerGet() {
        return value(CMD_GET_POWER);
    }

    public synchronized boolean powerSet(int dBm, boolean persist) {
        return request(CMD_SET_POWER, bytes(dBm, flag(persist))) != null;
    }

    public synchronized int frequencyModeGet() {
        // Reads the region code, not the channel list that frequenceRangeGet returns.
        return value(CMD_GET_REGION);
    }

    public synchronized boolean frequencyModeSet(int region) {
        return request(CMD_SET_REGION, bytes(region)) != null;
    }

    public synchronized int[] frequenceRangeGet() {
        byte[] v = request(CMD_GET_FREQUENCY, new byte[0]);
        if (v == null) return null;
        // v[0] is the frequency mode and is not returned; v[1] is the channel count, read
        // unsigned.
        int[] kHz = new int[v[1] & 0xFF];
        for (int i = 0; i < kHz.length; i++) {
            // Each channel is three big-endian bytes: 0x0D 0xBB 0xA0 gives 851968 + 48032 = 900000
            // kHz.
            kHz[i] = (v[2 + i * 3] & 0xFF) << 16 | word(v, 3 + i * 3);
        }
        return kHz;
    }

    public synchronized boolean frequenceRangeSet(int[] kHz, int mode, boolean persist) {
        // Mode, count, three bytes per channel and the persist flag: two channels make 9 bytes.
        byte[] payload = new byte[3 + kHz.length * 3];
        payload[0] = (byte) mode;
        payload[1] = (byte) kHz.length;
        for (int i = 0; i < kHz.length; i++) {
            // Only the low 24 bits of each kHz value are sent, high byte first.
            payload[2 + i * 3] = (byte) (kHz[i] >> 16);
            payload[3 + i * 3] = (byte) (kHz[i] >> 8);
            payload[4 + i * 3] = (byte) kHz[i];
        }
        payload[payload.length - 1] = flag(persist);
        return request(CMD_SET_FREQUENCY, payload) != null;
    }

    public synchronized int sessionModeGet() {
        return value(CMD_GET_SESSION);
    }

    public synchronized boolean sessionModeSet(int session, boolean persist) {
        return request(CMD_SET_SESSION, bytes(session, flag(persist))) != null;
    }

    public synchronized int[] inventoryWaitTimeGet() {
        byte[] v = request(CMD_GET_WAIT_TIME, new byte[0]);
        // Both times come back unsigned 16-bit, 0 to 65535 ms.
        return v == null ? null : new int[]{word(v, 0), word(v, 2)};
    }

    public synchronized boolean inventoryWaitTimeSet(int workMs, int sleepMs, boolean persist) {
        return request(CMD_SET_WAIT_TIME, bytes(workMs >> 8, workMs, sleepMs >> 8, sleepMs, flag(persist))) != null;
    }

    public synchronized String readTag(String password, int bank, int address, int count, String filterData,
                                       int filterBank, int filterAddress, int filterLength) {
        // RfidReader takes the filter fields first and the target bank, address and count last.
        // The filter data is cut or zero-padded to filterLength bits.
        String[] result = reader.readTag(password(password), (byte) filterBank, filterAddress, filterLength,
                filter(filterData, filterLength), (byte) bank, address, count);
        // Returns the read data only when the reader reports "Success" and gives a second element;
        // otherwise null.
        return result.length > 1 && "Success".equals(result[0]) ? result[1] : null;
    }

    public synchronized boolean writeTag(String data, int count, int address, int bank, String password,
                                         int filterBank, int filterAddress, int filterLength, String filterData) {
        // The data is sized to count 16-bit words, padded with zeros or cut: count 2 with "1234"
        // sends 12 34 00 00. Hex text that does not parse throws NumberFormatException.
        byte[] words = Arrays.copyOf(hex(data), count * 2);
        return reader.writeTag(password(password), (byte) filterBank, filterAddress, filterLength,
                filter(filterData, filterLength), (byte) bank, address, count, words) == 1;
    }

    // Writes PC + EPC into the EPC bank from word 1; power is the reader's current power and is not sent
    public synchronized boolean writeDataToEpc(String epc, int power, int words, String password) {
        byte[] epcBytes = hex(epc);
        byte[] data = new byte[words * 2 + 2];
        // The PC word's top five bits hold the EPC length in words, so words 6 gives 0x30 here and
        // data[1] stays 0.
        data[0] = (byte) (words << 3);
        // EPC bytes go after the two PC bytes; a shorter EPC is zero-padded, a longer one cut.
        System.arraycopy(epcBytes, 0, data, 2, Math.min(epcBytes.length, words * 2));
        // No filter; bank 1 from word 1, writing words + 1 words so the PC word is included.
        return reader.writeTag(password(password), (byte) 0, 0, 0, null, (byte) 1, 1, words + 1, data) == 1;
    }

    public synchronized boolean lockMen(String password, byte filterBank, int filterAddress, int filterLength,
                                        String filterData, int area, int permanent) {
        return reader.lockTag(password(password), filterBank, filterAddress, filterLength,
                filter(filterData, filterLength), (byte) area, (byte) permanent) == 1;
    }

    public synchronized boolean unlockMen(String password, byte filterBank, int filterAddress, int filterLength,
                                          String filterData, int area, int permanent) {
        return reader.unlockTag(password(password), filterBank, filterAddress, filterLength,
                filter(filterData, filterLength), (byte) area, (byte) permanent) == 1;
    }

    public synchronized boolean killTag(String killPassword, int filterBank, int filterAddress, int filterLength,
                                        String filterData) {
        // The kill password is parsed like the access password: hex text to a 32-bit value, empty
        // or null as 0.
        return reader.killTag(password(killPassword), (byte) filterBank, filterAddress, filterLength,
                filter(filterData, filterLength)) == 1;
    }

    public synchronized String getFirmwareVer() {
        return reader.getVersion(0);
    }

    public synchronized String getHardwareVer() {
        return reader.getVersion(1);
    }

    public synchronized float getModuleTemperature() {
        byte[] v = request(CMD_GET_TEMPERATURE, new byte[0]);
        // Signed tenths of a degree: bytes 0xFF 0x38 give -200, so -20.0; -1 is returned when
        // there is no reply.
        return v == null ? -1 : (short) word(v, 0) / 10f;
    }

    public synchronized int getAntennaReturnLoss() {
        return value(CMD_GET_RETURN_LOSS);
    }

    public synchronized boolean resetDefaultSetting() {
        return request(CMD_RESET_DEFAULT, new byte[0]) != null;
    }

    public synchronized boolean updateFirmware(String path, String binName) {
        try {
            return reader.firmwareUpdate(path, binName, 0) == 1;
        } finally {
            // The finally block sets the shared static replyMode back to 0 whether the update
            // returns or throws, so later requests start from that mode.
            RfidReader.replyMode = 0;
        }
    }

    public synchronized boolean updateBTMainBoard(String path, String binName) {
        try {
            return reader.firmwareUpdate(path, binName, 1) == 1;
        } finally {
            RfidReader.replyMode = 0;
        }
    }

    public synchronized String[] getBTBatteryLevel() {
        byte[] v = request(CMD_GET_BATTERY, new byte[0]);
        // Gives {charging as "true" or "false", level 0..255 as text}; charging is true only for a
        // byte of exactly 1.
        return v == null ? null : new String[]{String.valueOf(v[0] == 1), String.valueOf(v[1] & 0xFF)};
    }

    public synchronized byte getTriggerMode() {
        byte[] v = request(CMD_GET_TRIGGER_MODE, new byte[0]);
        return v == null ? 0 : v[0];
    }

    public synchronized String getBlueToothTriggerSN() {
        byte[] v = request(CMD_GET_TRIGGER_SN, new byte[0]);
        return v == null ? "Failed" : new String(v, StandardCharsets.US_ASCII);
    }

    public synchronized String getBTHardwareVer() {
        return version(CMD_GET_BT_HARDWARE_VER);
    }

    public synchronized String getBTMBFirmwareVer() {
        return version(CMD_GET_BT_FIRMWARE_VER);
    }

    // {on 0/1, volume 0..3} from bits 3 and 4-5 of status byte 4
    public synchronized byte[] getInvVoiceParam() {
        // getStatus carries its own ok flag in element 0, separate from request's status byte; 1
        // means ok.
        byte[] status = reader.getStatus();
        if (status[0] != 1) return null;
        // Example: status[4] = 0x28 gives bit 3 = 1 and bits 4-5 = 2, so {1, 2}.
        return new byte[]{(byte) ((status[4] >> 3) & 1), (byte) ((status[4] >> 4) & 3)};
    }

    public synchronized boolean setInvVoiceParam(boolean on, int volume, boolean persist) {
        // RfidReader takes the volume before the on flag; success is a result of 1.
        return reader.setInventoryVoice(volume, on ? 1 : 0, persist) == 1;
    }

    public synchronized boolean isInvLampInstructOpen() {
        // A failed request gives -1, which reads as off, as does any value other than 1.
        return value(CMD_GET_LAMP) == 1;
    }

    public synchronized boolean setInvLampPara(boolean on, boolean persist) {
        return request(CMD_SET_LAMP, bytes(flag(on), flag(persist))) != null;
    }

    public synchronized boolean getFanSwitch() {
        return value(CMD_GET_FAN) == 1;
    }

    public synchronized boolean setFanSwitch(boolean on, boolean persist) {
        return request(CMD_SET_FAN, bytes(flag(on), flag(persist))) != null;
    }

    // Sends the command and returns the reply values after the status byte, or null when there
    // is no reply or the status is not ok
    private byte[] request(byte cmd, byte[] payload) {
        byte[] reply = new byte[500];
        // transceive must return 1 and reply[5], the status byte, must be 1; when transceive fails
        // the buffer is not read.
        if (reader.transceive(reply, payload, cmd, payload.length) != 1 || reply[5] != 1) {
            return null;
        }
        // reply[2..3] hold the frame length big-endian. The values run from index 6 to length - 4,
        // so length 10 yields just reply[6] and length 9 an empty array.
        int length = (reply[2] & 0xFF) * 256 + (reply[3] & 0xFF);
        return Arrays.copyOfRange(reply, 6, length - 3);
    }

    private int value(byte cmd) {
        byte[] v = request(cmd, new byte[0]);
        // The first value is read unsigned, so 0..255 means a reply and -1 a failure.
        return v == null ? -1 : v[0] & 0xFF;
    }

    private String version(byte cmd) {
        byte[] v = request(cmd, new byte[0]);
        // Bytes print signed: {1, 2, 10} gives "1.2.10".
        return v == null ? "Failed" : v[0] + "." + v[1] + "." + v[2];
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Only the low 8 bits survive: 0x0102 becomes 0x02, which is why callers pass address
            // >> 8 as a separate value.
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static byte flag(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    private static int word(byte[] data, int index) {
        // Big-endian unsigned 16-bit: {0x12, 0x34} gives 0x1234 = 4660.
        return (data[index] & 0xFF) << 8 | (data[index + 1] & 0xFF);
    }

    // "00000000" -> 0; an empty password is 0
    private static int password(String hex) {
        // Parsed as long so eight hex digits fit, then cut to 32 bits: "FFFFFFFF" becomes -1. Text
        // that is not hex throws NumberFormatException.
        return hex == null || hex.isEmpty() ? 0 : (int) Long.parseLong(hex, 16);
    }

    // Bytes of hex text; text that is not an even count of hex digits is a NumberFormatException,
    // as a password that is not hex is
    private static byte[] hex(String text) {
        try {
            return HexCodec.fromHex(text);
        } catch (Exception e) {
            throw new NumberFormatException(text);
        }
    }

    // Filter data sized to the filter length in bits; empty when the length is 0
    private static byte[] filter(String hex, int bits) {
        byte[] data = hex == null || hex.isEmpty() ? new byte[0] : hex(hex);
        // (bits + 7) / 8 rounds up to whole bytes: 12 bits gives 2 bytes, 0 gives none; extra data
        // is cut and missing bytes are zero.
        return Arrays.copyOf(data, (bits + 7) / 8);
    }
}
