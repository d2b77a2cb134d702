package com.nortenor.common.timer;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

// 현재 날짜와 시간을 1초마다 갱신해서 보여주는 라벨.
public class  TimerLabel  extends JLabel implements Runnable
 {
	 public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 14);
	 private Border border = BorderFactory.createEtchedBorder();
	 private String time = null;

	 public TimerLabel( ) 
	 { 
	     setBorder(border); 
		 setFont(DEFAULT_FONT); 
		 setBackground(Color.white); 
	     setForeground(Color.blue); 
		 setHorizontalAlignment(JLabel.CENTER); 
        Thread th = new Thread(this);
        // The clock does not keep the program running.
        th.setDaemon(true);
        th.start();    
	 }

	 public boolean isOpaque() { return true; }

	@Override
	public void run() {
		Date time = null;
		
		while(true)
		{
			time = Calendar.getInstance().getTime();
			final String text = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, Locale.KOREAN).format(time);
			// The label is updated on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setText(text);
				}
			});
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt ends the clock.
				return;
			}
		}
	}


}
