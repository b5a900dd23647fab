/*
 * Opens a frame for trying out the custom components: a MercuryProgressBar with placeholder labels
 * around it in a top panel, and a ControllerPanel below.
 */
package com.alderia.uiComponent;

import com.alderia.multimedia.mplayer.ControllerPanel;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @ClassName: test
 */
public class test extends JFrame {

	/** Creates new form test */
	public test() {
		this.initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		mercuryProgressBar1 = new MercuryProgressBar();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jPanel2 = new JPanel();
		controllerPanel1 = new ControllerPanel();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jPanel1.setLayout(new BorderLayout());
		jLabel1.setText("jLabel1");
		jPanel1.add(jLabel1, BorderLayout.NORTH);
		// BorderLayout.CENTER gives the bar the panel's spare width, while its overridden bounds
		// setters keep its height at the thumb image height.
		jPanel1.add(mercuryProgressBar1, BorderLayout.CENTER);
		jLabel2.setText("jLabel2");
		jPanel1.add(jLabel2, BorderLayout.EAST);
		jLabel3.setText("jLabel3");
		jPanel1.add(jLabel3, BorderLayout.WEST);
		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel2.add(controllerPanel1);
		getContentPane().add(jPanel2, BorderLayout.CENTER);
		// pack sizes the frame from its children's preferred sizes.
		pack();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// The frame is built and shown on the Swing event thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new test().setVisible(true);
			}
		});
	}

	private ControllerPanel controllerPanel1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private MercuryProgressBar mercuryProgressBar1;
}
