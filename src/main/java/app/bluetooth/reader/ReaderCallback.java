package app.bluetooth.reader;

/**
 * Receives each complete frame (or, in raw-byte mode, each byte) that PacketReader reads.
 */
public interface ReaderCallback {
    void handleFrame(byte[] buffer);
}
