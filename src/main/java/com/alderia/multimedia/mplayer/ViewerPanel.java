/*
 * Swing panel that hosts one platform-specific media player and forwards playback commands to it.
 * It also paints a skinned background with the current title whenever the video area is hidden.
 * The constructor builds the layout and hides the video area. It then detects the host OS into the
 * static osType, creates the matching player inside panelVideo and registers a listener that shows
 * or hides panelVideo as playback status changes. Almost every public method switches on osType
 * and calls the one player that exists. open(PlayObject) must run before play(), open(String) or
 * title painting can use the media object.
 */
package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.mediaplayer.WMPlayer;
import com.alderia.multimedia.quicktimeplayer.QTPlayer;
import com.alderia.multimedia.util.PlayObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ViewerPanel
	extends JPanel
	{
	/**
	 * The four skin images are loaded once per class from the classpath. paintComponent stacks UP,
	 * MIDDLE and DOWN to cover the panel and draws BG centered on top of them.
	 */
	private final static Image IMG_UP = new ImageIcon( ViewerPanel.class.getResource( "/com/alderia/uiComponent/resource/image/table_up.png" ) ).getImage();
	private final static Image IMG_MIDDLE = new ImageIcon( ViewerPanel.class.getResource( "/com/alderia/uiComponent/resource/image/table_middle.png" ) ).getImage();
	private final static Image IMG_DOWN = new ImageIcon( ViewerPanel.class.getResource( "/com/alderia/uiComponent/resource/image/table_down.png" ) ).getImage();
	private final static Image IMG_BG = new ImageIcon( ViewerPanel.class.getResource( "/com/alderia/uiComponent/resource/image/music_bg.png" ) ).getImage();

	/**
	 * Static, so every instance shares it, and each constructor rewrites it through checkOSType;
	 * the initial 0 selects the Windows branches when os.name matches none of the three names.
	 */
	protected static int osType = 0;
	public static final int OSTYPE_WINDOWS = 0;
	public static final int OSTYPE_MACOS = 1;
	public static final int OSTYPE_LINUX = 2;

	/**
	 * Stays null until open(PlayObject) is called; getMediaFilename, play and paintComponent check
	 * for null before using it.
	 */
	private PlayObject playObject = null;
	/**
	 * The constructor assigns only the player field matching osType and leaves the other two null,
	 * so each call must stay inside its own osType branch.
	 */
	private WMPlayer wmPlayer;
	private MPlayer mPlayer;
	private QTPlayer qtPlayer;

	public String getMediaFilename()
		{
		if( playObject == null )
			{
			return null;
			}
		return playObject.getFilename();
		}

	public PlayObject getPlayObject()
		{
		return playObject;
		}

	/**
	 * Acts only on macOS; the Windows and Linux branches do nothing.
	 */
	public void autoPlay()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				break;
			case OSTYPE_MACOS:
				qtPlayer.autoPlay();
				break;
			case OSTYPE_LINUX:
				break;
			}
		}

	public void autoPause()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				break;
			case OSTYPE_MACOS:
				qtPlayer.autoPause();
				break;
			case OSTYPE_LINUX:
				break;
			}
		}

	public void enableDock( boolean blEnabled )
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				break;
			case OSTYPE_MACOS:
				qtPlayer.enableDock( blEnabled );
				break;
			case OSTYPE_LINUX:
				break;
			}
		}

	/**
	 * Returns false when osType matches none of the three cases; paintComponent uses this result
	 * to decide whether to draw the title.
	 */
	public boolean isRunning()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.isRunning();
			case OSTYPE_MACOS:
				return qtPlayer.isRunning();
			case OSTYPE_LINUX:
				return mPlayer.isRunning();
			default:
				return false;
			}
		}

	public QTPlayer getQTPlayer()
		{
		return qtPlayer;
		}

	/**
	 * Linux falls through to the default and always reports false here.
	 */
	public boolean isPlaying()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.isPlaying();
			case OSTYPE_MACOS:
				return qtPlayer.isPlaying();
			case OSTYPE_LINUX:
			default:
				return false;
			}
		}

	/**
	 * Unlike the other queries, an unmatched osType reports paused (true).
	 */
	public boolean isPaused()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.isPaused();
			case OSTYPE_MACOS:
				return qtPlayer.isPaused();
			case OSTYPE_LINUX:
				return mPlayer.isPaused();
			default:
				return true;
			}
		}

	public boolean isMute()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.isMute();
			case OSTYPE_MACOS:
				return qtPlayer.isMute();
			case OSTYPE_LINUX:
				return mPlayer.isMute();
			default:
				return true;
			}
		}

	/**
	 * The result is passed straight through from the player; the Windows player names it a
	 * position by percentage.
	 */
	public int getCurrentPercent()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.getCurrentPositionByPercentage();
			case OSTYPE_MACOS:
				return qtPlayer.getCurrentPercent();
			case OSTYPE_LINUX:
				return mPlayer.getCurrentPercent();
			default:
				return 0;
			}
		}

	public boolean isVedio()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.isVedio();
			case OSTYPE_MACOS:
				return qtPlayer.isVedio();
			case OSTYPE_LINUX:
			default:
				return false;
			}
		}

	/**
	 * Total media length; on Windows this comes from the player's getDuration.
	 */
	public double getTimeSecond()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.getDuration();
			case OSTYPE_MACOS:
				return qtPlayer.getTimeSecond();
			case OSTYPE_LINUX:
				return mPlayer.getTimeSecond();
			default:
				return 0;
			}
		}

	public double getCurrentTimeSecond()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				return wmPlayer.getCurrentPosition();
			case OSTYPE_MACOS:
				return qtPlayer.getCurrentTimeSecond();
			case OSTYPE_LINUX:
				return mPlayer.getCurrentTimeSecond();
			default:
				return 0;
			}
		}

	/**
	 * Order matters: initComponents creates panelVideo, which setVideoPanel and the player add
	 * use. checkOSType must run before the switch. addMPlayerListener must run after the player
	 * exists because it dispatches to that player field.
	 */
	public ViewerPanel( NotificationModel nmNotification )
		{
		initComponents();
		setVideoPanel( false );
		checkOSType();
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer = new WMPlayer( nmNotification );
				panelVideo.add( wmPlayer, BorderLayout.CENTER );
				break;
			case OSTYPE_MACOS:
				qtPlayer = new QTPlayer( nmNotification );
				panelVideo.add( qtPlayer, BorderLayout.CENTER );
				break;
			case OSTYPE_LINUX:
				mPlayer = new MPlayer();
				panelVideo.add( mPlayer, BorderLayout.CENTER );
				break;
			}
		// Only status codes are acted on, by routing them to playerStatus; the noVideo and
		// errorAlert callbacks are ignored here.
		addMPlayerListener( new MPlayerListener()
			{
			@Override
			public void status( int status )
				{
				playerStatus( status );
				}

			@Override
			public void noVideo()
				{
				}

			@Override
			public void errorAlert( int errorCode, String errorDescription ) {}

			} );
		}

	/**
	 * Matches substrings of os.name in the order Windows, Linux, Mac OS; if none matches, osType
	 * keeps its previous value.
	 */
	private void checkOSType()
		{
		String osName = System.getProperty("os.name");
		if (osName.indexOf("Windows") >= 0) {
			osType = OSTYPE_WINDOWS;
		} else if (osName.indexOf("Linux") >= 0) {
			osType = OSTYPE_LINUX;
		} else if (osName.indexOf("Mac OS") >= 0) {
			osType = OSTYPE_MACOS;
		}
		}

	/**
	 * Only the Windows player needs this extra initialisation, and it is separate from
	 * construction.
	 */
	public void init()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.initWMPlayer();
				break;
			}
		}

	/**
	 * On STATUS_PLAYED, panelVideo is shown for video and hidden for audio. For audio the panel is
	 * repainted so the background and title appear. A stop hides the video and repaints, and end
	 * of stream only repaints.
	 */
	protected void playerStatus( int status )
		{
		System.out.println("playerStatus(int status)+++++++++++++++++++++++++++"+status);
		switch( status )
			{
			case MPlayerListener.STATUS_PLAYED:
				boolean isVideo = false;
				switch( osType )
					{
					case OSTYPE_WINDOWS:
						isVideo = wmPlayer.isVedio();
						break;
					case OSTYPE_MACOS:
						isVideo = qtPlayer.isVedio();
						break;
					case OSTYPE_LINUX:
						// Linux asks the media object rather than the player, so playObject must
						// have been set by open before playback starts.
						isVideo = playObject.getMediaType() == PlayObject.TYPE_VIDEO;
						break;
					}
				if( isVideo )
					{
					setVideoPanel( true );
					}
				else
					{
					setVideoPanel( false );
					repaint();
					}

				break;
			case MPlayerListener.STATUS_STOPED:
				setVideoPanel( false );
				repaint();
				break;
			case MPlayerListener.STATUS_ENDOFSTREAM:
				repaint();
				break;
			}
		}

	public void addMPlayerListener( MPlayerListener mplayerListener )
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.addMPlayerListener( mplayerListener );
				break;
			case OSTYPE_MACOS:
				qtPlayer.addMPlayerListener( mplayerListener );
				break;
			case OSTYPE_LINUX:
				mPlayer.addMPlayerListener( mplayerListener );
				break;
			}
		}

	/**
	 * Each call repaints this panel so the skin and title painted under panelVideo appear or
	 * disappear with its visibility.
	 */
	protected void setVideoPanel( boolean isVisible )
		{
			panelVideo.setBackground( Color.BLACK );
			panelVideo.setVisible( isVisible );
			repaint();
		}

	/**
	 * Reuses the current media object instead of creating one, so open(PlayObject) must have been
	 * called first; clear runs before the new filename is set.
	 */
	public void open( String filename )
		{
		playObject.clear();
		playObject.setFilename( filename );
		}

	/**
	 * Keeps the caller's object itself, so a later open(String) changes that same object.
	 */
	public void open( PlayObject playObj )
		{
		playObject = playObj;
		}

	public void shutdown()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.shutdown();
				break;
			case OSTYPE_MACOS:
				qtPlayer.shutDown();
				break;
			case OSTYPE_LINUX:
				break;
			}
		}

	public void setReadyToPlay()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.setReadyToPlay();
				break;
			case OSTYPE_MACOS:
				qtPlayer.setReadyToPlay();
				break;
			case OSTYPE_LINUX:
				break;
			}
		}

	public void setStopButtonActionPerformed()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.setStopButtonActionPerformed();
				break;
			case OSTYPE_MACOS:
				qtPlayer.setStopButtonActionPerformed();
				break;
			case OSTYPE_LINUX:
				break;
			}
		}

	/**
	 * Returns true only when a filename passed the check and the player was asked to open and play
	 * it. A null or empty filename returns false without reporting an error. A missing local file
	 * reports error -1 through dispatchError and returns false.
	 */
	public boolean play()
		{
		if( playObject == null )
			{
			return false;
			}
		boolean blFileExist = false;
		String sMediaFile = playObject.getFilename();
		System.out.println("playObject.getFilename()="+playObject.getFilename());
		if( ( sMediaFile != null )
			&& ( sMediaFile.length() != 0 ) )
			{
			if( sMediaFile.indexOf( "://" ) > 0 )
				{
				blFileExist = true;
				}
			else
				{
				File fMediaFile = new File( sMediaFile );
				if( fMediaFile.exists() )
					{
					blFileExist = true;
					}
				else
					{
					dispatchError( -1, "File is not existed." );
					}
				}
			}
		if( blFileExist )
			{
			switch( osType )
				{
				case OSTYPE_WINDOWS:
					wmPlayer.open(playObject.getFilename());
					wmPlayer.play();
					break;
				case OSTYPE_MACOS:
					qtPlayer.open( playObject );
					qtPlayer.play();
					break;
				case OSTYPE_LINUX:
					mPlayer.open( playObject.getFilename() );
					mPlayer.play();
					break;
				}
			return true;
			}
		return false;
		}

	public void stop()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.stop();
				break;
			case OSTYPE_MACOS:
				qtPlayer.stop();
				break;
			case OSTYPE_LINUX:
				mPlayer.stop();
				break;
			}
		}

	/**
	 * Only the Linux player has a distinct reset; the other players just stop.
	 */
	public void stopAndReset()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.stop();
				break;
			case OSTYPE_MACOS:
				qtPlayer.stop();
				break;
			case OSTYPE_LINUX:
				mPlayer.stopAndReset();
				break;
			}
		}

	/**
	 * Acts as a toggle on Windows: a paused player resumes through play(), otherwise it pauses.
	 * The other players handle the toggle themselves.
	 */
	public void pause()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				if( wmPlayer.isPaused() )
					{
					wmPlayer.play();
					}
				else
					{
					wmPlayer.pause();
					}
				break;
			case OSTYPE_MACOS:
				qtPlayer.pause();
				break;
			case OSTYPE_LINUX:
				mPlayer.pause();
				break;
			}
		}

	public void setVolume( int volume )
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.setVolume( volume );
				break;
			case OSTYPE_MACOS:
				qtPlayer.setVolume( volume );
				break;
			case OSTYPE_LINUX:
				mPlayer.setVolume( volume );
				break;
			}
		}

	/**
	 * Toggles mute; on Windows the new state is computed as the opposite of the current one.
	 */
	public void setMute()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.setMute( !wmPlayer.isMute() );
				break;
			case OSTYPE_MACOS:
				qtPlayer.setMute();
				break;
			case OSTYPE_LINUX:
				mPlayer.setMute();
				break;
			}
		}

	public void seekByPercentage( int percent )
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.setCurrentPositionByPercentage( percent );
				break;
			case OSTYPE_MACOS:
				qtPlayer.seekByPercentage( percent );
				break;
			case OSTYPE_LINUX:
				mPlayer.seekByPercentage( percent );
				break;
			}
		}

	/**
	 * No seek by seconds is sent on macOS.
	 */
	public void seekBySecond( int second )
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.setCurrentPosition( second );
				break;
			case OSTYPE_MACOS:
				break;
			case OSTYPE_LINUX:
				mPlayer.seekBySecond( second );
				break;
			}
		}

	public void sendGetStatusCommand()
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				break;
			case OSTYPE_MACOS:
				qtPlayer.sendGetStatusCommand();
				break;
			case OSTYPE_LINUX:
				mPlayer.sendGetStatusCommand();
				break;
			}
		}

	public int getOsType()
		{
		return osType;
		}

	@Override
	public void paintComponent( Graphics g2D )
		{
		Rectangle bounds = new Rectangle( getSize() ); // painting is relative to this panel, not its parent
		int w = bounds.width;
		int h = bounds.height;
		int x1 = bounds.x;
		int y1 = bounds.y;
		int x2 = w;
		// The top strip is drawn at its own height and stretched to the full width. The middle
		// strip fills down to the bottom strip, which ends at h. For example, with h=400, a top of
		// 30 and a bottom of 20, the bands are 0–30, 30–380 and 380–400.
		int y2 = IMG_UP.getHeight( null );
		g2D.drawImage( IMG_UP, x1, y1, x2, y2, null );
		y1 = y2;
		y2 = h - IMG_DOWN.getHeight( null );
		g2D.drawImage( IMG_MIDDLE, x1, y1, x2, y2, 0, 0, IMG_MIDDLE.getWidth( null ), IMG_MIDDLE.getHeight( null ), null );
		y1 = y2;
		y2 = h;
		g2D.drawImage( IMG_DOWN, x1, y1, x2, y2, 0, 0, IMG_DOWN.getWidth( null ), IMG_DOWN.getHeight( null ), null );

		// BG is centered and clamped to the top-left when it is larger than the panel; for
		// example, w=600 and bgW=200 give x1=200. It is drawn at its natural size.
		int bgW = IMG_BG.getWidth( null );
		int bgH = IMG_BG.getHeight( null );
		x1 = ( w - bgW ) / 2;
		if( x1 < bounds.x )
			{
			x1 = bounds.x;
			}
		y1 = ( h - bgH ) / 2;
		if( y1 < bounds.y )
			{
			y1 = bounds.y;
			}
		x2 = x1 + bgW;
		if( x2 > w )
			{
			x2 = w;
			}
		y2 = y1 + bgH;
		if( y2 < h )
			{
			y2 = h;
			}
		g2D.drawImage( IMG_BG, x1, y1, null );
		// The title is drawn only while the player reports running and a media object is set.
		if( isRunning() )
			{
			if( playObject == null )
				{
				return;
				}

			String title = playObject.getTitle();
			if( title != null )
				{
				g2D.setColor( Color.WHITE );
				// Bold 20pt by default, or 25pt once the panel is wider than 500px.
				Font newFont = g2D.getFont().deriveFont( Font.BOLD, 20f );
				if( w > 500 )
					{
					newFont = g2D.getFont().deriveFont( Font.BOLD, 25f );
					}
				g2D.setFont( newFont );
				int msgW = g2D.getFontMetrics( newFont ).stringWidth( title );
				int msgH = g2D.getFontMetrics( newFont ).getHeight();
				// A title that fits is centered horizontally, with its baseline at the vertical
				// middle less half the line height.
				if( msgW < w )
					{
					x1 = ( w - msgW ) / 2;
					if( x1 < bounds.x )
						{
						x1 = bounds.x;
						}
					y1 = ( h - msgH ) / 2;
					if( y1 < bounds.y )
						{
						y1 = bounds.y;
						}
					g2D.drawString( title, x1, y1 );
					}
				else
					{
					// shorten the line length until one line fits into the panel width
					int iTokenMsgW = g2D.getFontMetrics( newFont ).stringWidth( title );
					// Drops one character at a time until the prefix fits the width or one
					// character is left. That length becomes the chunk size for getTokenString.
					int iLength = title.length();
					FontMetrics fontMetrics;
					while( ( iTokenMsgW > w ) && ( iLength > 1 ) )
						{
						fontMetrics = g2D.getFontMetrics( newFont );
						iLength--;
						iTokenMsgW = fontMetrics.stringWidth( title.substring( 0, iLength ) );
						}
					List alSplitString = getTokenString( title, iLength );
					if( ( alSplitString != null )
						&& ( alSplitString.size() > 0 ) )
						{
						int iSize = alSplitString.size() - 1;
						// iSize is the index of the last line. With h=400, msgH=30 and three
						// lines, iYStart=(400-30)/2-30=155, and the baselines fall at 155, 185 and
						// 215.
						int iYStart = ( ( h - ( ( iSize - 1 ) * msgH ) ) / 2 ) - 30;
						for( int i = 0; i < alSplitString.size(); i++ )
							{
							String sSplitString = (String)alSplitString.get( i );
							if( ( sSplitString != null )
								&& ( sSplitString.length() != 0 ) )
								{
								// msgW is the full title width, which is wider than w in this
								// branch, so x1 is always clamped to bounds.x and the lines start
								// at the left edge.
								x1 = ( w - msgW ) / 2;
								if( x1 < bounds.x )
									{
									x1 = bounds.x;
									}
								y1 = ( msgH * i * 2 ) / 2 + iYStart;
								if( y1 < bounds.y )
									{
									y1 = bounds.y;
									}
								g2D.drawString( sSplitString, x1, y1 );
								}
							}
						}
					}
				}
			}
		}

	/**
	 * Cuts the message into consecutive chunks of iMaxCharacterInLine characters, with the last
	 * chunk possibly shorter; "abcdefg" with 3 gives "abc", "def", "g". The caller passes at least
	 * 1, so the loop advances.
	 */
	private final static List getTokenString( String sMessage, int iMaxCharacterInLine )
		{
		List alMessageToken = new ArrayList();
		if( sMessage.length() > iMaxCharacterInLine )
			{
			int iCurrentStart = 0;
			int iCurrentEnd = iMaxCharacterInLine;
			while( iCurrentStart < sMessage.length() )
				{
				if( iCurrentEnd < sMessage.length() )
					{
					alMessageToken.add( sMessage.substring( iCurrentStart, iCurrentEnd ) );
					}
				else
					{
					alMessageToken.add( sMessage.substring( iCurrentStart, sMessage.length() ) );
					}
				iCurrentStart = iCurrentEnd;
				iCurrentEnd = iCurrentEnd + iMaxCharacterInLine;
				}
			}
		else
			{
			alMessageToken.add( sMessage.substring( 0, sMessage.length() ) );
			}
		return alMessageToken;
		}

	/**
	 * Passes errors to the active player's error dispatch; on Linux the error is dropped.
	 */
	void dispatchError( int iErrorCode, String sErrorDescription )
		{
		switch( osType )
			{
			case OSTYPE_WINDOWS:
				wmPlayer.dispatchError(iErrorCode, sErrorDescription);
				break;
			case OSTYPE_MACOS:
				qtPlayer.dispatchError(iErrorCode, sErrorDescription);
				break;
			case OSTYPE_LINUX:
				break;
			}
		}

	// Variables declaration - do not modify
	private JPanel panelVideo;

	/**
	 * This panel is left non-opaque so its own paintComponent output shows. panelVideo holds the
	 * player in its center, and its mouse and key events are handed to the handlers below.
	 */
	private void initComponents()
		{
		panelVideo = new JPanel();

		setLayout( new BorderLayout() );
		setOpaque( false );
		panelVideo.setLayout( new BorderLayout() );
		panelVideo.addMouseListener( new MouseAdapter()
			{
			@Override
			public void mouseClicked( MouseEvent evt )
				{
				panelVideoMouseClicked( evt );
				}

			} );
		panelVideo.addMouseMotionListener( new MouseMotionAdapter()
			{
			@Override
			public void mouseMoved( MouseEvent evt )
				{
				panelVideoMouseMoved( evt );
				}

			} );
		panelVideo.addKeyListener( new KeyAdapter()
			{
			@Override
			public void keyPressed( KeyEvent evt )
				{
				panelVideoKeyPressed( evt );
				}

			} );

		add( panelVideo, BorderLayout.CENTER );
		}

	/**
	 * Re-delivers the event panelVideo received to this panel's own listeners, so outer code can
	 * listen on ViewerPanel alone.
	 */
	private void panelVideoKeyPressed( KeyEvent evt )
		{
		dispatchEvent( evt );
		}

	private void panelVideoMouseClicked( java.awt.event.MouseEvent evt )
		{
		dispatchEvent( evt );
		}

	private void panelVideoMouseMoved( java.awt.event.MouseEvent evt )
		{
		dispatchEvent( evt );
		}
	}
