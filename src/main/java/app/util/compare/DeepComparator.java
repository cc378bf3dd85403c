/*
 * Computes a three-way ordering of two values into the public result field, descending into arrays
 * element by element. Every path returns early once result is nonzero, so one instance can be fed
 * several pairs in turn and keeps the first difference; reset result to 0 before reusing it. Null
 * orders before non-null. Arrays of unequal length are ordered by length alone. Non-array values
 * must implement Comparable, otherwise the cast throws.
 */
package app.util.compare;

public final class DeepComparator {
    /**
     * Null, length and primitive checks set -1, 0 or 1, but the Comparable branch stores whatever
     * compareTo returns, which can be any int, so callers should test only its sign.
     */
    public int result = 0;

    @SuppressWarnings("unchecked")
    public final void compareDeep(Object obj1, Object obj2) {
        // Guards the first recorded difference so that later pairs or elements never overwrite it.
        if (result != 0) return;
        // Same reference, including both null, counts as equal and leaves result untouched.
        if (obj1 == obj2) return;
        if (obj1 == null) {
            result = -1;
            return;
        } else if (obj2 == null) {
            result = 1;
            return;
        }
        // The array kind is chosen from obj1 only and obj2 is cast to match, so a mixed pair such
        // as int[] against long[] throws ClassCastException.
        if (obj1.getClass().isArray()) {
            //array
            if (obj1 instanceof long[]) {
                //long[]
                long[] long1 = (long[]) obj1;
                long[] long2 = (long[]) obj2;
                if (result != 0 || long1 == long2) {
                    return;
                }
                // With equal lengths the first unequal element decides, e.g. {1,5,2} against
                // {1,3,9} gives 1 at index 1 and the rest is skipped.
                if (long1.length == long2.length) {
                    for (int i = 0; i < long1.length; i++) {
                        if (result != 0) return;
                        compareLong(long1[i], long2[i]);
                    }
                } else {
                    // Unequal lengths decide without looking at the contents: {9} against {1,1}
                    // gives -1.
                    result = long1.length >= long2.length ? 1 : -1;
                }
            } else if (obj1 instanceof int[]) {
                //int[]
                int[] int1 = (int[]) obj1;
                int[] int2 = (int[]) obj2;
                if (result != 0 || int1 == int2) {
                    return;
                }
                if (int1.length == int2.length) {
                    for (int i = 0; i < int1.length; i++) {
                        if (result != 0) return;
                        compareInt(int1[i], int2[i]);
                    }
                } else {
                    result = int1.length >= int2.length ? 1 : -1;
                }
            } else if (obj1 instanceof short[]) {
                //short[]
                short[] short1 = (short[]) obj1;
                short[] short2 = (short[]) obj2;
                if (result != 0 || short1 == short2) {
                    return;
                }
                if (short1.length == short2.length) {
                    for (int i = 0; i < short1.length; i++) {
                        if (result != 0) return;
                        compareShort(short1[i], short2[i]);
                    }
                } else {
                    result = short1.length >= short2.length ? 1 : -1;
                }
            } else if (obj1 instanceof char[]) {
                //char[]
                char[] char1 = (char[]) obj1;
                char[] char2 = (char[]) obj2;
                if (result != 0 || char1 == char2) {
                    return;
                }
                if (char1.length == char2.length) {
                    for (int i = 0; i < char1.length; i++) {
                        if (result != 0) return;
                        compareChar(char1[i], char2[i]);
                    }
                } else {
                    result = char1.length >= char2.length ? 1 : -1;
                }
            } else if (obj1 instanceof byte[]) {
                //byte[]
                byte[] byte1 = (byte[]) obj1;
                byte[] byte2 = (byte[]) obj2;
                if (result != 0 || byte1 == byte2) {
                    return;
                }
                if (byte1.length == byte2.length) {
                    for (int i = 0; i < byte1.length; i++) {
                        if (result != 0) return;
                        compareByte(byte1[i], byte2[i]);
                    }
                } else {
                    result = byte1.length >= byte2.length ? 1 : -1;
                }
            } else if (obj1 instanceof double[]) {
                //double[]
                double[] double1 = (double[]) obj1;
                double[] double2 = (double[]) obj2;
                if (result != 0 || double1 == double2) {
                    return;
                }
                if (double1.length == double2.length) {
                    for (int i = 0; i < double1.length; i++) {
                        if (result != 0) return;
                        compareDouble(double1[i], double2[i]);
                    }
                } else {
                    result = double1.length >= double2.length ? 1 : -1;
                }
            } else if (obj1 instanceof float[]) {
                //float[]
                float[] float1 = (float[]) obj1;
                float[] float2 = (float[]) obj2;
                if (result != 0 || float1 == float2) {
                    return;
                }
                if (float1.length == float2.length) {
                    for (int i = 0; i < float1.length; i++) {
                        if (result != 0) return;
                        compareFloat(float1[i], float2[i]);
                    }
                } else {
                    result = float1.length >= float2.length ? 1 : -1;
                }
            } else if (obj1 instanceof boolean[]) {
                //boolean[]
                boolean[] bool1 = (boolean[]) obj1;
                boolean[] bool2 = (boolean[]) obj2;
                if (result != 0 || bool1 == bool2) {
                    return;
                }
                if (bool1.length == bool2.length) {
                    for (int i = 0; i < bool1.length; i++) {
                        if (result != 0) return;
                        compareBool(bool1[i], bool2[i]);
                    }
                } else {
                    result = bool1.length >= bool2.length ? 1 : -1;
                }
            } else {
                //Object[]
                Object[] objects1 = (Object[]) obj1;
                Object[] objects2 = (Object[]) obj2;
                if (result != 0 || objects1 == objects2) {
                    return;
                }
                if (objects1.length == objects2.length) {
                    // Recursing through compareDeep handles null elements, Comparable elements and
                    // nested arrays of any depth. The loop condition stops at the first
                    // difference.
                    for (int i = 0; i < objects1.length && result == 0; i++) {
                        compareDeep(objects1[i], objects2[i]);
                    }
                } else {
                    result = objects1.length >= objects2.length ? 1 : -1;
                }
            }
        } else {
            //direct
            result = ((Comparable) obj1).compareTo(obj2);
        }
    }

