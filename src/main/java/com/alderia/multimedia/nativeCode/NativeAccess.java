package com.alderia.multimedia.nativeCode;

import com.sun.jna.Native;

import java.awt.Component;

/**
 * Native window access for the players that draw into a Java component.
 */
public class NativeAccess
{
	/**
	 * Returns the native window id (HWND on Windows, X11 window on Linux) of the component,
	 * as mplayer's -wid option takes it. The component must be displayable.
	 */
	public static long getHWND(Component component)
	{
		return Native.getComponentID(component);
	}
}
