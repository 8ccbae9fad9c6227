// Stand-in for ModMenu's ModMenuApi: the "modmenu" entrypoint handing out the config screen factory.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract here; ModMenu gives it a default returning null screens.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
