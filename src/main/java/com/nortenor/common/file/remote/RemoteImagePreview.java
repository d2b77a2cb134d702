/*
 * Shows a thumbnail of the chooser's selected remote file. A property-change listener records each
 * newly selected RemoteFile and clears the old thumbnail. The image is then fetched from the
 * remote side at once when visible, or on the next paint. Wide images are scaled down before
 * drawing.
 */
package com.nortenor.common.file.remote;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class RemoteImagePreview extends JComponent
                                implements PropertyChangeListener {
  
  private ImageIcon thumbnail = null;
  private RemoteFile file = null;

  public RemoteImagePreview(RemoteFileChooser chooser) {
    setPreferredSize(new Dimension(100, 50));
    
    // JFileChooser에 반응하는 프로터피 chang 리스너 설정
    chooser.addPropertyChangeListener(this);
  }

  /**
   * 파일로부터 미리보기 이미지 로드
   */
  public void loadImage() {
  	  	
    if (file == null) {
      return;
    }    

    // 원격에서 이미지를 가져온다.
    ImageIcon tmpIcon = file.getImageIcon();
    
    // 이미지가 없으면 무시
    if (tmpIcon == null) {      
      return;
    }
    
    // Images wider than 90 pixels are scaled to width 90, and -1 keeps the aspect ratio: 180 by
    // 120 becomes 90 by 60.
    if (tmpIcon.getIconWidth() > 90) {
      thumbnail = new ImageIcon(tmpIcon.getImage().
                  getScaledInstance(90, -1, Image.SCALE_DEFAULT));
    } else { //no need to miniaturize
      thumbnail = tmpIcon;
    }
 
  }
  
  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    
    // 리스너가 SelectedFileChangedProperty 에 반응함
    if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
      file = (RemoteFile) e.getNewValue();
      // The old thumbnail belongs to the previous file.
      thumbnail = null;
      
      // While hidden, loading waits until paintComponent finds the thumbnail null.
      if (isShowing()) {
        loadImage();
        repaint();
      }   
    }
  }

  public void paintComponent(Graphics g) {
    if (thumbnail == null) {
      loadImage();
    }

    if (thumbnail != null) {
      int x = getWidth()/2 - thumbnail.getIconWidth()/2;
      int y = getHeight()/2 - thumbnail.getIconHeight()/2;
     
      if (y < 0) {
        y = 0;
      }

      // Keeps a 5-pixel left margin: with the 100-wide preferred size and a 90-wide thumbnail, x
      // is 5.
      if (x < 5) {
        x = 5;
      }
      thumbnail.paintIcon(this, g, x, y);
    }
  }
}
