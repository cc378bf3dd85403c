/*
 * Provides null-tolerant equality and a builder that renders an object as ShortName{name=value,
 * ...}. toStringHelper derives the short name, addField and addHolder append to a linked list, and
 * toString walks that list in insertion order.
 */
package app.util3;

/**
 * Object equality and a toString builder named after the object's class.
 */
public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        // Two nulls are equal, and a null first argument never has equals called on it.
        return a == b || (a != null && a.equals(b));
    }

    public static ToStringHelper toStringHelper(Object self) {
        String className = self.getClass().getName();
        // Numeric suffixes collapse to a bare $, so a.b.Outer$1$Inner becomes a.b.Outer$$Inner and
        // the text after the last $ gives Inner.
        className = className.replaceAll("\\$[0-9]+", "\\$");
        int end = className.lastIndexOf('$');
        // Top-level names contain no $, so the part after the last dot is used; for example,
        // a.b.Foo gives Foo.
        if (end == -1) {
            end = className.lastIndexOf('.');
        }
        return new ToStringHelper(className.substring(end + 1));
    }

    public static final class ToStringHelper {
        public final String className;
        /**
         * Empty sentinel node: real entries start at head.next, and tail tracks the last node.
         */
        public final ValueHolder head = new ValueHolder();
        public ValueHolder tail = head;

        public ToStringHelper(String className) {
            // Throws NullPointerException for a null name.
            className.getClass();
            this.className = className;
        }

        public final void addField(String fieldName, boolean value) {
            addHolder(String.valueOf(value), fieldName);
        }

        public final void addHolder(Object value, String name) {
            ValueHolder valueHolder = new ValueHolder();
            tail.next = valueHolder;
            tail = valueHolder;
            valueHolder.value = value;
            valueHolder.name = name;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder(32);
            builder.append(className);
            builder.append('{');
            String separator = "";
            for (ValueHolder current = head.next; current != null; current = current.next) {
                builder.append(separator);
                separator = ", ";
                // An entry without a name prints only its value, so ok=true followed by an unnamed
                // 5 prints Foo{ok=true, 5}.
                if (current.name != null) {
                    builder.append(current.name).append('=');
                }
                builder.append(current.value);
            }
            return builder.append('}').toString();
        }

        public static final class ValueHolder {
            public String name;
            public Object value;
            public ValueHolder next;
        }
    }
}
