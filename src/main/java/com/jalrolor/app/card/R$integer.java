package com.jalrolor.app.card;

/**
 * Integer resource IDs, type 0x0c. Read the actual values through Resources.getInteger with these
 * IDs, since the constants are IDs, not the configured numbers.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 0x7f0c0000;
    public static final int abc_config_activityShortDur = 0x7f0c0001;
    public static final int abc_max_action_buttons = 0x7f0c0002;
}
