/*
 * Draws a horizontal progress bar from three images (a filled track, a thumb and an unfilled
 * track) and lets the user drag the thumb to change an integer value held within
 * minValue..maxValue. paint places the thumb from the current value and records its x span in
 * tX1/tX2. A mouse press inside that span sets isMoving and offX, and later drags map the pointer
 * back to a value through setValue, which clamps and repaints. Every size and bounds setter pins
 * the height to the thumb image's height.
 */
package com.alderia.uiComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * 水银进度滚动条
 *@ClassName: MercuryProgressBar
 */
public class MercuryProgressBar extends JComponent {

    /**
     * 水银指针图像
     */
    private static final Image IMG_THUMB;
    /**
     * 最小高度
     */
    private static final int MIN_HEIGHT;

    /**
     * 获取值
     * @return 值
     */
    public int getValue() {
        return value;
    }

    /**
     * 设置指定的值
     * @param value 设置的值
     */
    public void setValue(int value) {
        // Out-of-range input is clamped rather than rejected, so drag positions past either end
        // settle on minValue or maxValue.
        if (value > maxValue)
            this.value = maxValue;
        else if (value < minValue)
            this.value = minValue;
        else
            this.value = value;
        repaint();
    }

    /**
     * 获取最大值
     * @return 最大值
     */
    public int getMaxmum() {
        return maxValue;
    }

    /**
     * 设置最大值
     * @param maxValue 最大值
     */
    public void setMaxmum(int maxValue) {
        // Lowering the maximum below the minimum drags the minimum down with it; value is not
        // re-clamped or repainted here, so it keeps its old number until the next setValue.
        this.maxValue = maxValue;
        if (maxValue < minValue) {
            minValue = maxValue;
        }
    }

    /**
     * 获取最小值
     * @return 最小值
     */
    public int getMinimum() {
        return minValue;
    }

    /**
     * 设置最小值
     * @param minValue 最小值
     */
    public void setMinimum(int minValue) {
        // A minimum above the maximum raises the maximum to match, again leaving value untouched.
        this.minValue = minValue;
        if (minValue > maxValue) {
            maxValue = minValue;
        }
    }

    /**
     * 初始化
     */
    public MercuryProgressBar() {
        setOpaque(false); // 透明
        // Passing the current maximum size back through the overridden setter forces its height to
        // MIN_HEIGHT from the start.
        setMaximumSize(getMaximumSize());
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                progressBarMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                progressBarMouseReleased(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent evt) {
                progressBarMouseDragged(evt);
            }
        });
    }

    private void progressBarMousePressed(MouseEvent evt) {
        int x = evt.getX();
        // Only a press on the thumb as last painted starts a drag; offX keeps where in the thumb
        // it was grabbed, so the thumb does not jump to the pointer.
        if (x >= tX1 && x <= tX2) {
            offX = x - tX1;
            isMoving = true;
        }
    }

    private void progressBarMouseReleased(MouseEvent evt) {
        isMoving = false;
    }

    private void progressBarMouseDragged(MouseEvent evt) {
        if (!isMoving)
            return;
        int w = getWidth();
        int tW = IMG_THUMB.getWidth(null);
        // With no room beyond the thumb width, realW would be zero or negative, so the drag is
        // ignored.
        if (w <= tW) // 不足够拖动
            return;
        int x = evt.getX() - offX;
        int realW = w - tW;
        // Example: width 200 and thumb 20 give realW 180; with range 0..100, x 90 maps to
        // 90*101/180 = 50, and x 180 maps to 101, which setValue clamps to 100.
        int v = x * (maxValue - minValue + 1) / realW + minValue;
        setValue(v);
    }

    public void setMaximumSize(Dimension maximumSize) {
        // Width is kept but height is forced to MIN_HEIGHT; the Dimension passed in is changed in
        // place.
        maximumSize.setSize(maximumSize.getWidth(), MIN_HEIGHT);
        super.setMaximumSize(maximumSize);
    }

    public void setMinimumSize(Dimension minimumSize) {
        minimumSize.setSize(minimumSize.getWidth(), MIN_HEIGHT);
        super.setMinimumSize(minimumSize);
    }

    public void setPreferredSize(Dimension preferredSize) {
        preferredSize.setSize(preferredSize.getWidth(), MIN_HEIGHT);
        super.setPreferredSize(preferredSize);
    }

    public void setSize(int width, int height) {
        // The requested height is dropped in favour of MIN_HEIGHT, as in the other size and bounds
        // setters.
        super.setSize(width, MIN_HEIGHT);
    }

    public void setSize(Dimension d) {
        d.setSize(d.getWidth(), MIN_HEIGHT);
        super.setSize(d);
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, MIN_HEIGHT);
    }

    public void setBounds(Rectangle r) {
        r.setSize((int) r.getWidth(), MIN_HEIGHT);
        super.setBounds(r);
    }

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        int tW = IMG_THUMB.getWidth(null), tH = MIN_HEIGHT;
        boolean enoughH = h > tH, enoughW = w > tW;

        // The thumb's height band is centred vertically when the component is taller than it,
        // otherwise it starts at the top.
        int x1 = 0, y1 = (enoughH) ? (h - tH) / 2 : 0;
        // The filled length scales the free width (w minus thumb) by the value's share of the
        // range; e.g. w 200, thumb 20, value 50 in 0..100 gives x2 = 180*50/100 = 90.
        int x2 = (enoughW) ? (w - tW) * (value - minValue) / (maxValue - minValue) : 0, y2 = y1 + tH;
        if (y2 > h)
            y2 = h;
        if (enoughW && x2 > 0) { // 画有色进度条
            g.drawImage(IMG_TRACK_ON, x1, y1, x2, y2, null);
        }
        x1 = x2;
        x2 = x1 + tW;
        if (!enoughW)
            x2 = x1 + w;
        // 记录滑块位置，供拖动时判断
        tX1 = x1;
        tX2 = x2;
        // 画滑块
        g.drawImage(IMG_THUMB, x1, y1, null);
        x1 = x2;
        x2 = w;
        if (enoughW && x1 < x2) // 画黑色进度条
            g.drawImage(IMG_TRACK_OFF, x1, y1, x2, y2, null);
    }

    private int value = 50;
    private int maxValue = 100;
    private int minValue = 0;
    /**
     * The thumb's x span from the last paint, read by the press handler to decide whether a drag
     * starts.
     */
    private int tX1, tX2;
    private boolean isMoving = false;
    /**
     * Distance from the thumb's left edge to the press point, subtracted from each drag x.
     */
    private int offX = 0;
    private static final Image IMG_TRACK_OFF;
    private static final Image IMG_TRACK_ON;

    static {
        // ImageIcon loads each image fully before returning, so the sizes read below are available
        // at once.
        IMG_THUMB = (new ImageIcon(MercuryProgressBar.class
                .getResource("/com/alderia/uiComponent/resource/image/time_silver.png"))).getImage();
        IMG_TRACK_OFF = (new ImageIcon(MercuryProgressBar.class
                .getResource("/com/alderia/uiComponent/resource/image/time_black.png"))).getImage();
        IMG_TRACK_ON = (new ImageIcon(MercuryProgressBar.class
                .getResource("/com/alderia/uiComponent/resource/image/time_blue.png"))).getImage();

        // The thumb image's height is the fixed height used by paint and by every size setter.
        MIN_HEIGHT = IMG_THUMB.getHeight(null);
    }
}
