package com.nortenor.common.file;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 <b>프로그램명       :  </b>ImagePreview.java<br>
 <b>설명             :  선택된 이미지 File 의 미리보기를 보여주는 Class</b><br>
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {
	
	/**
	 * 버전명 정의
	 */
	static final long serialVersionUID = 1L;
	
	// 이미지 썸네일 정보
    private ImageIcon thumbnail = null;
    
    // 이미지 파일 정보
    private File file = null;

    /**
     * The 100x150 size leaves room for a thumbnail scaled to 90 pixels wide.
     */
    public ImagePreview(JFileChooser pFileChooser) {
        this.setSize(new Dimension(100, 150));
        this.setPreferredSize(new Dimension(100, 150));
        pFileChooser.addPropertyChangeListener(this);
    }

    /**
     * 이미지 정보를 로드 시키는 기능을 수행하는 메소드
     */
    protected void loadImage() {
    	// With no file selected, the previous thumbnail is kept.
    	if (null == this.file) {
			return;
		}
        ImageIcon tmpIcon = new ImageIcon(this.file.getPath());
        // Width is fixed at 90 and -1 keeps the aspect ratio, e.g. 180x120 becomes 90x60.
        if (tmpIcon.getIconWidth() > 90) {
            this.thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
        } else {
            this.thumbnail = tmpIcon;
        }
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent pEvent) {
        String propName = pEvent.getPropertyName();
        if (propName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            this.file = (File) pEvent.getNewValue();
            // A hidden preview is not reloaded here. Its thumbnail is dropped, and paintComponent
            // loads it lazily while the thumbnail is null.
            if (this.isShowing()) {
                this.loadImage();
                this.repaint();
            } else {
                this.thumbnail = null;
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g) {
        if (null == this.thumbnail) {
            this.loadImage();
        }
        if (null != this.thumbnail) {
            // Centers the icon, but keeps x at 5 or more and y at 0 or more. For example, width
            // 100 and icon width 90 give x = 5.
            int x = this.getWidth() / 2 - this.thumbnail.getIconWidth() / 2;
            int y = this.getHeight() / 2 - this.thumbnail.getIconHeight() / 2;

            if (y < 0) {
                y = 0;
            }
            if (x < 5) {
                x = 5;
            }
            this.thumbnail.paintIcon(this, g, x, y);
        }
    }
}
