package com.nortenor.common.net;

import java.io.Serializable;

/**
 * Message Header 클래스 <br>
 * 
 */
public class Header implements Serializable, Cloneable {

    static final long serialVersionUID = 1L;

    // ======================================================================================================================
    //
    // 클래스 멤버 변수 정의
    //
    // ======================================================================================================================

    // 헤더 사이즈 정의
    public static final int HEADER_SIZE = 44; // 3 + 4*5 + 1*5 + 8*2 = 44

    // 커맨드 종류
    public static final int GET = 0;

    public static final int SET = 1;

    public static final int ADVICE = 2;

    public static final int UNADVICE = 3;

    public static final int INFO = 4;

    /**
     * These values are indexes into commandArray, so the array must keep the same order.
     */
    public static final int ACK = 5;

    // 커맨드를 텍스트로 표현
    public static final String[] commandArray = { "get", "set", "adv", "una", "inf", "ack" };

    // ======================================================================================================================
    //
    // 인스턴스 멤버 변수 정의
    //
    // ======================================================================================================================

    // 커맨드
    private String command = null;

    // 정보전송 (advice) 주기
    private int adviceTime;

    // Reply 필요여부 (0: Not required, 1: Required)
    private byte reply;

    // 상태 (Error code)
    private byte status;

    // 데이터 사이즈
    private int dataSize = 0;

    // ACK 주기
    private int ackInterval = 0;

    // SourceID
    private int sourceID = -1;

    // DestiantionID
    private int destinationID = -1;

    // Data Type
    private byte dataType = 0;

    // 예약필드 1
    private byte tc1 = 0;

    // 예약필드 2
    private byte tc2 = 0;

    // 전송시작시간 (for Timing)
    private long startTime = 0;

    // 전송끝시간 (for Timing)
    private long endTime = 0;

    // ======================================================================================================================
    //
    // 메소드 정의
    //
    // ======================================================================================================================

    /**
     * 현 객체가 유효한지 체크, command가 정의된 커맨드 중 하나인가를 체크<br>
     * @return 유효여부
     */
    public boolean isValid() {
        // Matching ignores case and null is invalid. "GET" is therefore valid, yet
        // getCommandIndex, which is case-sensitive, returns -1 for it.
        boolean result = true;
        if( command != null ) {

            // 커맨드 INDEX 찾기
            for( int i = 0; i < commandArray.length; i++ ) {
                if( command.equalsIgnoreCase(commandArray[i]) ) {
                    return true;
                } else {
                    if( result == true ) result = false;
                }
            }

        } else {
            result = false;
        }
        return result;
    }

    // 멤버 필드 접근 메소드

    // ===== Command =====

    /**
     * 커맨드 가져오기 <br>
     * @return String Command 값 (3바이트 String 값)
     */
    public String getCommand() {
        return command;
    }

