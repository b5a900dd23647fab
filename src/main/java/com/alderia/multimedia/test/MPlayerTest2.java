/*
 * Builds a Swing test window that plays local media through a ViewerPanel and a ControllerPanel
 * linked to it. The constructor builds the UI, shows the frame, starts the viewer, then opens a
 * one-item playlist and switches the controller to full screen. The buttons each replace the
 * playlist and start playback, or hide the whole window around a blocking dialog. When the window
 * closes, playback is stopped and the viewer is shut down before the program exits.
 */
package com.alderia.multimedia.test;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.mplayer.ViewerPanel;
import com.alderia.multimedia.util.PlayObject;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MPlayerTest2 extends JFrame {

	private ControllerPanel controller;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton4;
	private JPanel jPanel1;
	private ViewerPanel viewer;
	
    public MPlayerTest2() {
        initComponents();
		setVisible(true);
		
		// The viewer is initialised only after setVisible, so it is already inside a displayed
		// frame when it starts.
		viewer.init();
		
		List playList = new ArrayList();
    	
    	PlayObject obj = new PlayObject();
    	obj.setFilename("C:\\SmartNAVI\\Music\\02-AudioTrack.mp3");
    	
    	playList.add(obj);
    	
    	// The controller takes a list of PlayObject entries, so a single file is still wrapped in
    	// a list.
    	controller.open(playList);
    	controller.fullScreen();
    }

    private void initComponents() {

    	// The viewer is created before the other widgets because it becomes the container for the
    	// button panel below.
    	viewer = new com.alderia.multimedia.mplayer.ViewerPanel(new com.alderia.multimedia.mplayer.NotificationModel());
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        controller = new com.alderia.multimedia.mplayer.ControllerPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Swing calls window listeners before applying EXIT_ON_CLOSE, so cleanup in
        // formWindowClosing runs before the JVM exits.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jButton1.setText("Hidden");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jButton2.setText("Play Movie");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);

        jButton3.setText("Play Music");
        jButton3.setName("MediaLibrary");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton3);

        jButton4.setText("Remove");
        jPanel1.add(jButton4);

        viewer.add(jPanel1, java.awt.BorderLayout.NORTH);

        getContentPane().add(viewer, java.awt.BorderLayout.CENTER);
        // The controller is given the viewer it drives; the open and play calls made later go
        // through this link.
        controller.setMPlayer(viewer);
        getContentPane().add(controller, java.awt.BorderLayout.SOUTH);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 472x338 window: on a 1920x1080 screen, x = (1920-472)/2 = 724 and y =
		// (1080-338)/2 = 371.
		setBounds((screenSize.width-472)/2, (screenSize.height-338)/2, 472, 338);
    }

    /**
     * Replaces the current playlist with one audio track and starts playing it at once.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
    	List playList = new ArrayList();
    	
    	PlayObject obj = new PlayObject();
    	obj.setFilename("C:\\SmartNAVI\\Music\\03-AudioTrack.mp3");
    	
    	playList.add(obj);
    	
    	controller.open(playList);
    	controller.play();
	}

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    	List playList = new ArrayList();
    	PlayObject obj = new PlayObject();
    	obj.setFilename("/Users/demo/Desktop/Sample1.mov");
    	playList.add(obj);
    	controller.open(playList);
    	controller.play();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	// Hides the panels and the frame before the dialog, then shows them again in reverse order
    	// once the dialog returns.
    	controller.setVisible(false);
    	viewer.setVisible(false);
    	setVisible(false);
    	Object[] arrOption = {"Yes","No"};
        String sMessage = "";   
        String sTitle = "";   
        // The chosen option is ignored; the call is used only because it blocks until the user
        // answers.
        JOptionPane.showOptionDialog(null,sMessage,sTitle,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,arrOption,arrOption[0]);   //同步显示        
        setVisible(true);
        viewer.setVisible(true);
        controller.setVisible(true);
        
        
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        controller.stopAndReset();
        viewer.shutdown();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Construction runs on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MPlayerTest2().setVisible(true);
            }
        });
    }
	
}
