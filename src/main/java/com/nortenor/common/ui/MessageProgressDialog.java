/*
 * A dialog that shows a task name, a progress bar and a growing log of result messages, stacked
 * top to bottom. Each constructor records whether the window is undecorated and then calls
 * initialize, which builds the layout and sets up close handling. Callers drive it through setters
 * that forward to the label, the bar and the text area. setStateMessage adds one line and scrolls
 * to the end, or clears the log when given null. ESC closes the dialog only once the bar's value
 * equals its maximum, while a window-close event always disposes it.
 */
package com.nortenor.common.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class MessageProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel contentPane = null;
	
	private JLabel stateLabel = null;
	
	private JProgressBar progressBar = null;
	
	private JScrollPane messageScrollPane = null;
	
	private JTextArea messageTextArea = null;
	
	private String lineSeparator = null;
	
	/**
	 * Defaults to true, so the one-argument constructors give a window with no title bar;
	 * initialize applies it through setUndecorated, which must run before the dialog is first
	 * displayed.
	 */
	boolean isUndecorated = true;
	
    public MessageProgressDialog(Frame owner) {
    	super(owner);
        initialize();
    }
    
    public MessageProgressDialog(Dialog owner) {
    	super(owner);
        initialize();
    }

    public MessageProgressDialog(Frame owner, boolean isUndecorated) {
    	super(owner);
    	// Assigned before initialize because initialize reads this flag.
    	this.isUndecorated = isUndecorated;
        initialize();
    }
    
    public MessageProgressDialog(Dialog owner, boolean isUndecorated) {
    	super(owner);
    	this.isUndecorated = isUndecorated;
        initialize();
    }
    
    private void initialize() {
        
    	this.setUndecorated(isUndecorated);
    	this.setSize(410, 180);
        this.setMinimumSize(new Dimension(150, 100));
        // Default close handling is switched off here; the window listener added below disposes
        // the dialog instead.
        this.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);

        this.initContentPane();
        this.setContentPane(contentPane);

        // Read once so every appended message ends with the platform's line separator.
        this.lineSeparator = System.getProperty("line.separator");

        addWindowListener(new WindowAdapter(){
    		public void windowClosing(WindowEvent e){
    			dispose();
    		}
    	});
        
        initKeyAction();
    }
    
    // ESC 키는 진행이 끝났을 때만 창을 닫는다.
    private void initKeyAction() {
    	KeyStroke strokeESC = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    	
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(strokeESC, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// With the default maximum of 100, ESC at value 100 disposes the dialog, while ESC
				// at value 40 does nothing.
				if(getMaximumProgress() == getProgressValue()){
					dispose();
				}
			}
		});
    }

    private void initContentPane() {
    	
    	// The guard builds the panel only once; later calls keep the existing components.
    	if(contentPane == null) {
    		GridBagConstraints scrollConstraints = new GridBagConstraints();
    		scrollConstraints.fill = GridBagConstraints.BOTH;
    		scrollConstraints.gridx = 0;
    		scrollConstraints.gridy = 2;
    		// Both weights are 1.0 only for this row, so all extra height and width go to the
    		// message area, while the label and bar rows keep their 25-pixel preferred height.
    		scrollConstraints.weightx = 1.0;
    		scrollConstraints.weighty = 1.0;
    		
    		// This must run before the scroll pane is added to the panel below, because it creates
    		// messageScrollPane.
    		this.createMessageScrollPane();
    		
    		GridBagConstraints progressConstraints = new GridBagConstraints();
    		progressConstraints.gridx = 0;
    		progressConstraints.fill = GridBagConstraints.HORIZONTAL;
    		progressConstraints.gridy = 1;
    		progressBar = new JProgressBar();
    		progressBar.setPreferredSize(new Dimension(100, 25));
    		
    		GridBagConstraints stateLabelConstraints = new GridBagConstraints();
    		stateLabelConstraints.gridx = 0;
    		stateLabelConstraints.gridy = 0;
    		stateLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
    		stateLabelConstraints.insets=new Insets(0,2,0,2);
    		stateLabel = new JLabel();
    		stateLabel.setPreferredSize(new Dimension(100, 25));
    		
    		contentPane = new JPanel();
    		contentPane.setLayout(new GridBagLayout());
    		contentPane.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaptionBorder, 2));
    		contentPane.add(stateLabel, stateLabelConstraints);
    		contentPane.add(progressBar, progressConstraints);
    		contentPane.add(messageScrollPane, scrollConstraints);
    	}
    }
    
    private void createMessageScrollPane() {
    	if(messageScrollPane == null) {
    		// scroll 영역
    		messageTextArea = new JTextArea();
    		messageTextArea.setWrapStyleWord(true);
    		messageTextArea.setLineWrap(true);
    		messageTextArea.setEditable(false);
    		messageScrollPane = new JScrollPane(messageTextArea);
    		// The tiny preferred size keeps the text area from driving the window size, so its
    		// area comes from the grid weights inside the 410x180 window.
    		messageScrollPane.setPreferredSize(new Dimension(3, 21));
    	}
	}

    /**
     * 작업명을 지정한다.
     * @param text
     */
    public void setStateLabelText(String text) {
    	this.stateLabel.setText(text);
    }

    /**
     * 최고 Progress값을 설정한다.
     * @param value
     */
    public void setMaximumProgress(int value){
    	this.progressBar.setMaximum(value);
    }
    
    /**
     * 최고 Progress값을 반환한다.
     * @return value
     */
    public int getMaximumProgress(){
    	return this.progressBar.getMaximum();
    }

    /**
     * Progress값을 설정한다.
     * @param value
     */
    public void setProgressValue(int value){
    	this.progressBar.setValue(value);
    }

    /**
     * 현재 진행된 Progress 값을 반환한다.
     * @return value
     */
    public int getProgressValue(){
    	return this.progressBar.getValue();
    }
    
    /**
     * ProgressBar 의 불확정 모드를 설정한다. 값이 바뀔 때만 적용한다.
     * @param flag
     */
    public void setIndeterminate(boolean flag) {
    	if(progressBar.isIndeterminate() != flag) {
    		progressBar.setIndeterminate(flag);
    	}
    }
    
    /**
     * ProgressBar 에 숫자표시 유무를 결정한다.
     * @param flag
     */
    public void setStringPainted(boolean flag) {
    	progressBar.setStringPainted(flag);
    }

    /**
     * 수행 결과 메세지를 출력한다. null 이면 메세지를 모두 지운다.
     * @param msg
     */
    public void setStateMessage(String msg){
        if(null != msg){
            this.messageTextArea.append(msg + this.lineSeparator);
            // Moving the caret to the end of the text makes the scroll pane follow the newest
            // line.
            messageTextArea.setCaretPosition(messageTextArea.getText().length());
        } else {
        	// A null message erases the whole log rather than appending anything.
        	messageTextArea.setText("");
        }
    }

    /**
     * ProgressBar 의 불확정 모드 여부를 반환한다.
     * @return
     */
    public boolean isIndeterminate() {
    	return progressBar.isIndeterminate();
    }

			
}
