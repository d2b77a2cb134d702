package com.nortenor.common.net;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 네트워크를 통해서 전달되는 메시지 객체
 */
public class Message implements Serializable{
	/**
	 * Message 에 삽입할 Data 객체를 관리하는 Pool
	 */
	private static final DataPool		dataPool	= DataPool.getInstance();

	/**
	 * 데이터가 없는 더미 Message 를 생성한다.
	 */
	public static final Message getDummyMessage(){
		// Builds a header-only ACK message with a data count of 0; no data list is attached, so
		// getBytes() returns just the header bytes.
		Message message = new Message();
		Header header = new Header();
		header.setCommand( Header.ACK );
		message.setHeader( header );
		header.setDataSize( 0 );
		
		return message;
	}
	
	/**
	 * Protocol 의 Header 객체
	 */
	private Header header;
	
	/**
	 * Protocol 종속적인 데이터 객체의 List
	 */
	private List<Data> data;
	
	/**
	 * 이 Message 객체가 전송중인 경우, 해당 메시지의 전송 buffer 경계별 정보를 저장한다.
	 */
	private List<Integer> startIndices;
	
	/**
	 * 생성자
	 */
	public Message(){
		this.header = null;
		this.data = null;
		this.startIndices = new LinkedList<Integer>();
	}
	
	/**
	 * 생성자
	 * @param header - 메시지의 header 객체
	 */
	public Message( Header header ){
		// The data list stays null until addData() creates it.
		this.header = header;
		this.startIndices = new LinkedList<Integer>();
	}
	
	/**
	 * 유효한 메시지 객체인지 검사한다.
	 * @return 유효한 메시지이면 true, 아니면 false
	 */
	public boolean isValid(){
		// Only the header is checked; the data list may be null or empty.
		return null != this.header && this.header.isValid();
	}
	
	/**
	 * 이 객체의 header, data 를 null 로 설정한다.
	 */
	public void clear(){
		this.header = null;
		if( null != this.data ){
			this.data.clear();
		}
		this.data = null;
	}
	
