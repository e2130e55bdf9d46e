// Stand-in for the Socialize SDK's entry point Socialize (not served by any registry): hands out
// the one service (its config) and the one UI, which log what they are asked.
package com.socialize;

import com.socialize.ui.SocializeUI;

public final class Socialize {
    private static final SocializeService service = new SocializeService();
    private static final SocializeUI ui = new SocializeUI();

    private Socialize() {
    }

    public static SocializeService getSocialize() {
        return service;
    }

    public static SocializeUI getSocializeUI() {
        return ui;
    }
}
