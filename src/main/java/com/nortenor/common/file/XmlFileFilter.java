package com.nortenor.common.file;

/**
 * Class Name       :  XmlFileFilter.java<br>
 * 설명             :  선택 가능한 xml File 정보를 가지고 있는 Class</b><br>
 */
public class XmlFileFilter extends CommonFileFilter {

	/** 타당한 파일 확장자 */
    public static final String EXTENSION = "xml";
    
    /** 파일별 Description */
    public static final String DESCRIPTION = "XML 파일";

    /**
     * Passes the "xml" extension, without a dot, and its description to CommonFileFilter.
     */
    public XmlFileFilter(){
    	super(EXTENSION, DESCRIPTION);
    }
}
