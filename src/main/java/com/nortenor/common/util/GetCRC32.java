package com.nortenor.common.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * CRC32 checksum 값을 생성하는 클래스. <p>
 * 
 * 
 */
public class GetCRC32 {
	public GetCRC32() {
		super();
	}
    /**
     * 파라미터로 받은 파일명 해당 파일의 검증값을 구한다.
     * @param fileName 검증 대상 파일의 전체 경로를 포함한 이름
     * @return long 파일 검증값. 파일을 읽지 못하면 -1
     */
    public static long getCRC32Value(String fileName){
        Checksum cs = new CRC32();
        try
        {
            BufferedInputStream is =
                new BufferedInputStream
                (new FileInputStream(fileName)
                );
            // Calculate the CRC-32 for a file
            byte[] filebuf = new byte[32*1024];
            int length;
            while ((length=is.read(filebuf)) >= 0)
            {
                cs.update(filebuf, 0, length);
                                }
            is.close();
        }
        catch (IOException e) {System.err.println(e); return -1; }
        return  cs.getValue();
    }
    /**
     * 파라미터로 받은 데이터의 검증값을 구한다.
     * @param data
     * @return long 검증값
     */
    public static long getCRC32Value(byte[] data){
        Checksum cs = new CRC32();
        
        cs.update(data, 0, data.length);
        
        return  cs.getValue();
    }
}
