package com.jalrolor.app.card;

public final class R$menu {
    /**
     * Menu resource IDs, type 0x0f, for use with MenuInflater.inflate.
     */
    public static final int menu_main_activity_v2 = 0x7f0f0000;
    public static final int save_menu = 0x7f0f0001;
    public static final int update_activity_menu = 0x7f0f0002;
}
