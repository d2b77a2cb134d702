package com.nortenor.common.net;

/**
 * Callbacks for server socket creation errors and newly accepted clients.
 */
public interface ServerListener {
	/**
	 * 서버 소켓 생성 중 오류 발생 시 불리는 메소드
	 * @param e Exception
	 */
	public void errorOccurred( Exception e );
	
	/**
	 * 새로운 클라이언트 승인 이벤트 처리
	 * @param service 새로 추가된 클라이언트와 대응하는 Service 객체
	 */
	public void serviceAccepted( TcpService service );
}
