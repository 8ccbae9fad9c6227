// Stand-in for Minecraft's JsonHelper (intermediary class_3518): a plain stand-in, only what the mod uses.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_3518 {
    public static JsonObject method_15285(String json) { return JsonParser.parseString(json).getAsJsonObject(); } // deserialize
}
