// Stand-in for Minecraft's AbstractBlock (intermediary class_4970): a plain stand-in, only what the mod uses.
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 { // AbstractBlockState
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) { // getOutlineShape
            // Every block is a full cube here, or empty when invisible; Minecraft asks the block
            // for its own shape at that position.
            return block.invisible ? class_259.method_1073() : class_259.method_1077();
        }

        public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) { // getCollisionShape
            return block.invisible ? class_259.method_1073() : class_259.method_1077();
        }

        public class_2248 method_26204() { return block; } // getBlock
        public class_2464 method_26217() { return block.invisible ? class_2464.field_11455 : class_2464.field_11458; } // getRenderType
        public class_265 method_26218(class_1922 world, class_2338 pos) { return method_26172(world, pos, class_3726.ABSENT); } // getOutlineShape
        public class_265 method_26220(class_1922 world, class_2338 pos) { return method_26194(world, pos, class_3726.ABSENT); } // getCollisionShape
        public boolean method_27852(class_2248 other) { return block == other; } // isOf

        @Override
        public String toString() { return "Block{" + block + "}"; }
    }
}
