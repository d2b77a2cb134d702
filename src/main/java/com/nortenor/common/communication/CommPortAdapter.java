package com.nortenor.common.communication;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.Serializable;

/**
 * 포트 이름 하나로 gnu.io 통신 포트를 여는 adapter. 열린 포트는 직렬화하지 않는다.
 */
public class CommPortAdapter implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/** 포트를 여는 프로그램 이름 */
	public static final String OWNER = "CommPortAdapter";
	/** 포트를 열 때 기다리는 시간(ms) */
	public static final int OPEN_TIMEOUT = 2000;
	public static final int BAUD_RATE = 9600;

	private String portName = null;
	private transient CommPort commPort = null;

	public CommPortAdapter(String portName) {
		this.portName = portName;
	}

	public String getPortName() {
		return portName;
	}

	/**
	 * 포트를 연다. serial 포트면 9600 8N1 로 설정한다.
	 */
	public void initializePort() throws Exception {
		commPort = CommPortIdentifier.getPortIdentifier(portName).open(OWNER, OPEN_TIMEOUT);
		if (commPort instanceof SerialPort) {
			((SerialPort) commPort).setSerialPortParams(BAUD_RATE, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		}
	}

	public CommPort getCommPort() {
		return commPort;
	}

	/**
	 * 같은 포트의 열리지 않은 adapter를 반환한다.
	 */
	public Object clone() {
		return new CommPortAdapter(portName);
	}
}
