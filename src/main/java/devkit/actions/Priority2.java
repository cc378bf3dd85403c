/*
 * Three priority levels, each holding a number: HIGH 4, MIDDLE 3, LOW 2.
 */
package devkit.actions;

public enum Priority2 {
        HIGH(4),
        MIDDLE(3),
        LOW(2);
        private final int num;

        Priority2(int num) {
                this.num = num;
        }

        public final int getNum() {
                return num;
        }
}
