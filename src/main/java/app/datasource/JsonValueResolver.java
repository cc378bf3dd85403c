/*
 * Resolves "${...}" reference keys against a tree of nested Maps and Lists held as the source.
 * resolve checks the whole key shape, then resolvePath splits the inner text on dots and walks one
 * segment at a time, treating plain segments as map keys and "name[n]" or "[n]" segments as list
 * indexes. Every failure inside the walk is thrown, caught by resolve, logged through a
 * DslErrorTask and returned as an ExceptionFailure, while a key of the wrong shape becomes an
 * ErrorFailure without logging.
 */
package app.datasource;

import numeric.StringUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import render.ResolveResult;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.MainThreadDispatcher;


public final class JsonValueResolver implements ValueResolver {
    public final Object source;

    public JsonValueResolver(Object obj) {
        this.source = obj;
    }

    @Override
    public ResolveResult<Object> resolve(String key) {
        ResolveResult result;
        try {
            // The whole key must be "${", at least one character, then "}"; "a.b" and "${}" both
            // fail here.
            if (Pattern.compile("^\\$\\{.+\\}$").matcher(key).matches()) {
                result = new ResolveResult.Success<>(resolvePath(key));
            } else {
                result = new ResolveResult.Failure.ErrorFailure(new IllegalStateException("Illegal reference key: ".concat(key)));
            }
        } catch (Throwable throwable) {
            DslErrorTask task = new DslErrorTask("JsonValueResolver", throwable, new ResolveErrorMessage(key));
            // With DslLogger enabled the error task is handed to
            // MainThreadDispatcher.runInBackground; otherwise it runs inline before the failure is
            // returned.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task);
            } else {
                task.invoke();
            }
            result = new ResolveResult.Failure.ExceptionFailure(throwable);
        }
        return result;
    }

    // Walks a "${a.b[0].c}" reference through nested maps and lists of the source.
    public final Object resolvePath(String key) {
        // Example: source {a={b=[{c=5}]}} and key "${a.b[0].c}" give segments a, b[0], c; a reads
        // the map, b[0] reads list b at index 0, c reads 5, and path grows to ".a.b[0].c".
        int startIndex = StringUtils.indexOfString(key, "${", 0, false);
        int endIndex = StringUtils.indexOfString(key, "}", 0, false);
        if (startIndex == -1) {
            throw new IllegalStateException(key + " should start with ${");
        } else if (endIndex != -1) {
            startIndex += 2;
            String substring = key.substring(startIndex, endIndex);
            LinkedList segments = new LinkedList((Collection) StringUtils.split(substring, new String[]{"."}));
            if (!segments.isEmpty()) {
                Object value = this.source;
                // Matches an optional word name followed by one bracketed decimal index at the
                // end, e.g. "b[0]" or "[3]"; "b[x]" or "b[0][1]" contain brackets without matching
                // and so reach the illegal-path branch.
                Pattern indexedSegment = Pattern.compile("\\w*\\[\\d+\\]$");
                String path = "";
                while (!segments.isEmpty()) {
                    String segment = (String) segments.pop();
                    if (indexedSegment.matcher(segment).matches()) {
                        String name;
                        int index;
                        try {
                            int openIndex = StringUtils.indexOfChar(segment, '[', 0, false);
                            int closeIndex = StringUtils.lastIndexOfChar(segment, ']');
                            name = segment.substring(0, openIndex);
                            // An index too large for an int, such as "[99999999999]", throws
                            // NumberFormatException here, which is logged with the segment and
                            // rethrown as IllegalStateException.
                            index = Integer.parseInt(segment.substring(openIndex + 1, closeIndex));
                        } catch (Exception exception) {
                            DslErrorTask task = new DslErrorTask("JsonValueResolver", exception, new KeyIndexErrorMessage(segment));
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(task);
                            } else {
                                task.invoke();
                            }
                            throw new IllegalStateException("Can't parse key and index from input: ".concat(segment));
                        }
                        // An empty name indexes the current value itself, which must then be a
                        // List; an index past its end throws from List.get and ends up as an
                        // ExceptionFailure.
                        if (name.length() == 0) {
                            if (value instanceof List) {
                                value = ((List) value).get(index);
                            } else {
                                throw new IllegalArgumentException(new StringBuilder("Require array at path:`").append(path).append("`, but was ").append(value.getClass().getName()).toString());
                            }
                        } else if (value instanceof Map) {
                            Map map = (Map) value;
                            if (map.get(name) instanceof List) {
                                value = ((List) map.get(name)).get(index);
                            } else {
                                throw new IllegalArgumentException(new StringBuilder("Require array at path: `").append(path).append("`, but was ").append(value.getClass().getName()).toString());
                            }
                        } else {
                            throw new IllegalArgumentException(new StringBuilder("Require map at path: `").append(path).append("`, but was ").append(value.getClass().getName()).toString());
                        }
                    } else if (!StringUtils.containsChar(segment, '[') && !StringUtils.containsChar(segment, ']')) {
                        if (value instanceof Map) {
                            value = ((Map) value).get(segment);
                        } else {
                            throw new IllegalArgumentException(new StringBuilder("Require map at path: `").append(path).append("`, but was ").append(value.getClass().getName()).toString());
                        }
                    } else {
                        throw new IllegalStateException("Illegal path: " + path + '.' + segment);
                    }
                    // A null result, whether the key is absent or maps to null, stops the walk;
                    // the message names the parent path because path is only extended after a
                    // successful step, e.g. a missing c above reports ".a.b[0]".
                    if (value != null) {
                        path = path + '.' + segment;
                    } else {
                        throw new IllegalStateException("Can't find value at path: `" + path + '`');
                    }
                }
                return value;
            }
            throw new IllegalStateException(key.concat(" was empty"));
        } else {
            throw new IllegalStateException(key + " should end with ${");
        }
    }
}
