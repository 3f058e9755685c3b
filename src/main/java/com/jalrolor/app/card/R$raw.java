package com.jalrolor.app.card;

public final class R$raw {
    /**
     * Raw resource IDs, type 0x06, for sound files. Open them with Resources.openRawResource or
     * MediaPlayer.create.
     */
    public static final int beep = 0x7f060000;
    public static final int nightingale = 0x7f060001;
    public static final int radar_hold = 0x7f060002;
    public static final int radar_pop = 0x7f060003;
    public static final int shake_match = 0x7f060004;
    public static final int thunder = 0x7f060005;
}
