/*
 * Shows a fixed-size slider as one of several pre-drawn images, chosen from the value's position
 * in its range, and lets the user drag to change that integer value. getIndex turns value into an
 * image number 1..10. paint draws that image scaled to the component, and acceptMove uses the same
 * number to decide whether a press landed on the knob drawn in that image. Drags then map x across
 * the image width to a value through setValue, which clamps and repaints. All size and bounds
 * setters pin the component to the first image's width and height.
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
 * 水银滑块
 *@ClassName: MercurySilder
 */
public class MercurySilder extends JComponent {

    public int getValue() {
        return value;
    }

    /**
     * Clamping keeps drags beyond either edge at the range ends.
     */
    public void setValue(int value) {
        if (value > maxValue)
            this.value = maxValue;
        else if (value < minValue)
            this.value = minValue;
        else
            this.value = value;
        repaint();
    }

    public int getMaxmum() {
        return maxValue;
    }

    /**
     * A maximum below the minimum pulls the minimum down; value is neither re-clamped nor
     * repainted here.
     */
    public void setMaxmum(int maxValue) {
        this.maxValue = maxValue;
        if (maxValue < minValue) {
            minValue = maxValue;
        }
    }

    public int getMinimum() {
        return minValue;
    }

    public void setMinimum(int minValue) {
        this.minValue = minValue;
        if (minValue > maxValue) {
            maxValue = minValue;
        }
    }

    public MercurySilder() {
        // With no layout manager nothing is placed inside; the component only paints its image.
        setLayout(null);
        setOpaque(false);
        // Routing the current maximum size through the overridden setter fixes it to the image
        // size from the start.
        setMaximumSize(getMaximumSize());
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                silderMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                silderMouseReleased(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent evt) {
                silderMouseDragged(evt);
            }
        });
    }

    private void silderMousePressed(MouseEvent evt) {
        int x = evt.getX();
        // A drag only starts when the press falls in the x band that acceptMove gives for the
        // image currently shown.
        if (acceptMove(x))
            isMoving = true;
    }

    // 判断按下位置是否落在当前图像的滑块上
    private boolean acceptMove(int x) {
        // Each index has its own band of about eight pixels, moving right as the index grows; any
        // other index matches no case and refuses the press.
        switch (getIndex()) {
            case 1:
                return (x >= 0 && x <= 7);
            case 2:
                return (x >= 6 && x <= 13);
            case 3:
                return (x >= 11 && x <= 18);
            case 4:
                return (x >= 17 && x <= 24);
            case 5:
                return (x >= 23 && x <= 30);
            case 6:
                return (x >= 28 && x <= 35);
            case 7:
                return (x >= 34 && x <= 41);
            case 8:
                return (x >= 40 && x <= 47);
            case 9:
                return (x >= 45 && x <= 52);
            case 10:
                return (x >= 51 && x <= 58);
        }
        return false;
    }

    private final int getIndex() {
        // Example with range 0..100: value 0 gives 1, value 50 gives 50*10/100+1 = 6, and value
        // 100 gives 11, which the check below lowers to 10.
        int idx = (value - minValue) * 10 / (maxValue - minValue) + 1;
        if (idx > 10)
            idx = 10;
        return idx;
    }

    private void silderMouseReleased(MouseEvent evt) {
        isMoving = false;
    }

    private void silderMouseDragged(MouseEvent evt) {
        if (!isMoving)
            return;
        // There is no grab offset: the pointer's x is scaled over the image width, so for a
        // 60-pixel image in range 0..100, x 30 gives 30*100/60 = 50.
        int x = evt.getX();
        int v = x * (maxValue - minValue) / MIN_WIDTH + minValue;
        setValue(v);
    }

    public void setMaximumSize(Dimension maximumSize) {
        // Both width and height are forced to the first image's size, and the Dimension argument
        // is changed in place.
        maximumSize.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setMaximumSize(maximumSize);
    }

    public void setMinimumSize(Dimension minimumSize) {
        minimumSize.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setMinimumSize(minimumSize);
    }

    public void setPreferredSize(Dimension preferredSize) {
        preferredSize.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setPreferredSize(preferredSize);
    }

    public void setSize(int width, int height) {
        // Requested width and height are ignored; the slider is always image-sized.
        super.setSize(MIN_WIDTH, MIN_HEIGHT);
    }

    public void setSize(Dimension d) {
        d.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setSize(d);
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, MIN_WIDTH, MIN_HEIGHT);
    }

    public void setBounds(Rectangle r) {
        r.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setBounds(r);
    }

    public void paint(Graphics g) {
        super.paint(g);
        int w = getWidth(), h = getHeight();
        int idx = getIndex();
        // getIndex yields 1..10 here, and the chosen image is stretched to the component's current
        // size.
        g.drawImage(IMG_MUSIC[idx], 0, 0, w, h, null);
    }

    private int value = 50;
    private int maxValue = 100;
    private int minValue = 0;
    /**
     * Set by a press inside the knob band and cleared on release; drags are ignored while it is
     * false.
     */
    private boolean isMoving = false;
    private static final Image IMG_MUSIC[];
    private static final int MIN_HEIGHT;
    private static final int MIN_WIDTH;

    static {
        // The images are loaded once per class; ImageIcon waits for each to finish loading, so
        // their sizes can be read immediately.
        IMG_MUSIC = (new Image[]{
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_0.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_1.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_2.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_3.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_4.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_5.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_6.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_7.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_8.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_9.png"))).getImage(),
                (new ImageIcon(MercurySilder.class.getResource(
                        "/com/alderia/uiComponent/resource/image/music_10.png"))).getImage()});
        // The first image fixes the slider's size for every setter and for drag scaling.
        MIN_HEIGHT = IMG_MUSIC[0].getHeight(null);
        MIN_WIDTH = IMG_MUSIC[0].getWidth(null);
    }
    private static final int THUMB_WIDTH = 7;


}
