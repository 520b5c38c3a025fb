/*
 * Runs a command and reply protocol with a device over a byte transport that subclasses supply
 * through openPort, close, writeBytes and readBytes. receiveCommand starts a ReceiveTask thread
 * that reads one frame into receivedPacket and sets packetReady, while the caller polls each
 * millisecond until that flag flips or its time limit ends. receiveCommandResult builds on it:
 * while replies carry 0x23 it sends poll frames, and on 0x36 it requests and joins payloads until
 * the command changes. The caller and the receive thread share state only through the instance
 * fields.
 */
package unnamed;

public abstract class PacketChannel {

	/**
	 * These static helpers let ReceiveTask reach the outer instance's fields; buildPacket makes
	 * one readBytes call through readPacket.
	 */
	public static PacketFrame buildPacket(PacketChannel packetChannel){
		return packetChannel.readPacket();
	}

	public static void setReceivedPacket(PacketChannel packetChannel,PacketFrame packetFrame){
		packetChannel.receivedPacket= packetFrame;
	}
	public static void setReady(PacketChannel packetChannel,boolean isReady){
		packetChannel.packetReady = isReady;
	}

	public static PacketFrame getReceivedPacket(PacketChannel packetChannel){
		return packetChannel.receivedPacket;
	}

	public static boolean isReady(PacketChannel packetChannel){
		return packetChannel.packetReady;
	}

	//发送指令
	public static final int CMD_START = 0x20;
	public static final int CMD_SEND_HEADER = 0x21;
	public static final int CMD_SEND_DATA = 0x22;
	public static final int CMD_FINISH = 0x23;
	public static final int CMD_RETRY = 0x24;
	public static final int CMD_POLL = 0x25;
	public static final int CMD_ABORT = 0x26;
	public static final int CMD_QUERY = 0x27;
	public static final int CMD_STATUS = 0x28;
	public static final int CMD_RESET = 0x29;

	public static final int STATUS_NONE = 0x00;
	public static final int STATUS_READY = 0x01;

	/**
	 * Written by the receive thread and polled by receiveCommand; because it is volatile and
	 * receivedPacket is written before it, the frame is visible once the flag reads true.
	 */
	public volatile boolean packetReady = false;       
	public boolean commandPending = false;
	public boolean timedOut = false;      
	/**
	 * extraTimeout is added, in seconds, to the waits in receiveCommandResult; timeout is only
	 * stored and returned here.
	 */
	public int extraTimeout = 5;
	public int timeout = 10;
	public PacketFrame receivedPacket = null;

