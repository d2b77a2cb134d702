/*
 * A Data type holding one int as 4 bytes through DataConverter, which the network tests send in
 * SET messages. Loading the class registers TYPE with DataPool. message() builds a SET header from
 * source 3 to destination 9, with TC1 set to TYPE and one IntData per value, and values() reads
 * the ints back out of a received message.
 */
package com.nortenor.common.net;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A caller's Data type: one big-endian int. */
public class IntData implements Data {
    public static final byte TYPE = 7;

    static {
        DataPool.getInstance().addDataType(TYPE, new IntData(), false);
    }

    int value;

    public IntData() {
    }

    public IntData(int value) {
        this.value = value;
    }

    public boolean isValid() {
        return true;
    }

    public byte[] getBytes() {
        return DataConverter.intToBytes(value);
    }

    public short getBytes(byte[] bytes, int offset) {
        DataConverter.intToBytes(value, bytes, offset);
        return 4;
    }

    public boolean setBytes(byte[] bytes, int offset) {
        value = DataConverter.bytesToInt(bytes, offset);
        return true;
    }

    public short getSize() {
        return 4;
    }

    public void free() {
    }

    public Data newInstance() {
        return new IntData();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(value);
    }

    public void readExternal(ObjectInput in) throws IOException {
        value = in.readInt();
    }

    public String toString() {
        return String.valueOf(value);
    }

    /** A SET message of the given values. */
    static Message message(int... values) {
        Header header = new Header();
        header.setCommand(Header.SET);
        header.setTC1(TYPE);
        header.setSourceID(3);
        header.setDestinationID(9);
        Message message = new Message(header);
        for (int v : values) {
            message.addData(new IntData(v));
        }
        return message;
    }

    static int[] values(Message message) {
        // A message with no data gives an empty array. Any item that is not an IntData throws
        // ClassCastException.
        return message.getData() == null ? new int[0]
            : message.getData().stream().mapToInt(d -> ((IntData) d).value).toArray();
    }
}
