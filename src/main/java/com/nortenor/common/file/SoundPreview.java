package com.nortenor.common.file;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 <b>프로그램명       :  </b>SoundPreview.java<br>
 <b>설명             :  사운드 미리 듣기를 처리해주는 Class</b><br>
 */
public class SoundPreview extends JPanel implements PropertyChangeListener {

	// 정의되는 폰트 
	private static final Font DEFAULT_FONT = new Font("Monospaced", Font.PLAIN, 14);

	// 각 버튼에 대한 사이즈 정의 
	private static final Dimension BUTTON_SIZE = new Dimension(30, 30);

	// 메인 레이아웃 정의 
	private FlowLayout mainLayout = new FlowLayout();

	// Label 객체 정의
	private JLabel infoLabel = new JLabel("미리 듣기");

	// 각 버튼 객체 정의 
	private JButton playButton = null;
	private JButton stopButton = null;

	// 사운드 파일 정보
	private File file = null;

	// 재생되는 Audio Clip
	private Clip audioClip;

	public SoundPreview(JFileChooser pFileChooser) {
		// Buttons are built before the panel starts listening to the chooser.
		jbInit();
		this.setPreferredSize(new Dimension(120, 80));
		pFileChooser.addPropertyChangeListener(this);
	}

	private void jbInit() {
		this.infoLabel.setFont(DEFAULT_FONT);
		this.infoLabel.setHorizontalAlignment(SwingConstants.CENTER);

		this.infoLabel.setPreferredSize(new Dimension(120, 50));

		// 사운드 재생을 위한 버튼 생성
		ImageIcon playImage = new ImageIcon(this.getClass().getResource(
				"/com/nortenor/file/resources/play.gif"));
		this.playButton = new JButton(playImage);
		this.playButton.setPreferredSize(BUTTON_SIZE);
		this.playButton.setToolTipText("시작");
		this.playButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Play does nothing until a clip has loaded. Starting playback enables Stop, and a
				// clip that has played to its end starts again from the beginning.
				if (null != audioClip) {
					if (audioClip.getFramePosition() >= audioClip.getFrameLength()) {
						audioClip.setFramePosition(0);
					}
					stopButton.setEnabled(true);
					audioClip.start();
				}
			}
		});

		// 사운드 정지를 위한 버튼 생성
		ImageIcon stopImage = new ImageIcon(this.getClass().getResource(
				"/com/nortenor/file/resources/stop.gif"));
		this.stopButton = new JButton(stopImage);
		this.stopButton.setPreferredSize(BUTTON_SIZE);
		this.stopButton.setToolTipText("정지");
		this.stopButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				audioClip.stop();
				stopButton.setEnabled(false);
			}
		});

		// Both buttons start disabled. loadSound enables Play once a clip opens.
		this.playButton.setEnabled(false);
		this.stopButton.setEnabled(false);

		this.setLayout(this.mainLayout);
		this.add(this.infoLabel);
		this.add(this.playButton);
		this.add(this.stopButton);
	}

	/**
	 * 사운드 파일을 읽어들여 재생가능한 상태로 세팅시키는 기능을 수행하는 메소드
	 */
	public void loadSound() {
		if (!this.file.exists()) {
			this.playButton.setEnabled(false);
			this.stopButton.setEnabled(false);
		} else {
			try {
				// If getting, reading or opening the clip fails, audioClip is set to null and both
				// buttons are disabled. The previous clip is closed first.
				if (audioClip != null) {
					audioClip.close();
				}
				audioClip = AudioSystem.getClip();
				AudioInputStream inputStream = AudioSystem.getAudioInputStream(file);
				try {
					audioClip.open(inputStream);
				} finally {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				audioClip = null;
			}
			this.playButton.setEnabled(audioClip != null);
			this.stopButton.setEnabled(false);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();

		if (propName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {

			this.file = (File) e.getNewValue();
			// A cleared selection keeps the previously loaded clip.
			if (null != this.file) {
				this.loadSound();
			}
		}
	}
}
