// Stand-in for Minecraft's MutableText (intermediary class_5250): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    final class_7417 content;
    class_2583 style = class_2583.field_24360;
    final List<class_2561> siblings = new ArrayList<>();

    class_5250(class_7417 content) {
        this.content = content;
    }

    public class_7417 method_10851() { return content; }
    public List<class_2561> method_10855() { return siblings; }
    public class_2583 method_10866() { return style; }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; } // append
    public class_5250 method_10862(class_2583 style) { this.style = style; return this; } // setStyle
    public class_5250 method_27692(class_124 formatting) { return method_10862(style.method_10977(formatting)); } // formatted
    public class_5250 method_27693(String string) { return method_10852(class_2561.method_43470(string)); } // append
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { return method_10862(styleUpdater.apply(style)); } // styled

    public class_5250 method_27695(class_124... formattings) { // formatted
        for (class_124 formatting : formattings) method_27692(formatting);
        return this;
    }

    @Override
    public String toString() { return getString(); }

    @Override
    public boolean equals(Object o) {
        // Style is ignored, so texts with equal strings and sibling counts match; Minecraft
        // compares content, siblings and style.
        return o instanceof class_5250 t && getString().equals(t.getString()) && siblings.size() == t.siblings.size();
    }

    @Override
    public int hashCode() { return getString().hashCode(); }
}
