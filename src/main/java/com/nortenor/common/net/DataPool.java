/*
 * Keeps a pool of reusable Data objects for each byte type code, shared through one lazily created
 * instance. A type must first be registered with addDataType, which stores a prototype object and
 * its class in lookup tables for both directions. It also creates the type's queue, optionally
 * pre-filled with initSize copies from the prototype's newInstance. getData hands out a pooled
 * object, or makes a new one when the queue is empty. freeData returns objects to the queue while
 * it holds fewer than maxSize. findDataType maps an object back to its type code through its
 * runtime class.
 */
package com.nortenor.common.net;

import java.util.Hashtable;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DataPool {
    /**
     * Pre-fill count passed to the constructor by getInstance. A later setInitSize affects only
     * types registered after the call.
     */
    public static final int INIT_SIZE = 1000;

    public static final int MAX_SIZE = 10000;

    private static DataPool singleton = null;

    /**
     * Hashtable methods are synchronized one call at a time, but a check followed by a separate
     * get or poll is not atomic; getData deals with this case.
     */
    private Hashtable< Byte, BlockingQueue< Data > > dataPoolTable;

    private Hashtable< Byte, Class > dataClassTable;

    /**
     * Reverse of dataClassTable. addDataType refuses a duplicate type code but not a duplicate
     * class, so registering the same class twice makes findDataType return the later code.
     */
    private Hashtable< Class, Byte > dataTypeTable;

    /**
     * Prototype objects; makeData and initDataPool make new objects by calling newInstance on
     * them.
     */
    private Hashtable< Byte, Data > originObjectTable;

    private int initSize;

    private int maxSize;

    /**
     * The method is synchronized, so concurrent first calls still create only one pool.
     */
    public static synchronized DataPool getInstance() {
        if( null == singleton ) {
            singleton = new DataPool(INIT_SIZE);
        }
        return singleton;
    }

    private DataPool(int initSize) {
        this.initSize = initSize;
        this.dataPoolTable = new Hashtable< Byte, BlockingQueue< Data > >(10);
        this.dataClassTable = new Hashtable< Byte, Class >(10);
        this.dataTypeTable = new Hashtable< Class, Byte >(10);
        this.originObjectTable = new Hashtable< Byte, Data >();
    }

    /**
     * Returns null when no prototype is registered for the type.
     */
    private Data makeData(byte type) {
        Data result = null;
        if( this.originObjectTable.containsKey(type) ) {
            result = this.originObjectTable.get(type).newInstance();
        }
        return result;
    }

    /**
     * With initSize 0 or negative the loop adds nothing and the size check skips the put, so the
     * type has no queue. getData then falls back to the class's no-argument constructor.
     */
    private void initDataPool(byte type) {
        BlockingQueue< Data > tempQueue = new LinkedBlockingQueue< Data >();
        for( int i = 0; i < initSize; i ++ ) {
            tempQueue.offer(this.originObjectTable.get(type).newInstance());
        }
        if( ( null != tempQueue ) && ( tempQueue.size() > 0 ) ) {
            this.dataPoolTable.put(type, tempQueue);
        }
    }

    public int getInitSize() {
        return initSize;
    }

    public void setInitSize(int initSize) {
        this.initSize = initSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * freeData keeps a returned object only while the queue holds fewer than this value. The
     * field's default is 0, so until this setter is called no returned object is pooled.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 데이터 풀에 포함될 객체를 등록합니다.<br>
     * 
     * @param type 객체의 타입 값
     * @param data 등록할 객체
     * @param flag true이면 초기 크기만큼 풀을 미리 채웁니다.
     * @return 등록성공여부 (같은 type을 가진 두개이상의 객체를 등록하는 것은 허용하지 않습니다.)
     */
    public boolean addDataType(byte type, Data data, boolean flag ) {
        boolean result = false;
        // A null object or an already registered type code returns false and changes no table.
        if( ( null != data ) && ( !this.originObjectTable.containsKey(type) ) ) {
            dataClassTable.put(type, data.getClass());
            dataTypeTable.put(data.getClass(), type);
            this.originObjectTable.put(type, data);
            if( flag ) {
                this.initDataPool(type);
            } else {
                // Without pre-filling, an empty queue is still created so that later freeData
                // calls have somewhere to put objects.
                this.dataPoolTable.put(type, new LinkedBlockingQueue< Data >());
            }

            result = true;
        }
        return result;
    }

    /**
     * 해당 타입의 Data를 가져온다.
     * 
     * @return 데이터 객체
     */
    public Data getData(byte type) {
        Data result = null;

        // The class table serves as the registration check. An unregistered type prints a message
        // and returns null.
        if( null != dataClassTable.get(type) ) {
            // An empty queue is bypassed, and a fresh object is made from the prototype.
            if( null != this.dataPoolTable.get(type) && this.dataPoolTable.get(type).isEmpty() ) {
                result = this.makeData(type);
            } else {
                BlockingQueue< Data > tempQueue = this.dataPoolTable.get(type);
                try {
                    if( null == tempQueue ) {
                        System.out.println(dataClassTable.get(type) + "[" + type + "] 의 데이터 풀이 초기화되지 않았습니다.");
                        // A type without a queue is built through its class's no-argument
                        // constructor. Any exception is printed, and result stays null.
                        result = ( Data )dataClassTable.get(type).newInstance();
                    } else if( !tempQueue.isEmpty() ) {
                        result = tempQueue.poll();
                        // Another caller may have taken the last pooled object after the check.
                        if( null == result ) {
                            result = this.makeData(type);
                        }
                    } else {
                        // Reached when the queue exists but has emptied between the isEmpty check
                        // above and this one.
                        result = ( Data )dataClassTable.get(type).newInstance();
                    }
                } catch ( Exception exception ) {
                    exception.printStackTrace();
                }
            }
        } else {
            System.out.println("등록되지 않은 데이터를 요청했습니다. type -> " + type);
        }
        return result;
    }

    /**
     * 해당 타입의 Data를 반납한다.
     */
    public void freeData(byte type, Data data) {
        // Objects are dropped rather than pooled once the queue holds maxSize or more, or when the
        // type has no queue.
        Queue< Data > queue = this.dataPoolTable.get(type);
        if( ( null != queue ) && ( queue.size() < this.maxSize ) ) {
            queue.offer(data);
        }
    }

    /**
     * 해당 타입의 Data를 반납한다.
     */
    public void freeData(Data data) {
        // An unregistered class maps to -1, which has no queue unless something was registered
        // under -1, so the object is dropped.
        this.freeData(findDataType(data), data);
    }

    /**
     * 해당 타입의 Data를 반납한다.
     */
    public void freeData(byte type, List< Data > list) {
        BlockingQueue< Data > queue = this.dataPoolTable.get(type);
        // The whole list is accepted or rejected together. Example: with maxSize 10, a queue of 4
        // and a list of 6 sum to 10, which is not below 10, so nothing is added.
        if( ( null != queue ) && ( null != list ) && ( list.size() > 0 ) && ( ( queue.size() + list.size() ) < this.maxSize ) ) {
            this.dataPoolTable.get(type).addAll(list);
        }
    }

    /**
     * 해당 데이터 클래스 타입을 주어진 객체를 통해서 알아낸다.
     * 
     * @param data 데이터 객체
     * @return 데이터 클래스 타입값
     */
    public byte findDataType(Data data) {
        // Returns -1 when data is null or its class is unregistered, so a type actually registered
        // under -1 cannot be told apart from these cases.
        byte result = -1;
        if( null != data ) {
            Class dataClass = data.getClass();
            if( null != dataTypeTable.get(dataClass) ) {
                result = dataTypeTable.get(dataClass).byteValue();
            }
        }
        return result;
    }
}