	public static void sleepMillis(int milliseconds){
		// An interruption is printed and swallowed, so the sleep just ends early and the thread's
		// interrupt flag is left cleared.
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setTimeout(int timeout){
		this.timeout=timeout;
	}

	/**
	 * 连接Vpos机具
	 * @param port 通讯端口
	 */
	public abstract boolean openPort(String port);

	/**
	 * 关闭Vpos机具
	 */
	public abstract void close();

	/**
	 * 发送数据到Vpos
	 * @param bytes 待发送的数据
	 */
	public abstract void  writeBytes(byte[] bytes);

	/**
	 * 从Vpos读取返回的数据
	 */
	public abstract byte[] readBytes();

	/**
	 * 发送一个命令帧到Vpos
	 * @param command 发送的命令帧
	 */
	public void sendCommand(CommandFrame command){
		sendBytes(command.getBytes());
	}

	/**
	 * 发送一段字节数组
	 * @param bytes 待发送的数据
	 */
	public final void sendBytes(byte[] bytes){
		writeBytes(bytes);
	}

	/**
	 * 接收一条命令
	 * @param waitSeconds 等待接收的最长时间（秒）
	 * @return 接收到的命令帧
	 */
	public final PacketResult receiveCommand(int waitSeconds){
		System.out.println("receiveCommand");
		PacketResult packetResult = null;
		// Clears flags and the previous frame so that a stale packetReady or frame from an earlier
		// call is not taken as this reply.
		this.resetState();
		//接收线程
		Thread thread = new Thread(new ReceiveTask());
		thread.start();

		// Drops by one per 1 ms sleep; for example 5 seconds gives 5000 passes, and real time runs
		// longer because each sleep can overshoot.
		int timeCount = waitSeconds * 1000;

		while(!packetReady){
			timeCount--;
			sleepMillis(1);
			if (timeCount == 0 || isTimedOut()) {
				System.out.println("[Vpos] receiveCommand: timeout: "+isTimedOut()+", tie: "+timeCount);
				setTimedOut(true);
				// join waits for the reader thread to end, so it cannot set fields after this call
				// has returned null.
				thread.interrupt();
				//等待接收线程执行完毕
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("--------------receiveCommand-----------");
				return null;
			}
		}
		// An empty frame gives null; a bad checksum also gives null but sets commandPending, so
		// callers can tell the two cases apart.
		if(receivedPacket ==null||receivedPacket.getData().length == 0) {
			System.out.println("pppp");
			return null;
		}else {
			if(receivedPacket.isChecksumValid()){
				packetResult = new PacketResult(receivedPacket);
				setCommandPending(false);
			} else
				setCommandPending(true);
		}
		System.out.println("uc:"+packetResult);
		return packetResult;
	}

	public PacketResult receiveCommandResult(int waitSeconds){
		System.out.println("receiveCommandWaitResult" + waitSeconds);
		PacketResult packetResult = null;
		try {

			// For waitSeconds 10 with extraTimeout 5, this first reply may take up to 15 s, and
			// the loop below allows 15000 passes.
			packetResult = receiveCommand(extraTimeout+ waitSeconds);
			if(packetResult == null){
				return null;
			}

			setTimedOut(false);
			int timeCount = (waitSeconds+extraTimeout)*1000;
			/****二级应答数据接收过程*****/
			//轮询二级状态
			while(packetResult.getCommand() == 0x23){//状态为0x23时发送轮询指令，尝试接收二级应答
				timeCount--;
				sleepMillis(1);

				if (timeCount == 0 || isTimedOut())
					return null;
				sendCommand(new CommandFrame((byte)0x22, (byte)0, (byte)0, (byte)0x0f));
				//接收出错时不保留上一帧
				packetResult = null;
				packetResult=receiveCommand(13+extraTimeout);

				if(packetResult != null){
					continue;
				}
				else{
					sendCommand(new CommandFrame((byte)0x22, (byte)0, (byte)0, (byte)0x02));
					packetResult=receiveCommand(2);
					break;
				}

			}
			if(packetResult == null){
				return null;
			}
			else if(packetResult.getCommand() == 0x36){
				int dataLen,offset;
				offset=0;

				byte p1 = packetResult.getParamOne();
				byte p2 = packetResult.getParamTwo();
				byte localReceivedBuffer[] = new byte[20480];
				if (packetResult.getLength() < 0 || packetResult.getLength() > localReceivedBuffer.length) {
					return null;
				}
				System.arraycopy(packetResult.getBytes(0,packetResult.getLength()), 0, localReceivedBuffer, 0, packetResult.getLength());
				offset += packetResult.getLength();
				System.out.println("Vpos: read>>: "+ hex.toHexString(packetResult.getBytes(0,packetResult.getLength())));

				// Each pass here also waits for a reply, so this counter limits the number of
				// continuation requests rather than measuring milliseconds.
				timeCount = 15000;
				while(packetResult.getCommand()== 0x36){//状态为0x36时继续读取数据
					timeCount--;
					sleepMillis(1);

					if (timeCount == 0 || isTimedOut()) {
						return null;
					}

					sendCommand(new CommandFrame((byte)0x36, (byte)0, (byte)0, (byte)0x0f));

					//接收出错时不保留上一帧
					packetResult = null;
					packetResult=receiveCommand(15+extraTimeout);
					if(packetResult != null){
						if (packetResult.getLength() < 0 || packetResult.getLength() > localReceivedBuffer.length - offset) {
							return null;
						}
						System.arraycopy(packetResult.getBytes(0,packetResult.getLength()), 0, localReceivedBuffer, offset, packetResult.getLength());
						offset += packetResult.getLength();
					}
					else{
						return null;
					}

				}
				// The joined payload, for example three 1000-byte frames giving 3000 bytes, is
				// rewrapped as a 0x24 frame carrying the first frame's p1 and p2 and a new
				// checksum, and it replaces receivedPacket.
				if(packetResult != null){
					dataLen = offset;
					byte receivedBuffer[] = new byte[dataLen];
					System.arraycopy(localReceivedBuffer, 0, receivedBuffer, 0, dataLen);
					receivedPacket = new PacketFrame(20480);
					receivedPacket.setCommand((byte)0x24);
					receivedPacket.setParamOne((byte)p1);
					receivedPacket.setParamTwo((byte)p2);
					receivedPacket.setParamThree((byte)0x0f);
					receivedPacket.setPayload(receivedBuffer);
					receivedPacket.updateChecksum();
					packetResult = new PacketResult(receivedPacket);

				}
			}
		} catch (Exception e) {
			// Any exception is printed and the last packetResult, possibly null, is returned.
			e.printStackTrace();
		}
		return packetResult;
	}

	public void setCommandPending(boolean pending){
		commandPending=pending;
	}

	public boolean isCommandPending(){
		return commandPending;
	}

	public boolean isTimedOut() {
		return timedOut;
	}

	public void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

	public final void resetState() {
		setTimedOut(false);
		receivedPacket = null;
		setCommandPending(false);
		packetReady = false;
	}

	public final PacketFrame readPacket() {
		byte[] receivedData = readBytes();
		PacketFrame packet = new PacketFrame(receivedData);
		return packet;
	}

	public int getTimeout(){
		return this.timeout;
	}

	/**
	 * A new instance runs on its own thread for each receiveCommand call; an exception leaves
	 * packetReady false, so the caller ends at its time limit.
	 */
	public class ReceiveTask implements Runnable{

		@Override
		public void run() {
			System.out.println("run========");
			try {
				// 把数据读到缓冲区
				setReceivedPacket(PacketChannel.this,buildPacket(PacketChannel.this));
				setReady(PacketChannel.this,true);
				System.out.println("p"+ getReceivedPacket(PacketChannel.this)+" receivePacketOk:"+isReady(PacketChannel.this));
			}
			catch (Exception e){
				e.printStackTrace();
			}

		}
	}

}
