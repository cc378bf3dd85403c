/*
 * Holds a changed flag and an insertion-ordered, duplicate-free set of sections.
 */
package app.speech;

import app.voice2.FreeRunSection;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SessionState
{
    public boolean changed;
    public final Set<FreeRunSection> observers = new LinkedHashSet<>();
}
