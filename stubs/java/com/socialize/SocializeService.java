// Stand-in for the Socialize SDK's SocializeService: only holds the config.
package com.socialize;

import com.socialize.config.SocializeConfig;

public final class SocializeService {
    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}
