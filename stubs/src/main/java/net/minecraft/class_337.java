// Stand-in for Minecraft's BossBarHud (intermediary class_337): a plain stand-in; each change it takes is printed.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 {
    public final Map<UUID, class_345> bossBars = new LinkedHashMap<>();

    public void method_1795(class_2629 packet) { // handlePacket
        switch (packet.action) {
            case "add" -> bossBars.put(packet.uuid, copy(packet.bar));
            case "remove" -> {
                if (bossBars.remove(packet.uuid) == null) return;
                System.out.println("[bossbar] remove " + packet.uuid);
                return;
            }
            default -> {
                class_345 bar = bossBars.get(packet.uuid);
                if (bar == null) return;
                switch (packet.action) {
                    case "name" -> bar.name = packet.bar.name;
                    case "progress" -> bar.percent = packet.bar.percent;
                    default -> { // style
                        bar.color = packet.bar.color;
                        bar.style = packet.bar.style;
                    }
                }
            }
        }
        class_345 bar = bossBars.get(packet.uuid);
        System.out.printf("[bossbar] %s %s | %.0f%% %s %s%n", packet.action.equals("add") ? "add" : "update", bar.name.getString(),
            bar.percent * 100, bar.color, bar.style);
    }

    private static class_345 copy(class_1259 bar) {
        // The sky, music and fog flags are always false here, where the game's add action keeps
        // the ones the packet carries.
        return new class_345(bar.uuid, bar.name, bar.percent, bar.color, bar.style, false, false, false);
    }

    public void method_1801() { bossBars.clear(); } // clear
}
