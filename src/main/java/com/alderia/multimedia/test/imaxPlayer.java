/*
 * Plays a QuickTime movie full screen in a borderless window owned by a given frame, and ends the
 * full-screen display when the mouse is pressed. playMovie loads the movie, enters full-screen
 * mode, sizes the window to the main screen and starts playback. It also registers this object as
 * the component's mouse listener, so mousePressed can only run after playMovie has set up the
 * window and component. On a press, the setup is undone and the owner frame is shown again. If
 * endOnClick is set, the QuickTime session is also closed and the process exits.
 */
package com.alderia.multimedia.test;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.view.QTComponent;
import quicktime.app.view.QTFactory;
import quicktime.qd.QDDimension;
import quicktime.std.StdQTConstants;
import quicktime.std.movies.FullScreen;
import quicktime.std.movies.Movie;

public class imaxPlayer implements StdQTConstants, MouseListener {

    /**
     * When true, a mouse press also closes the QuickTime session and exits the program.
     */
    boolean endOnClick;
    private Frame f;
    private FullScreen fs;
    private QTComponent myQTComponent;
        
    private Window w;
    private Component c;
    
    public imaxPlayer (boolean endOnClick, Frame f)
    {
        this.f = f;
        this.endOnClick = endOnClick;
        fs = new FullScreen ();
    }

    public void playMovie(Movie playMovie)
    {
        try {
            // The range loaded into RAM runs from time 0 to 500 units past the movie's duration.
            playMovie.loadIntoRam(0, playMovie.getDuration()+500,
                                        2);
            
            myQTComponent = QTFactory.makeQTComponent(playMovie);
            c = myQTComponent.asComponent();

            fs.beginFullScreen(0);
		
            QDDimension dim = fs.getSizeOfMainScreen();
		    	
		    // Create a window in which to display the IMAX-sized movie.
            
            w = new Window(f);
			c.addMouseListener(this);
			w.setSize(dim.getWidth(),dim.getHeight());
			w.add(c);
			w.show();
            // A rate of 1.0 starts playback at normal speed, after the window is on screen.
            playMovie.setRate(1.0F);
            
        }
        catch(QTException err) { err.printStackTrace(); }
    }
    
    public void mouseClicked(MouseEvent e){}

    /**
     * Tears down in roughly the reverse of setup: the window is removed, then full-screen mode
     * ends, then the owner frame returns.
     */
    public void mousePressed(MouseEvent e){
        try {
	    w.hide();
	    w.dispose();
	    fs.endFullScreen();
	    c.removeMouseListener(this);
	    f.show();
	    myQTComponent.setMovie(null);
	    if (endOnClick){
	        QTSession.close();
	        System.exit(0);
	    }
	}
	catch (QTException e1) {
	    e1.printStackTrace();
     	}
    }

    public void mouseReleased(MouseEvent e){}
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

}
