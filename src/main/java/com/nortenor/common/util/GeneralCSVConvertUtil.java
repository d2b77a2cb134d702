package com.nortenor.common.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Common csv file convert methods. <code>java.awt.geom</code> GeneralPath,
 * Rectangle2D.Double classes.
 * 
 */
public class GeneralCSVConvertUtil {
	/** 개체와 긴 개소 토큰으로 구분하는 상수 **/
	public static final String COLON = ":";
	/** 개체와 긴 개소 토큰으로 구분하는 상수 **/
	public static final String SEMICOLON = ";";
	/** Red Green Blue 값을 구분하는 토큰 상수 **/
	public static final String UNDERBAR = "_";
	
	/** , 토큰으로 구분하는 상수 **/
	public static final String COMMA = ",";
	/** 빈 문자 ('') **/
	public static final String EMPTY_STRING = "";

	public GeneralCSVConvertUtil() {
		super();
	}
	/**
	 * null 값이거나 trim 후의 결과가 빈 문자인지 판단한다.
	 * @param str null 값이거나 trim 후의 결과가 빈 문자인지 판단할 문자열.
	 * @return boolean null 값이거나 trim 후의 결과가 빈 문자가 아니면 <code>true</code>
	 */
	public static boolean isValidToken(String str){
		return !((null == str ) || (str.trim().isEmpty())); 
	}
	/**
	 * java.awt.geom.Rectangle2D Class String 값으로 부터 생성.
	 * @param rect_Str double 값들을 토큰(":")으로 연결한 문자 [x:y:width:height] 
	 * @return java.awt.geom.Rectangle2D.Double
	 * @throws Exception
	 */
	public static Rectangle2D.Double convertRect2DDouble(String rect_Str) throws Exception{
		String[] tokens = StringUtils.split(rect_Str, COLON);
		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		rectangle.x = Double.parseDouble(tokens[0]);
		rectangle.y = Double.parseDouble(tokens[1]);
		rectangle.width = Double.parseDouble(tokens[2]);
		rectangle.height = Double.parseDouble(tokens[3]);
		return (rectangle );
	}
	/**
	 * java.awt.geom.Rectangle2D.Double String 값 생성.
	 * @param rect Rectangle2D.Double
	 * @return [x:y:width:height] 형태의 String 
	 * @throws Exception
	 */
	public static String convertRect2DDouble(Rectangle2D.Double rect) throws Exception{
		StringBuffer buffer = new StringBuffer();
		buffer.append(rect.x).append(COLON);
		buffer.append(rect.y).append(COLON);
		buffer.append(rect.width).append(COLON);
		buffer.append(rect.height);
		return ( buffer.toString() );
	}
	/**
	 * java.awt.Rectangle Class String 값으로 부터 생성.
	 * @param rect_Str int 값들을 토큰(":")으로 연결한 문자 [x:y:width:height] 
	 * @return java.awt.Rectangle
	 * @throws Exception
	 */
	public static Rectangle convertRect(String rect_Str) throws Exception{
		String[] tokens = StringUtils.split(rect_Str, COLON);
		Rectangle rectangle = new Rectangle();
		rectangle.x = Integer.parseInt(tokens[0]);
		rectangle.y = Integer.parseInt(tokens[1]);
		rectangle.width = Integer.parseInt(tokens[2]);
		rectangle.height =Integer.parseInt(tokens[3]);
		return (rectangle );
	}
	/**
	 * java.awt.Rectangle String 값 생성.
	 * @param rectangle Rectangle.
	 * @return [x:y:width:height] 형태의 String 
	 * @throws Exception
	 */
	public static String convertRect(Rectangle rectangle) throws Exception{
		StringBuffer buffer = new StringBuffer();
		buffer.append(rectangle.x ).append(COLON);
		buffer.append(rectangle.y ).append(COLON);
		buffer.append(rectangle.width ).append(COLON);
		buffer.append(rectangle.height );
		return ( buffer.toString() );
	}

	/**
	 * 문자열을 토큰(_)으로 잘라 RGB 값을 이용하여 Color 생성.
	 * @param color_String RGB 값을 가진 문자열 ("R_G_B" 형태)
	 * @return java.awt.Color
	 */
	public static Color convertColor(String color_String) throws Exception{
		if (!(isValidToken(color_String))) {
			return ( null);
		}
		String[] tokens = StringUtils.split(color_String, UNDERBAR);
		
		return (new Color(Integer.parseInt(tokens[0]),Integer.parseInt(tokens[1]),Integer.parseInt(tokens[2]) ));
	}
	