    /**
     * 커맨드 INDEX 가져오기 <br>
     * @return int command index
     */
    public int getCommandIndex() {
        // Returns -1 for null or for text that does not exactly match an entry.
        int result = -1;
        for( int i = 0; i < commandArray.length; i++ ) {
            if( commandArray[i].equals(command) ) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 커맨드 설정 <br>
     * @param command 커맨드 INDEX
     */
    //@ modifies command
    public boolean setCommand(int command) {
        // An index out of range returns false and keeps the old command.
        if( command >= 0 && command < Header.commandArray.length ) {
            this.command = commandArray[command];
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts any text, including null. getBytes later copies exactly 3 bytes, so longer text is
     * cut, and null or shorter text throws there.
     */
    public boolean setCommand(String command) {
        this.command = command;
        return true;
    }

    // ===== Advice Time =====

    /**
     * 정보전송 (advice) 주기 설정 가져오기 <br>
     * @return int advice time
     */
    //@ returns \result = adviceTime
    public int getAdviceTime() {
        return adviceTime;
    }

    /**
     * 정보전송 (advice) 주기 설정 <br>
     * @param adviceTime advice time
     */
    //@ modifies adviceTime
    public boolean setAdviceTime(int adviceTime) {
        // A negative value is rejected and the old value kept.
        if( adviceTime >= 0 ) {
            this.adviceTime = adviceTime;
            return true;
        } else
            return false;
    }

    // ===== Reply =====

    /**
     * 선택적 response 정보 필요여부 설정 가져오기 <br>
     * @return byte reply (0: Not required, 1: Required)
     */
    public byte getReply() {
        return reply;
    }

    /**
     * 선택적 response 정보 필요여부 설정 <br>
     * @param reply (0: Not required, 1: Required)
     */
    public void setReply(byte reply) {
        // Any value other than 0 or 1 is stored as 0.
        if( reply >= 0 && reply <= 1 ) {
            this.reply = reply;
        } else {
            this.reply = 0;
        }
    }

    // ===== Status =====

    /**
     * 상태 (Error code) 설정 가져오기 <br>
     * @return byte status
     */
    public byte getStatus() {
        return status;
    }

    /**
     * 상태 (Error code) 설정 <br>
     * @param status 상태
     */
    public void setStatus(byte status) {
        this.status = status;
    }

    // ===== Data Size =====

    /**
     * 데이터 사이즈 설정 가져오기 <br>
     * @return int dataSize 데이터 사이즈 정보
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * 데이터 사이즈 설정 <br>
     * @param dataSize 데이터 사이즈 정보
     */
    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    // ===== ACK Interval =====

    /**
     * ACK 주기설정 가져오기 <br>
     * @return int ACK 주기
     */
    //@ ensures \result == ackInterval
    public int getAckInterval() {
        return ackInterval;
    }

    /**
     * ACK 주기설정 <br>
     * @param ackInterval ACK 주기
     */
    public void setAckInterval(int ackInterval) {
        this.ackInterval = ackInterval;
    }

    // ===== SourceID =====

    /**
     * Source ID 가져오기 <br>
     * @return int source id
     */
    //@ ensures \result == sourceID
    public int getSourceID() {
        return sourceID;
    }

    /**
     * Source ID set <br>
     * @param sourceID int source id
     */
    //@ modifies sourceID
    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    // ===== DestinationID =====

    /**
     * DestinationID 가져오기 <br>
     * @return int destinationID
     */
    //@ ensures \result == destinationID
    public int getDestinationID() {
        return destinationID;
    }

    public void setDestinationID(int destinationID) {
        this.destinationID = destinationID;
    }

    // ===== Data Type =====

    /**
     * Data Type 가져오기 <br>
     * @return byte Data Type
     */
    //@ ensures \result == dataType
    public byte getDataType() {
        return dataType;
    }

    /**
     * Data Type set <br>
     * @param dataType Data Type
     */
    //@ modifies dataType
    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    // ========= TC fields =========

    //@ ensures \result == tc1
    public byte getTC1() {
        return tc1;
    }

    public void setTC1(byte tc1) {
        this.tc1 = tc1;
    }

    //@ ensures \result == tc2
    public byte getTC2() {
        return tc2;
    }

    public void setTC2(byte tc2) {
        this.tc2 = tc2;
    }

    //@ ensures \result == startTime
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    //@ ensures \result == endTime
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    // Byte 변환 수행 메소드

    /**
     * Bytes 변환 <br>
     */
    //@ ensures \result instanceof byte[]
    public byte[] getBytes() {
        // Byte offsets: command 0-2, adviceTime 3-6, reply 7, status 8, dataSize 9-12, ackInterval
        // 13-16, sourceID 17-20, destinationID 21-24, dataType 25, tc1 26, tc2 27, startTime
        // 28-35, endTime 36-43. Ints and longs are big-endian.
        byte[] bytes = new byte[HEADER_SIZE];
        int pos = 0;
        // String.getBytes uses the platform default charset, so command must encode to at least 3
        // bytes.
        System.arraycopy(command.getBytes(), 0, bytes, pos, 3);
        pos += 3;
        System.arraycopy(DataConverter.intToBytes(adviceTime), 0, bytes, pos, 4);
        pos += 4;
        bytes[pos++] = reply;
        bytes[pos++] = status;
        System.arraycopy(DataConverter.intToBytes(dataSize), 0, bytes, pos, 4);
        pos += 4;
        System.arraycopy(DataConverter.intToBytes(ackInterval), 0, bytes, pos, 4);
        pos += 4;
        System.arraycopy(DataConverter.intToBytes(sourceID), 0, bytes, pos, 4);
        pos += 4;
        System.arraycopy(DataConverter.intToBytes(destinationID), 0, bytes, pos, 4);
        pos += 4;
        bytes[pos++] = dataType;
        bytes[pos++] = tc1;
        bytes[pos++] = tc2;
        System.arraycopy(DataConverter.longToBytes(startTime), 0, bytes, pos, 8);
        pos += 8;
        System.arraycopy(DataConverter.longToBytes(endTime), 0, bytes, pos, 8);
        pos += 8;
        return bytes;
    }

    /**
     * Bytes 변환
     */
    //@ requires dst != null
    //@ requires dst.length > 0
    //@ ensures \result == HEADER_SIZE
    //@ modifies dst
    public int getBytes(byte[] dst) {
        // Writes from index 0 of dst, which needs at least HEADER_SIZE bytes. The returned length
        // does not depend on dst.
        int pos = 0;
        System.arraycopy(command.getBytes(), 0, dst, pos, 3);
        pos += 3;
        System.arraycopy(DataConverter.intToBytes(adviceTime), 0, dst, pos, 4);
        pos += 4;
        dst[pos++] = reply;
        dst[pos++] = status;
        System.arraycopy(DataConverter.intToBytes(dataSize), 0, dst, pos, 4);
        pos += 4;
        System.arraycopy(DataConverter.intToBytes(ackInterval), 0, dst, pos, 4);
        pos += 4;
        System.arraycopy(DataConverter.intToBytes(sourceID), 0, dst, pos, 4);
        pos += 4;
        System.arraycopy(DataConverter.intToBytes(destinationID), 0, dst, pos, 4);
        pos += 4;
        dst[pos++] = dataType;
        dst[pos++] = tc1;
        dst[pos++] = tc2;
        System.arraycopy(DataConverter.longToBytes(startTime), 0, dst, pos, 8);
        pos += 8;
        System.arraycopy(DataConverter.longToBytes(endTime), 0, dst, pos, 8);
        pos += 8;
        return HEADER_SIZE;
    }

    // Byte 변환 수행 메소드

    /**
     * Bytes 설정 <br>
     */
    //@ modifies command
    //@ modifies adviceTime
    //@ modifies reply
    //@ modifies status
    //@ modifies dataSize
    //@ modifies ackInterval
    //@ modifies sourceID
    //@ modifies destinationID
    //@ modifies tc1
    //@ modifies tc2
    //@ modifies startTime
    //@ modifies endTime
    public boolean setBytes(byte[] src) {
        // Only null is rejected. A source shorter than HEADER_SIZE throws partway, after the
        // earlier fields are already overwritten. The command text is not validated here.
        if( src == null ) {
            return false;
        }
        int pos = 0;
        // Decodes with the platform default charset, which should match the one used by getBytes.
        command = new String(src, pos, 3);
        pos += 3;
        adviceTime = DataConverter.bytesToInt(src, pos);
        pos += 4;
        reply = src[pos++];
        status = src[pos++];
        dataSize = DataConverter.bytesToInt(src, pos);
        pos += 4;
        ackInterval = DataConverter.bytesToInt(src, pos);
        pos += 4;
        sourceID = DataConverter.bytesToInt(src, pos);
        pos += 4;
        destinationID = DataConverter.bytesToInt(src, pos);
        pos += 4;
        dataType = src[pos++];
        tc1 = src[pos++];
        tc2 = src[pos++];
        startTime = DataConverter.bytesToLong(src, pos);
        pos += 8;
        endTime = DataConverter.bytesToLong(src, pos);
        pos += 8;
        return true;
    }

    /**
     * 현 객체의 내용을 문자열로 표현
     */
    //@ ensures \result != null
    @Override
    public String toString() {
        // ackInterval, tc1, tc2 and the two times are left out.
        StringBuffer result = new StringBuffer();
        result.append("Command: ").append(command).append(",");
        result.append("adviceTime: ").append(adviceTime).append(",");
        result.append("reply: ").append(reply).append(",");
        result.append("status: ").append(status).append(",");
        result.append("dataSize: ").append(dataSize).append(",");
        result.append("sourceID: ").append(sourceID).append(",");
        result.append("destinationID: ").append(destinationID).append(",");
        result.append("dataType : ").append(dataType);
        return result.toString();
    }

    /**
     * 객체복사
     */
    //@ ensures \result != null
    @Override
    public Object clone() {
        // Every field is a primitive or a String, so copying the fields gives an independent copy
        // without super.clone.
        Header clone = new Header();

        clone.command = this.command;
        clone.adviceTime = this.adviceTime;
        clone.reply = this.reply;
        clone.status = this.status;
        clone.dataSize = this.dataSize;
        clone.ackInterval = this.ackInterval;
        clone.sourceID = this.sourceID;
        clone.destinationID = this.destinationID;
        clone.dataType = this.dataType;
        clone.tc1 = this.tc1;
        clone.tc2 = this.tc2;
        clone.startTime = this.startTime;
        clone.endTime = this.endTime;

        return clone;
    }
}