	/**
	 * @return the header
	 */
	public Header getHeader() {
		return this.header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(Header header) {
		this.header = header;
	}

	/**
	 * @return the data
	 */
	public List<Data> getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(List<Data> data) {
		this.data = data;
		if( this.data != null ){
			// Keeps the header's data count equal to the list size. A header must already be set.
			this.header.setDataSize( this.data.size() );
		}else{
			this.header.setDataSize( 0 );
		}
	}
	
	/**
	 * Data 객체를 추가한다.
	 * @param data 추가할 Data 객체
	 */
	public void addData( Data data ){
		if( this.data == null ){
			this.data = new LinkedList<Data>();
		}
		this.data.add( data );
		// The count is rewritten after every add, so the header always matches the list.
		this.header.setDataSize( this.data.size() );
	}
	
	/**
	 * Data 객체를 제거한다.
	 * @param data 제거할 Data 객체
	 */
	public void removeData( Data data ){
		if( this.data != null ){
			this.data.remove( data );
			this.header.setDataSize( this.data.size() );
		}
	}
	
	/**
	 * 메시지를 주어진 buffer 에 기록한다.
	 * @return 기록된 길이
	 */
	public int getBytes( byte[] sendDataBuffer ){
		int length = 0;
		length += this.header.getBytes( sendDataBuffer );

		if( this.data != null && this.data.size() != 0 ){
			int size = this.data.size();
			for( int indexData = 0; indexData < size; indexData++ ){
				// Each Data writes at the running offset and returns its length, so the items
				// follow the header back to back.
				length += this.data.get( indexData ).getBytes( sendDataBuffer, length );
			}
		}
		
		return length;
	}
	
	/**
	 * @return 메시지를 byte array 로 변환하여 제공한다.
	 */
	public byte[] getBytes(){
		byte[] header = this.header.getBytes();
		byte[] data = null;

		if( this.data != null && this.data.size() != 0 ){
			int size = 0;
			int length = 0;

			size = this.data.size();
			for( int indexData = 0; indexData < size; indexData++ ){
				// The first pass sums the sizes so that the data array is allocated once, at its
				// exact length.
				length += this.data.get( indexData ).getSize();
			}

			data = new byte[length];

			int end = 0;
			for( int indexData = 0; indexData < size; indexData++ ){
				end += this.data.get( indexData ).getBytes( data, end );
			}

			// The header comes first, then the data. For example, a 44-byte header and two 10-byte
			// items give 64 bytes.
			byte[] tempData = new byte[header.length + data.length];
			System.arraycopy( header, 0, tempData, 0, header.length );
			System.arraycopy( data, 0, tempData, header.length, data.length );

			data = tempData;
		}else{
			// With no data, the header array itself is returned.
			data = header;
		}

		return data;
	}
	
	/**
	 * 주어진 byte array 를 Message 객체로 생성한다.
	 * @param receivedData 변환할 data
	 * @return 성공하면 true
	 */
	public boolean setBytes( byte[] receivedData ){
		boolean result = false;
		
		if( receivedData != null ){
			if( this.header == null ){
				this.header = new Header();
			}

			// The header is parsed first because it supplies TC1, which selects the Data kind, and
			// the declared item count.
			this.header.setBytes( receivedData );
			
			byte tc1 = this.header.getTC1();
			
			// 데이터는 44 byte 헤더 다음부터 시작한다.
			int startData = Header.HEADER_SIZE;
			int numberData = 0;
			Data d = null;

			numberData = this.header.getDataSize();
			
			// Stops at the declared count or at the end of the input, whichever comes first. A
			// trailing partial item is dropped and the result is still true.
			for( int indexData = 0; indexData < numberData && startData < receivedData.length; indexData++ ){
				d = dataPool.getData( tc1 );
				if( receivedData.length - startData < d.getSize() ){
					break;
				}
				d.setBytes( receivedData, startData );
				// Items are appended to any existing list. addData() resets the header count to
				// the number actually read.
				this.addData( d );
				startData += d.getSize();
			}
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 메시지를 전송할 수 있는 길이로 나누고, 그 개수를 return 한다.
	 * @param sendBufferSize - 전송 가능한 length
	 * @return 나누어진 개수
	 */
	public int getLength( int sendBufferSize ){
		int result = 0;
		int length = 0;

		result++;

		// Reset on every call, so getByteMessage() indices refer to this split.
		this.startIndices.clear();
		
		// Without a header the result is 1 and startIndices stays empty.
		if( this.header != null ){
			length = Header.HEADER_SIZE;
			if( this.data != null ){
				int size = this.data.size();

				// Placeholder for buffer 0. getByteMessage() does not read it.
				this.startIndices.add( 0 );

				for( int indexData = 0; indexData < size; indexData++ ){
					short dataSize = 0;

					try{
						dataSize = this.data.get( indexData ).getSize();
					}catch( Exception e ){
						e.printStackTrace();
						System.out.println( "problem has occurred." );
					}

					length += dataSize;

					// The item that passes the limit is counted again as the first item of the
					// next buffer, which has no header. Example with a 100-byte buffer, a 44-byte
					// header and 20-byte items: 64, 84, then 104, so the split is at index 2 and
					// counting restarts at 20.
					if( length > sendBufferSize ){
						this.startIndices.add( indexData );
						result++;
						indexData--;
						length = 0;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * send buffer size 에 맞는 message 를 buffer 에 기록한다.
	 * @param sendBufferIndex - send buffer index, 버퍼 크기는 미리 write thread 단에서 정해진다.
	 * @return buffer 에 기록된 길이
	 */
	public int getByteMessage( int sendBufferIndex, byte[] sendDataBuffer ){
		int dataSize = 0;
		int dataIndex = 0;
		int maxIndexData = 0;
		int bufferPosition = 0;

		// Buffer 0 carries the header and the items from index 0. Later buffers hold only items
		// and start at the index that getLength() recorded.
		if( sendBufferIndex == 0 ){
			this.header.getBytes( sendDataBuffer );
			bufferPosition = Header.HEADER_SIZE;
			
			if( this.data != null && this.data.size() > 0 ){
				maxIndexData = this.data.size();

				for( dataIndex = 0; bufferPosition < sendDataBuffer.length && dataIndex < maxIndexData; dataIndex++ ){
					dataSize = this.data.get( dataIndex ).getSize();
					// Stops before an item that does not fit, so the returned length can be
					// shorter than the buffer.
					if( sendDataBuffer.length - bufferPosition < dataSize ){
						break;
					}

					bufferPosition += this.data.get( dataIndex ).getBytes( sendDataBuffer, bufferPosition );
				}
			}
		}else{
			// getLength() must have been called first with the same buffer size.
			dataIndex = this.startIndices.get( sendBufferIndex ).intValue();
			
			for( ; bufferPosition < sendDataBuffer.length && dataIndex < this.data.size(); dataIndex++ ){
				dataSize = this.data.get( dataIndex ).getSize();
				if( sendDataBuffer.length - bufferPosition < dataSize ){
					break;
				}

				bufferPosition += this.data.get( dataIndex ).getBytes( sendDataBuffer, bufferPosition );
			}
		}
		
		return bufferPosition;
	}
	
	// transform to message from bytes
	public void addByteMessage( int bufferPosition, int messageSize, byte[] sendDataBuffer ){
		int startData = 0;

		// Position 0 means this buffer begins with the 44-byte header. Later buffers hold data
		// only.
		if( bufferPosition == 0 ){
			if( this.header == null ){
				this.header = new Header();
			}
			this.header.setBytes( sendDataBuffer );
			startData = Header.HEADER_SIZE;
		}
		
		byte tc1 = this.header.getTC1();
		
		Data d = null;
		try{
			for( ; startData < messageSize && startData < sendDataBuffer.length; ){
				d = dataPool.getData( tc1 );
				if( sendDataBuffer.length - startData < d.getSize() ){
					break;
				}
				d.setBytes( sendDataBuffer, startData );
				this.addData( d );
				startData += d.getSize();
			}
		}catch( Throwable t ){
			System.err.println( "받은 버퍼 크기 : " + sendDataBuffer.length );
			System.err.println( "받은 데이터 수 : " + messageSize );
			System.err.println( "시작 번지 : " + startData );
			t.printStackTrace();
		}
	}
	
	/**
	 * 디버깅용 출력
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		if( null == this.header ){
			// Returns null, not a string, when no header is set.
			return null;
		}
		
		StringBuffer buffer = new StringBuffer( this.header.toString() );
		
		if( this.data != null ){
			int size = this.data.size();
			for( int indexData = 0; indexData < size; indexData++ ){
				buffer.append( '\r' );
				buffer.append( '\n' );
				buffer.append( this.data.get( indexData ).toString() );
			}
		}
		
		return buffer.toString();
	}
}