	/**
	 * Color 객체의 RGB 값을 문자열로 생성한다.
	 * @param color RGB 값을 얻기 위한 Color 객체.
	 * @return RGB 값 문자열 ("R_G_B" 형태)
	 */
	public static String convertColor(Color color){
		if (null == color) {
			return ( EMPTY_STRING );
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(color.getRed()).append(UNDERBAR);
		buffer.append(color.getGreen()).append(UNDERBAR);
		buffer.append(color.getBlue());
		return ( buffer.toString() );
	}

	/**
	 * boolean 배열 문자열로부터 Boolean 배열 생성.
	 * 
	 * @param boolean_array_string
	 *            boolean형 배열을 토큰(:)으로 연결한 문자셋 ("true:false:false..." 형태)
	 * @return boolean형 배열
	 */
	public static boolean[] convertBooleanArray( String boolean_array_string) throws Exception {
		if (!(isValidToken(boolean_array_string))) {
			return (null);
		}
		String[] tokens = StringUtils.split(boolean_array_string, COLON);
		boolean[] booleans = new boolean[tokens.length];
		for ( int ii=0; ii < booleans.length ; ii ++ ){
			booleans[ii] = Boolean.parseBoolean(tokens[ii]);
		}
		return (booleans);
	}
	/**
	 * boolean형 배열을 토큰(:) 문자열로 표현한다.
	 * @param booleans boolean 배열.
	 * @return boolean형 배열을 토큰(:)으로 연결한 문자셋 ("true:false:false..." 형태)
	 */
	public static String convertBooleanArray(boolean[] booleans){
		if (null == booleans || booleans.length == 0) {
			return ( EMPTY_STRING);
		}
		StringBuffer buffer = new StringBuffer();
		for ( int ii=0; ii < (booleans.length - 1) ; ii ++ ){
			buffer.append(booleans[ii]).append(COLON);
		}
		buffer.append(booleans[(booleans.length - 1)] );
		
		return ( buffer.toString() );
	}
	/**
	 * double 배열 문자열로 부터 double 형 배열 생성.
	 * @param double_array_string double형 배열을 토큰(:)으로 연결한 문자셋 ("12.123:12.12:2.34..." 형태)
	 * @return double형 배열
	 */
	public static double[] convertDoubleArray( String double_array_string) throws Exception {
		if (!(isValidToken(double_array_string))) {
			return (null);
		}
		String[] tokens = StringUtils.split(double_array_string, COLON);
		double[] doubles = new double[tokens.length];
		for ( int ii=0; ii < doubles.length ; ii ++ ){
			doubles[ii] = Double.parseDouble(tokens[ii]);
		}
		return (doubles);
	}

	/**
	 * double 배열을 토큰(:) 문자열로 표현한다.
	 * @param doubles double[] 배열.
	 * @return double형 배열을 토큰(:)으로 연결한 문자셋 ("12.123:12.12:2.34..." 형태)
	 */
	public static String convertDoubleArray(double[] doubles){
		if (null == doubles || doubles.length == 0) {
			return ( EMPTY_STRING);
		}
		StringBuffer buffer = new StringBuffer();
		for ( int ii=0; ii < (doubles.length - 1) ; ii ++ ){
			buffer.append(doubles[ii]).append(COLON);
		}
		buffer.append(doubles[(doubles.length - 1)] );
		
		return ( buffer.toString() );
	}
	
	/**
	 * Convert GeneralPath from string.
	 * @param path_String
	 *            java.awt.geom.GeneralPath 정보를 가진 문자열.
	 * @return java.awt.geom.GeneralPath 생성.
	 */
	public static GeneralPath convertGeneralPath(String path_String) {
		if (!(isValidToken(path_String))) {
			return (null);
		}
		float x1, y1, x2, y2, x3, y3;
		GeneralPath path = new GeneralPath();
		String[] segments = StringUtils.split(path_String, ')');

		for (int ii = 0; ii < (segments.length - 1); ii++) {
			if ((segments[ii] != null) && (segments[ii].length() > 0)) {
				// remove first open Parentheses
				segments[ii] = segments[ii].substring(1);
				String[] nums = StringUtils.split(segments[ii], COLON);

				switch (Integer.parseInt(nums[0])) {
				case PathIterator.SEG_MOVETO:
					x1 = Float.parseFloat(nums[1]);
					y1 = Float.parseFloat(nums[2]);
					path.moveTo(x1, y1);
					break;
				case PathIterator.SEG_LINETO:
					x1 = Float.parseFloat(nums[1]);
					y1 = Float.parseFloat(nums[2]);
					path.lineTo(x1, y1);
					break;
				case PathIterator.SEG_QUADTO:
					x1 = Float.parseFloat(nums[1]);
					y1 = Float.parseFloat(nums[2]);
					x2 = Float.parseFloat(nums[3]);
					y2 = Float.parseFloat(nums[4]);
					path.quadTo(x1, y1, x2, y2);
					break;
				case PathIterator.SEG_CUBICTO:
					x1 = Float.parseFloat(nums[1]);
					y1 = Float.parseFloat(nums[2]);
					x2 = Float.parseFloat(nums[3]);
					y2 = Float.parseFloat(nums[4]);
					x3 = Float.parseFloat(nums[5]);
					y3 = Float.parseFloat(nums[6]);
					path.curveTo(x1, y1, x2, y2, x3, y3);
					break;
				case PathIterator.SEG_CLOSE:
					path.closePath();
					break;
				default:
					break;

				}
			}
		}
		return (path);
	}
	/**
	 * java.awt.geom.GeneralPath 객체의 정보를 표현하는 문자열을 생성한다.
	 * @param path
	 * @return GeneralPath 객체의 정보를 표현하는 문자열
	 *         (segment1)(segment2)...(segmentN) 꼴 형태
	 *          <ul><li>segment1 : SEG_MOVETO:x1:y1</li>
	 *           <li>segment2 : SEG_LINETO:x1:y1</li>
	 *              <li>segment3 : SEG_QUADTO:x1:y1:x2:y2</li>
	 *              <li>segment4 : SEG_CUBICTO:x1:y1:x2:y2:x3:y3</li>
	 *              <li>segment5 : SEG_CLOSE</li>
	 *              </ul> 
	 */
	public static String convertGeneralPath(GeneralPath path) {
		if (null == path) {
			return (null);
		}

		PathIterator pathIterator = path.getPathIterator(null);
		StringBuffer buffer = new StringBuffer();
		
		float[] floats = new float[6];
		int pathSegment;
		while (!(pathIterator.isDone())) {
			pathSegment = pathIterator.currentSegment(floats);
			StringBuffer segmentBuffer = new StringBuffer("(");
			segmentBuffer.append(pathSegment).append(COLON);
			switch (pathSegment) {
			case PathIterator.SEG_MOVETO:
			case PathIterator.SEG_LINETO:
				for ( int ii=0; ii < 2; ii ++ ){
					segmentBuffer.append(floats[ii]).append(COLON);
				}
				break;
			case PathIterator.SEG_QUADTO:
				for ( int ii=0; ii < 4; ii++ ) {
					segmentBuffer.append(floats[ii]).append(COLON);
				}
				break;
			case PathIterator.SEG_CUBICTO:
				for ( int ii=0; ii < 6 ; ii ++ ){
					segmentBuffer.append(floats[ii]).append(COLON);
				}
				break;
			case PathIterator.SEG_CLOSE:
				break;
			}
			//Delete ending colon(:)
			segmentBuffer.deleteCharAt(segmentBuffer.length() - 1);
			segmentBuffer.append(")");
			buffer.append(segmentBuffer.toString());
			pathIterator.next();
		}

		return (buffer.toString());
	}
	/**
	 * 문자열로 AffineTransform 객체 생성한다.
	 * @param transform_String AffineTransform 객체 정보 문자열.
	 * @return AffineTransform 객체
	 */
	public static AffineTransform convertTransform(String transform_String) throws Exception{
		if (!(isValidToken(transform_String))) {
			return (null);
		}
		return (new AffineTransform(convertDoubleArray(transform_String)));
	}
	
	/**
	 * AffineTransform 객체 정보를 토큰(:)으로 연결된 문자열을  생성한다.
	 * @param transform AffineTransform 객체.
	 * @return AffineTransform 객체 정보를 토큰(:)으로 연결된 문자열.
	 */
	public static String convertTransform(AffineTransform transform) throws Exception{
		if (null == transform) {
			return (null);
		}
		double[] matrix = new double[6];
		transform.getMatrix(matrix);
		return ( convertDoubleArray(matrix));
	}
}
