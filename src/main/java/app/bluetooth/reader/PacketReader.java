/*
 * Runs a reader thread that pulls bytes from a Bluetooth socket into a 2048-byte ring and parses
 * frames made of A5 5A, a big-endian length, a type byte, the payload, an XOR checksum and 0D 0A.
 * open() pauses the loop, swaps in the new streams and listener, and clears all parser state.
 * run() ends once the socket is missing or disconnected while not paused. Accepted frames, or
 * single bytes when RfidReader.replyMode is 1, go to the listener's handleFrame.
 */
package app.bluetooth.reader;

import android.bluetooth.BluetoothSocket;

import app.rfid.RfidReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Detects the new messages from the bluetooth socket and invokes the 
 * correct callback.
 */
public class PacketReader extends Thread{
	public BluetoothSocket socket; //The socket to read
	public InputStream input;
	public OutputStream output;
    public boolean running = true;
	public ReaderCallback listener;
	
	volatile public boolean paused;

	/**
	 * Ring buffer: mWriteIndex is where the next read lands and mReceiveIndex is the next byte to
	 * parse, so equal indexes mean it is empty.
	 */
	public byte[] mReceiveBuffer = new byte[2048];
	public byte[] mDataBuffer = new byte[2048];
	public byte mChecksum = 0;
	public int mWriteIndex=0;
	public int mReceiveIndex=0;
	/**
	 * Parser state: 0 waits for A5, 1 waits for 5A, 2 and 3 take the length, 4 takes the type
	 * byte, and 5 takes the payload and trailer.
	 */
	public int mState = 0;
	public int mDataIndex = 0;
	/**
	 * Total frame length including header and trailer, so the payload is mDataCount - 8 bytes.
	 */
	public int mDataCount = 0;

	public int mResult = 0;
	
	
	
	public PacketReader(){
		super();
	}
	
