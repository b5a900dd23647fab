package com.alderia.multimedia.mplayer;

public interface MPlayerListener {
    public abstract void noVideo();
    public static final int STATUS_BEFORE_PLAY = 0;
    public static final int STATUS_PLAYED = 1;
    public static final int STATUS_STOPED = 2;
    public static final int STATUS_ENDOFSTREAM = 3;
    public static final int STATUS_STOP_BUTTON_ACTION_PERFORMED = 4;
    public abstract void status(int status) ;
    public abstract void errorAlert(int code, java.lang.String name);    
}
