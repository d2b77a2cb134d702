package com.nortenor.common.net;

/**
 * ClientCheckerListener
 * <p>
 * ClientController가 ClientChecker가 체크하는 도중에 에러가 발생했을 때 처리하기 위한 인터페이스
 */
public interface ClientCheckerListener {
	/**
	 * 지정한 <code>client</code>와의 연결이 끊어졌을 때 처리하기 위한 메소드
	 * 
	 * @param client
	 *            연결을 테스트 중 에러가 발생한 {@link TcpClient} 객체
	 */
	void checkFailed(TcpClient client);
}
