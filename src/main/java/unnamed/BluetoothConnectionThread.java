/*
 * Runs a blocking read loop on a connected Bluetooth socket and passes each chunk of bytes to a
 * ConnectionListener, while write sends string data out on the same socket. The constructor opens
 * both streams, run reads until isRun is cleared or a read fails, and closeStreams releases the
 * streams and the socket.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothConnectionThread extends Thread
{

	public BluetoothSocket _socket;
	public InputStream inputStream = null;
	public OutputStream outputStream = null;

	/**
	 * Volatile so that run sees a flag cleared from another thread. It is checked only between
	 * reads, so a blocked read ends the loop only once it returns or fails.
	 */
	public volatile boolean isRun = true;
	public ConnectionListener listener;

	public interface ConnectionListener
    {
		void onData(byte[] bData, int dwSize);
		void onError(com.dspread.xnpos.bluetoothUtil.d.a error);
	}

	public BluetoothConnectionThread(BluetoothSocket socket, ConnectionListener listener)
    {
		this._socket = socket;
		this.listener = listener;
		// If either stream cannot be opened, the socket is closed and CONNECTED_FAIL is passed to
		// d.c. inputStream is then null, so run fails on its first read and takes the error path.
		try
        {
			outputStream = _socket.getOutputStream();
			inputStream = _socket.getInputStream();
		} catch (Exception e1)
        {
			try
            {
				_socket.close();
			}
            catch (IOException e)
            {
				e.printStackTrace();
			}
			com.dspread.xnpos.bluetoothUtil.d.c(com.dspread.xnpos.bluetoothUtil.d.a.CONNECTED_FAIL);
			e1.printStackTrace();
		}
	}

	public void closeStreams()
    {
		if (inputStream != null)
        {
			try
            {
				inputStream.close();
			}
            catch (IOException e)
            {
				e.printStackTrace();
			}
			inputStream = null;
		}
		if (outputStream != null)
        {
			try
            {
				outputStream.close();
			}
            catch (IOException e)
            {
				e.printStackTrace();
			}
			outputStream = null;
		}
		if (_socket != null)
        {
			try
            {
				_socket.close();
			}
            catch (IOException e)
            {
				e.printStackTrace();
			}
			_socket = null;

		}
	}
	public void write(String content)
    {
		// An IOException from the write is dropped, so the caller gets no sign that the data was
		// not sent.
		byte[] buffer = ByteUtils.stringToBytes(content.toString());
		try
        {
			outputStream.write(buffer);
		}
        catch (IOException e)
        {
		}
	}

	@Override
	public void run()
    {
		int size = 0;
		while (true)
        {
			// A new buffer on each pass lets the listener keep the array it was given. Only the
			// first dwSize bytes hold data.
			byte[] data = new byte[1024];
			if (!isRun) {
				this.closeStreams();
				return;
			}
			try
            {
				// At end of stream read returns -1, and that is reported as a failure.
				size = inputStream.read(data);
				if (size < 0)
				{
					throw new IOException("end of stream");
				}
				this.listener.onData(data,size);
			}
            catch (Exception e)
            {
				com.dspread.xnpos.bluetoothUtil.d.a error = com.dspread.xnpos.bluetoothUtil.d.a.CONNECTED_FAIL;
				com.dspread.xnpos.bluetoothUtil.d.c(error);
				this.listener.onError(error);
				break;
			}
		}
	}
}
