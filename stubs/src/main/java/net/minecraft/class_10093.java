// Stand-in for Minecraft's MapTextureManager (intermediary class_10093): a plain stand-in. Gives the texture a
// map is drawn from, kept up to date with the map's colours; textures do nothing here, so it only names it.
package net.minecraft;

public class class_10093 {
    public class_2960 method_62098(class_9209 mapId, class_22 state) { // getTextureId
        return class_2960.method_60656("map/" + mapId.comp_2315());
    }
}
