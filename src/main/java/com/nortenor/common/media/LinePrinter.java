package com.nortenor.common.media;

import com.nortenor.common.communication.CommPortAdapter;

import gnu.io.CommPort;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Worker thread that writes queued strings to a comm port. print() queues text and wakes the
 * thread, and run() drains the queue to the port.
 */
public class LinePrinter extends Thread implements Serializable, Cloneable {
  private String printerName = null;
  private int portType = -1;
  private CommPortAdapter adapter = null;

  private boolean shouldRun = false;
  private boolean isTerminate = false;
  private transient CommPort commPort;
  private transient OutputStream outputStream ;
  private transient Vector printData = null;
  
  private boolean debug = true;

	public LinePrinter() {
		printData = new Vector();
	}
	
	/**
	 * @param adapter
	 */
	public LinePrinter(CommPortAdapter adapter) {
		printData = new Vector();
		this.adapter = adapter;
	}
	
	/**
	 * @return
	 */
	public String getPrinterName() {
		return printerName;
	}

	/**
	 * @param printerName
	 */
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	/**
	 * @return
	 */
	public CommPortAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @param adapter
	 */
	public void setAdapter(CommPortAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * @param eventString
	 */
	public void print(String eventString) {
		// Null strings are dropped. The lock is shared with run(), so a print() call waits while
		// run() is draining the queue.
		synchronized (printData) {
			if(eventString != null){
				printData.add(eventString);
			}
		}		
		// Wakes run() when it is blocked in isShouldRun() waiting for work.
		setShouldRun(true);
	}

	public void run(){
		String eventString = null;
		// Blocks until the port opens, so outputStream is set before the first write.
		openPrinter();
		while(!isTerminate()){
			if(isShouldRun()){
				boolean isFailed = false;
				synchronized(printData){
					// The queue is drained while the lock is held. A string is removed before it is
					// written, so a failed write loses that string.
					while(!isFailed && !printData.isEmpty() && (eventString = (String)printData.remove(0)) != null){
						try{
							// Encodes with the platform default charset.
							outputStream.write(eventString.getBytes());
						}catch(Exception e){
							System.err.println(e +" 이벤트를 출력하는 중에 에러발생");
							if(outputStream != null){
								closeStream();
							}
							if(commPort != null){
								commPort.close();
							}
							isFailed = true;
						}
					}
					// Clears the flag so the next loop pass waits for the next print(). After a
					// failure it stays set, so the rest of the queue is printed once reopened.
					if(!isFailed){
						setShouldRun(false);
					}
				}
				// Reopening can take repeated 10-second waits, so it runs with printData
				// unlocked and print() callers do not block.
				if(isFailed){
					openPrinter();
				}
			}
		}
	}

	/**
	 * 연결될 때까지 10초 간격으로 프린터 포트 연결을 재시도한다.
	 * 
	 * @return
	 */
	private boolean openPrinter(){
		boolean isConnected = false;
		while(!isConnected){
			try{				
				adapter.initializePort();
				commPort = adapter.getCommPort();
				openStream();
				outputStream.write('\n');
				isConnected = true;
			}catch(Exception e1){
				System.err.println(e1 + " printer와 연결하는 중 에러가 발생했습니다.");
				try {
					if(outputStream != null)
						outputStream.close();
					if(commPort != null)
						commPort.close();
					// Waits 10000 ms between attempts. If a close throws IOException, the wait is
					// skipped and the next attempt comes at once.
					Thread.sleep(10000);
				} catch (InterruptedException e){
					System.err.println("연결 시도 중 Interrupt가 발생했습니다.");
				} catch (IOException ex) {
					System.err.println("outputStream.close()에서 IOException 발생");
				}
			}
		}
		return isConnected;
	}

	/**
	 * @param shouldRun The shouldRun to set.
	 */
	synchronized public void setShouldRun(boolean shouldRun) {
		if(this.shouldRun != shouldRun){
			this.shouldRun = shouldRun;
			
			if(this.shouldRun == true){
				notify();
			}
		}
	}
  
   /*
    * Returns shouldRun.
    */
  synchronized public boolean isShouldRun() {
    try{
      if(!shouldRun && !isTerminate){
        wait();
      }
    }catch(InterruptedException ie){
      System.out.println(this.getName() + ":");
      ie.printStackTrace();
    }
    return shouldRun;
  }
  
	/**
	 * @throws IOException
	 */
	private void openStream() throws IOException{
		outputStream = commPort.getOutputStream();
	}
	
	private void closeStream(){
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			outputStream = null;
		}
	}
  
  /**
   * @return Returns the isTerminate.
   */
  synchronized public boolean isTerminate() {
    return (isTerminate);
  }
  /**
   * isTerminate를 true로 설정함. isShouldRun()에서 대기 중인 thread를 깨운다.
   */
  synchronized public void terminate() {
    isTerminate = true;
    notify();
  }
  
  /*=================================================================================
   *  Implements Cloneable methods
   *=================================================================================*/
  
  /**
   * adapter를 clone하여 반환한다.
   */
  public Object clone(){
  	// Only the adapter is carried over, as a clone. printerName and portType keep their defaults.
  	return new LinePrinter((CommPortAdapter)adapter.clone());
  }
  
  /*=================================================================================
   *  Implements Serializable methods
   *=================================================================================*/
  
  private void readObject(ObjectInputStream inStream) {
  	try{
  		printerName = (String)inStream.readObject();
  		portType = inStream.readInt();
  		adapter = (CommPortAdapter)inStream.readObject();
  		printData = new Vector();
  	}catch(Exception e){
  		e.printStackTrace();
  	}
  }
  
  /**
   * The write order must match readObject().
   */
  private void writeObject(ObjectOutputStream outputStream){
  	try {
			outputStream.writeObject(printerName);
			outputStream.writeInt(portType);
			outputStream.writeObject(adapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
  }
  
  /** 
   * printerName을 반환한다.
   */
  public String toString(){
		// Returns null when no name has been set.
		if(this.printerName == null && debug){
			System.out.println("PrinterName이 null이여서는 안됩니다.");
		}
		return printerName;
  }
}
