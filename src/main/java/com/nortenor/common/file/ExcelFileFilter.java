package com.nortenor.common.file;

/**
 * Class Name       :  ExcelFileFilter.java<br>
 * 설명             :  선택 가능한 Excel File 정보를 가지고 있는 Class</b><br>
 */
public class ExcelFileFilter extends CommonFileFilter {

	/** 타당한 파일 확장자 */
    public static final String EXTENSION = "xls";
    
    /** 파일별 Description */
    public static final String DESCRIPTION = "Excel 파일 ";

    /**
     * Passes the "xls" extension, without a dot, and its description to CommonFileFilter.
     */
    public ExcelFileFilter()
	{
    	super(EXTENSION, DESCRIPTION);
    }
}
