package com.nortenor.common.file;

/**
 <b>프로그램명       :  </b>CsvFileFilter.java<br>
 <b>설명             :  선택 가능한 Csv File 정보를 가지고 있는 Class</b><br>
 */
public class CsvFileFilter extends CommonFileFilter {

	/** 타당한 파일 확장자 */
    public static final String EXTENSION = "csv";
    
    /** 파일별 Descripion */
    public static final String DESCRIPTION = "콤마분리 워크시트";

    /**
     * Passes the "csv" extension, without a dot, and its description to CommonFileFilter.
     */
    public CsvFileFilter() {
    	super(EXTENSION, DESCRIPTION);
    }
}