	/**
	 * Closes the connection.
	 */
	public void close(){
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
	
	/**
	 * The main method to start reading from the socket. This thread gets and 
	 * parses all new messages and passes each complete frame to the listener.
	 */
	@Override
	public void run(){
		while (running) {
			// Snapshot so that an IOException can be matched against the socket it came from.
			BluetoothSocket current = socket;
			// While paused, open() is rewriting the buffers, and the null socket left by close()
			// does not end the thread.
			if(paused) continue;
			/* Check the connection */
			if (current == null || !current.isConnected()) {
				break;
			}
			
			int bytes_read=0;
			// New data is read only after every buffered byte has been parsed.
			if(mReceiveIndex==mWriteIndex)
			{
				byte[] dataArray = new byte[1024];
				try {
					bytes_read=input.read(dataArray);
				} catch (IOException e) {
					// the link is lost, unless open() has replaced the socket meanwhile
					if (current == socket) break;
				}
				
				if(bytes_read>0){
					if(mWriteIndex+bytes_read<=mReceiveBuffer.length){
						System.arraycopy(dataArray, 0, mReceiveBuffer, mWriteIndex, bytes_read);
						mWriteIndex += bytes_read;
					}
					else
					{
						// Split copy across the end of the ring: with mWriteIndex 2000 and 100
						// bytes read, 48 go to 2000..2047 and 52 go to 0..51, leaving mWriteIndex
						// at 52.
						System.arraycopy(dataArray, 0, mReceiveBuffer, mWriteIndex, mReceiveBuffer.length - mWriteIndex);
						System.arraycopy(dataArray, mReceiveBuffer.length - mWriteIndex, mReceiveBuffer, 0, bytes_read - (mReceiveBuffer.length - mWriteIndex));
						mWriteIndex = bytes_read - (mReceiveBuffer.length - mWriteIndex);
					}
					if (mWriteIndex >= mReceiveBuffer.length) {
						mWriteIndex = 0;
					}
				}
			}
			while(mReceiveIndex!=mWriteIndex)
			{
				byte bt = mReceiveBuffer[mReceiveIndex++];
					if (mReceiveIndex==mReceiveBuffer.length) {
						mReceiveIndex = 0;
					}
				if (RfidReader.replyMode==1) {
					byte[] frame = new byte[1];
					frame[0] = bt;
					
					listener.handleFrame(frame);
				}else{
					switch (mState) {
					
					case 0:
						if ((byte)0xA5 == bt) {
							mDataBuffer[0] = bt;
							mState++;
						}
						break;
					case 1:
						if (0x5A == bt) {
							mDataBuffer[1] = bt;
							mState++;
						}
						else{
							mState = 0;
						}
						// The checksum restarts here, so it covers only the length, type and
						// payload bytes.
						mChecksum = 0;
						break;
					case 2:
						// The byte is signed, so a high length byte from 1 to 0x7F drops the
						// frame.
						if (bt >= 1) {
							mState = 0;
						}
						else{
							mDataBuffer[2] = bt;
							mChecksum ^= bt;
							mDataCount = bt<<8;
							mState++;
						}
						
						break;
					case 3:
						mDataBuffer[3] = bt;
						mChecksum ^= bt;
						mDataCount += (bt & 0xFF);
						mState++;
						break;
					case 4:
						mDataBuffer[4] = bt;
						mState++;
						mChecksum ^= bt;
						mDataIndex = 0;
						break;
					default:
						// With length 9 there is one payload byte at index 5, the checksum at 6,
						// 0D at 7 and 0A at 8.
						if (mDataIndex < (mDataCount-8)) {
							mDataBuffer[5+mDataIndex] = bt;
							mChecksum ^= bt;
							mDataIndex++;
						}
						else if (mDataIndex==(mDataCount-8)) {
							if (mChecksum != bt) {
								mState = 0;
								mDataIndex = 0;
							}
							else{
								mDataBuffer[5+mDataIndex] = bt;
								mDataIndex++;
							}
						}
						
						else{
							if (mDataIndex==(mDataCount-7)) {
								if (bt != (byte)0x0D) {
									mState = 0;
									mDataIndex = 0;
								}else{
									mDataBuffer[5+mDataIndex] = bt;
									mDataIndex++;
								}
							}
							else {
								// Only 0A in the last position completes a frame; any other byte
								// returns the parser to state 0.
								if (mDataIndex==(mDataCount-6) && bt == (byte)0x0A) {
									mDataBuffer[5+mDataIndex] = bt;
									
									mResult = 1;
								}
								mState = 0;
								mDataIndex = 0;
							}
						}
						break;
					}
				
				byte[] pData = new byte[2048];
			
			if (1 == mResult) {
				if (mDataBuffer[4] == (byte)0x83) {
					// Type 0x83 frames shorter than 9 bytes carry no payload and are not
					// delivered.
					if (mDataCount < 9) {
						pData[0] = 0;
					}
					else{
						pData[0] = (byte)1;
						System.arraycopy(mDataBuffer, 0, pData, 1, mDataCount);
					}
				} 
				else{
					pData[0] = (byte)1;
					System.arraycopy(mDataBuffer, 0, pData, 1, mDataCount);
				}
				mResult = 0;
			}				
			else{
				pData[0] = 0;		
			}
			
			
			if (1 == pData[0]) {
				if (listener != null) {
					// The listener gets the whole frame from A5 to 0A, which is mDataCount bytes.
					byte[] frame = new byte[mDataCount];
			    	System.arraycopy(pData,1,frame,0,frame.length);
			    	listener.handleFrame(frame); //Invoke the listener
				}
			}
		  }
		}
			
		} //while loop
	}
	
	
	/**
	 * Attaches a new socket and resets the parser state. Old connections will
	 * be dropped if still open.
	 *
	 * @param socket the bluetooth socket to read from
	 * @param listener the receiver of the parsed frames
	 */
	public void open(BluetoothSocket socket,ReaderCallback listener) throws IOException {
		// Pausing first keeps run() from parsing or exiting while the old socket is closed and the
		// state is cleared.
		this.paused=true;
		close();
		this.mChecksum = 0;
		this.mWriteIndex=0;
		this.mReceiveIndex=0;
		this.mState = 0;
		this.mDataIndex = 0;
		this.mDataCount = 0;
		this.mResult = 0;
		Arrays.fill(mReceiveBuffer, (byte) 0);
		Arrays.fill(mDataBuffer, (byte) 0);
		this.socket = socket;
		this.listener = listener;
		this.input = socket.getInputStream();
		this.output = socket.getOutputStream();
		this.paused = false;
	}

	

}