    /**
     * false orders before true, so {false} against {true} gives -1.
     */
    private void compareBool(boolean bool1, boolean bool2) {
        if (result == 0) {
            if (bool1 != bool2) {
                result = !bool1 ? -1 : 1;
            }
        }
    }

    /**
     * Uses relational tests instead of subtraction, so Long.MIN_VALUE against 1 gives -1 rather
     * than an overflowed sign.
     */
    private void compareLong(long long1, long long2) {
        if (result == 0) {
            result = long1 < long2 ? -1 : long1 > long2 ? 1 : 0;
        }
    }

    private void compareInt(int int1, int int2) {
        if (result == 0) {
            result = int1 < int2 ? -1 : int1 > int2 ? 1 : 0;
        }
    }

    private void compareShort(short short1, short short2) {
        if (result == 0) {
            result = short1 < short2 ? -1 : short1 > short2 ? 1 : 0;
        }
    }

    private void compareChar(char char1, char char2) {
        if (result == 0) {
            result = char1 < char2 ? -1 : char1 > char2 ? 1 : 0;
        }
    }

    /**
     * bytes compare signed: (byte) 0x80 is -128 and orders before 0x7F.
     */
    private void compareByte(byte byte1, byte byte2) {
        if (result == 0) {
            result = byte1 < byte2 ? -1 : byte1 > byte2 ? 1 : 0;
        }
    }

    /**
     * Double.compare puts -0.0 before 0.0, NaN after every other value, and NaN equal to NaN,
     * unlike the < and > operators.
     */
    private void compareDouble(double double1, double double2) {
        if (result == 0) {
            result = Double.compare(double1, double2);
        }
    }

    /**
     * Float.compare follows the same -0.0 and NaN rules as Double.compare.
     */
    private void compareFloat(float float1, float float2) {
        if (result == 0) {
            result = Float.compare(float1, float2);
        }
    }
}
