// Stand-in for Alibaba BindingX's expression evaluator (BindingX is not served). A binding's
// expression is either {"transformed": AST} (an ESTree-like tree as JSON text or map) or plain
// text such as "y * 0.5" ({"origin": text} or the text itself); it is evaluated against the
// event's variables (x, y, dx, ...).
package com.alibaba.android.bindingx.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Expression {
    private Expression() {
    }

    /**
     * BindingX evaluates the transformed tree that its JS side sends; the plain-text parser used
     * below for other strings is this stub's own addition.
     */
    static Object evaluate(Object expression, Map<String, Object> scope) {
        Object source = expression;
        if (expression instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) expression;
            source = map.get("transformed") != null ? map.get("transformed") : map.get("origin");
        }
        if (source instanceof String) {
            String text = ((String) source).trim();
            if (text.startsWith("{")) {
                try {
                    return evalNode(new JSONObject(text), scope);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e.getMessage(), e);
                }
            }
            return new TextParser(text, scope).parse();
        }
        if (source instanceof Map) {
            return evalNode(new JSONObject((Map<?, ?>) source), scope);
        }
        throw new IllegalArgumentException("no expression");
    }

    private static Object evalNode(JSONObject node, Map<String, Object> scope) {
        String type = node.optString("type");
        switch (type) {
            case "NumericLiteral":
                return node.optDouble("value");
            case "StringLiteral":
                return node.optString("value");
            case "BooleanLiteral":
                return node.optBoolean("value");
            case "Identifier": {
                String name = node.optString("value", node.optString("name"));
                if (!scope.containsKey(name)) {
                    throw new IllegalArgumentException("unknown variable " + name);
                }
                return scope.get(name);
            }
            case "-":
            case "+":
            case "*":
            case "/":
            case "%":
            case ">":
            case "<":
            case ">=":
            case "<=":
            case "==":
            case "===":
            case "!=":
            case "!==":
            case "&&":
            case "||": {
                JSONArray children = node.optJSONArray("children");
                if (children != null && children.length() == 1 && "-".equals(type)) {
                    return -num(evalNode(children.optJSONObject(0), scope));
                }
                if (children == null || children.length() != 2) {
                    throw new IllegalArgumentException("operator " + type + " needs two operands");
                }
                if ("&&".equals(type) || "||".equals(type)) {
                    boolean left = truthy(evalNode(children.optJSONObject(0), scope));
                    if ("&&".equals(type) ? !left : left) {
                        return left;
                    }
                    return truthy(evalNode(children.optJSONObject(1), scope));
                }
                return binary(type, evalNode(children.optJSONObject(0), scope), evalNode(children.optJSONObject(1), scope));
            }
            case "!": {
                JSONArray children = node.optJSONArray("children");
                return !truthy(evalNode(children.optJSONObject(0), scope));
            }
            case "?": {
                JSONArray children = node.optJSONArray("children");
                boolean test = truthy(evalNode(children.optJSONObject(0), scope));
                return evalNode(children.optJSONObject(test ? 1 : 2), scope);
            }
            case "CallExpression": {
                JSONArray children = node.optJSONArray("children");
                String name = children.optJSONObject(0).optString("value");
                List<Object> args = new ArrayList<>();
                JSONObject argList = children.optJSONObject(1);
                JSONArray argNodes = argList != null ? argList.optJSONArray("children") : null;
                for (int i = 0; argNodes != null && i < argNodes.length(); i++) {
                    args.add(evalNode(argNodes.optJSONObject(i), scope));
                }
                return call(name, args);
            }
            default:
                throw new IllegalArgumentException("unsupported node " + type);
        }
    }

    static double num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return Double.parseDouble(String.valueOf(value));
    }

    static boolean truthy(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d != 0 && !Double.isNaN(d);
        }
        return value instanceof String ? !((String) value).isEmpty() : value != null;
    }

    static Object binary(String op, Object a, Object b) {
        switch (op) {
            case "+":
                if (a instanceof String || b instanceof String) {
                    return String.valueOf(a) + b;
                }
                return num(a) + num(b);
            case "-":
                return num(a) - num(b);
            case "*":
                return num(a) * num(b);
            case "/":
                return num(a) / num(b);
            case "%":
                return num(a) % num(b);
            case ">":
                return num(a) > num(b);
            case "<":
                return num(a) < num(b);
            case ">=":
                return num(a) >= num(b);
            case "<=":
                return num(a) <= num(b);
            case "==":
            case "===":
                return a instanceof Number && b instanceof Number ? num(a) == num(b) : String.valueOf(a).equals(String.valueOf(b));
            case "!=":
            case "!==":
                return !(Boolean) binary("==", a, b);
            default:
                throw new IllegalArgumentException("unsupported operator " + op);
        }
    }

    /**
     * Only these function names are known here, and any other name throws, whereas BindingX's own
     * evaluator also offers further math and color functions, such as atan2 and evaluateColor, and
     * constants such as PI.
     */
    static Object call(String name, List<Object> args) {
        switch (name) {
            case "min": {
                double result = Double.POSITIVE_INFINITY;
                for (Object arg : args) {
                    result = Math.min(result, num(arg));
                }
                return result;
            }
            case "max": {
                double result = Double.NEGATIVE_INFINITY;
                for (Object arg : args) {
                    result = Math.max(result, num(arg));
                }
                return result;
            }
            case "abs":
                return Math.abs(num(args.get(0)));
            case "sqrt":
                return Math.sqrt(num(args.get(0)));
            case "pow":
                return Math.pow(num(args.get(0)), num(args.get(1)));
            case "sin":
                return Math.sin(num(args.get(0)));
            case "cos":
                return Math.cos(num(args.get(0)));
            case "tan":
                return Math.tan(num(args.get(0)));
            case "floor":
                return Math.floor(num(args.get(0)));
            case "ceil":
                return Math.ceil(num(args.get(0)));
            case "round":
                return (double) Math.round(num(args.get(0)));
            default:
                throw new IllegalArgumentException("unsupported function " + name);
        }
    }

    /** Evaluates plain expression text: numbers, strings, variables, + - * / %, comparisons, && || !, ?:, calls. */
    private static final class TextParser {
        private final String text;
        private final Map<String, Object> scope;
        private int pos;

        TextParser(String text, Map<String, Object> scope) {
            this.text = text;
            this.scope = scope;
        }

        Object parse() {
            Object value = conditional();
            skipSpaces();
            if (pos != text.length()) {
                throw new IllegalArgumentException("unexpected '" + text.charAt(pos) + "' in " + text);
            }
            return value;
        }

        private void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean take(String token) {
            skipSpaces();
            if (text.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        private Object conditional() {
            Object test = or();
            if (take("?")) {
                Object yes = conditional();
                if (!take(":")) {
                    throw new IllegalArgumentException("missing ':' in " + text);
                }
                Object no = conditional();
                return truthy(test) ? yes : no;
            }
            return test;
        }

        private Object or() {
            Object left = and();
            while (take("||")) {
                Object right = and();
                left = truthy(left) || truthy(right);
            }
            return left;
        }

        private Object and() {
            Object left = comparison();
            while (take("&&")) {
                Object right = comparison();
                left = truthy(left) && truthy(right);
            }
            return left;
        }

        private Object comparison() {
            Object left = additive();
            String[] ops = {"===", "!==", "==", "!=", ">=", "<=", ">", "<"};
            outer:
            while (true) {
                for (String op : ops) {
                    if (take(op)) {
                        left = binary(op, left, additive());
                        continue outer;
                    }
                }
                return left;
            }
        }

        private Object additive() {
            Object left = multiplicative();
            while (true) {
                if (take("+")) {
                    left = binary("+", left, multiplicative());
                } else if (take("-")) {
                    left = binary("-", left, multiplicative());
                } else {
                    return left;
                }
            }
        }

        private Object multiplicative() {
            Object left = unary();
            while (true) {
                if (take("*")) {
                    left = binary("*", left, unary());
                } else if (take("/")) {
                    left = binary("/", left, unary());
                } else if (take("%")) {
                    left = binary("%", left, unary());
                } else {
                    return left;
                }
            }
        }

        private Object unary() {
            if (take("-")) {
                return -num(unary());
            }
            if (take("+")) {
                return num(unary());
            }
            if (take("!")) {
                return !truthy(unary());
            }
            return primary();
        }

        private Object primary() {
            skipSpaces();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end of " + text);
            }
            char c = text.charAt(pos);
            if (take("(")) {
                Object value = conditional();
                if (!take(")")) {
                    throw new IllegalArgumentException("missing ')' in " + text);
                }
                return value;
            }
            if (c == '\'' || c == '"') {
                int end = text.indexOf(c, pos + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("unclosed string in " + text);
                }
                String value = text.substring(pos + 1, end);
                pos = end + 1;
                return value;
            }
            int start = pos;
            if (Character.isDigit(c) || c == '.') {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                return Double.parseDouble(text.substring(start, pos));
            }
            if (Character.isJavaIdentifierStart(c)) {
                while (pos < text.length() && (Character.isJavaIdentifierPart(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                String name = text.substring(start, pos);
                if (take("(")) {
                    List<Object> args = new ArrayList<>();
                    if (!take(")")) {
                        do {
                            args.add(conditional());
                        } while (take(","));
                        if (!take(")")) {
                            throw new IllegalArgumentException("missing ')' in " + text);
                        }
                    }
                    return call(name.startsWith("Math.") ? name.substring(5) : name, args);
                }
                if ("true".equals(name) || "false".equals(name)) {
                    return Boolean.parseBoolean(name);
                }
                if (!scope.containsKey(name)) {
                    throw new IllegalArgumentException("unknown variable " + name);
                }
                return scope.get(name);
            }
            throw new IllegalArgumentException("unexpected '" + c + "' in " + text);
        }
    }
}
