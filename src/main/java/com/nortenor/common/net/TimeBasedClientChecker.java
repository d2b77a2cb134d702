package com.nortenor.common.net;

import java.util.Iterator;
import java.util.Vector;

/**
 * 클라이언트와 서버 간의 접속 연결 상태를 시간 관점에서 구간 검사하는 Checker 를 정의한다.<br>
 * 주로 송신과 수신 메시지가 최대한 계속 전달되어야 하고, 순간 네트워크 단절 및 장애 상황을 신속하게 판단하여 대처하기
 * 위하여 시간 구간을 검사한다.<br>
 */
public class TimeBasedClientChecker extends Thread {

    /** 기본 허용 시간 */
    public static final int DEFAULT_MAXIMUM_INTERVAL = 6000;

    /** 최종 수신 이후 허용되는 최대 간격 */
    private int maximumInterval = DEFAULT_MAXIMUM_INTERVAL;

    /** Checker 호출 간격 */
    private int checkCycle = 2000;

    /** Thread 종료 여부 */
    private boolean isTerminate = false;

    /** Checker 활성화 여부 */
    private boolean shouldRun = false;

    /** 연결된 TcpClient 의 인스턴스 */
    private TcpClient targetClient = null;

    /** Listeners */
    private Vector<ClientCheckerListener> listeners = new Vector<ClientCheckerListener>(1);

    /**
     * 연결된 서버에 대한 클라이언트의 인스턴스를 등록한다.
     * 
     * @param target 클라이언트의 인스턴스
     */
    public void setClient(TcpClient target) {

        // Paused first and re-enabled only for a non-null client, so a null target leaves the
        // checker waiting.
        this.setShouldRun(false);
        this.targetClient = target;
        if (null != this.targetClient) {
            // Uses the client's node name as it is now. Set it on the client first, or the name
            // reads "null Checker".
            this.setName(this.targetClient.getTargetNodeName() + " Checker");
            this.setShouldRun(true);
        }
    }

    /**
     * Checker 호출 간격을 확인한다.
     * 
     * @return Checker 호출 간격
     */
    public int getCheckCycle() {
        return this.checkCycle;
    }

    /**
     * Checker 호출 간격을 등록한다.
     * 
     * @param checkCycle Checker 호출 간격
     */
    public void setCheckCycle(int checkCycle) {
        this.checkCycle = checkCycle;
    }

    /**
     * 최종 수신 이후 허용되는 최대 간격을 확인한다.
     * 
     * @return 허용 최대 간격
     */
    public int getMaximumInterval() {
        return this.maximumInterval;
    }

    /**
     * 최종 수신 이후 허용되는 최대 간격을 지정한다.
     * 
     * @param maximumInterval 허용 최대 간격
     */
    public void setMaximumInterval(int maximumInterval) {
        this.maximumInterval = maximumInterval;
    }

    /** 정의된 대로 연결 상태를 검사한다. Checker 가 종료 될 때까지 반복 수행한다. */
    public void run() {
        long lastCheckDuration = 0;
        int gap = 0;

        while (this.isTerminate() == false) {
            if (this.isShouldRun() == false)
                continue;

            try {
                // 직전 검사에 걸린 시간을 제외하고 100ms 단위로 대기한다.
                if (checkCycle > lastCheckDuration) {
                    // Sleeps for the cycle minus the previous check's duration, rounded down to
                    // 100 ms. With a 2000 ms cycle and a 250 ms check: 1750/100 = 17, so it sleeps
                    // 1700 ms. A check lasting a full cycle or longer skips the sleep.
                    gap = (int) ((checkCycle - lastCheckDuration) / 100);
                    sleep(gap * 100);
                }
            } catch (Exception ex) {
            }

            long currentTime = System.currentTimeMillis();
            this.check();
            // The duration of this check, used to shorten the next sleep.
            lastCheckDuration = System.currentTimeMillis() - currentTime;

        }
    }

    /** TcpClient 의 최종 수신 시간과 비교하여 검사한다. */
    protected void check() {
        if (null != this.targetClient) {
            long lastReceivedTime = this.targetClient.getLastReceivedTime();
            // Zero means nothing received since the last connect or disconnect, so a fresh
            // connection is never failed before its first message. With the 6000 ms default,
            // failure fires once the last receive is more than 6000 ms old, and again every cycle
            // until a message arrives.
            if (lastReceivedTime > 0
                    && (System.currentTimeMillis() - lastReceivedTime) > this.maximumInterval) {
                this.fireCheckFailed();
            }
        }
    }

    /**
     * Checker 활성화 상테를 확인한다.
     * 
     * @return 활성화여부
     */
    public synchronized boolean isShouldRun() {
        if (this.shouldRun == false) {
            try {
                // The interrupt from terminate() ends the wait. false is returned so run() sees
                // the terminate flag.
                wait();
            } catch (InterruptedException ex) {
            }
        }

        return shouldRun;
    }

    /**
     * Checker 활성화 상테를 지정한다.
     * 
     * @param shouldRun 활성화여부
     */
    public synchronized void setShouldRun(boolean shouldRun) {
        if (this.shouldRun != shouldRun) {
            this.shouldRun = shouldRun;
            if (this.shouldRun)
                this.notify();

        }
    }

    /** Thread 를 종료한다. */
    public void terminate() {
        this.isTerminate = true;
        // The interrupt also breaks the cycle sleep; that exception is swallowed in run().
        this.interrupt();
    }

    /** Checker 가 종료되었는지 확인한다. */
    public boolean isTerminate() {
        return this.isTerminate;
    }

    /**
     * 검사에 실패할 때 처리를 공지받을 감지자를 등록한다.
     * 
     * @param listener 감지자 등록
     */
    public void addClientCheckerListener(ClientCheckerListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener) == false)
                listeners.add(listener);
        }
    }

    /**
     * 등록된 감지자를 제거한다.
     * 
     * @param listener 감지자 등록 제거
     */
    public void removeClientCheckerListener(ClientCheckerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** 검사에 실패하였음을 등록된 감지자 들에게 알린다. */
    protected void fireCheckFailed() {
        ClientCheckerListener listener = null;
        synchronized (listeners) {
            Iterator<ClientCheckerListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                listener = iter.next();
                listener.checkFailed(targetClient);
            }
        }
    }
}
