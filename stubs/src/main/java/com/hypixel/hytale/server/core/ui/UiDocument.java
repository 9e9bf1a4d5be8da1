// Part of the stand-in for the Hytale server: a parsed .ui document: elements
// `Type #Id { Prop: value; children }` and named expressions `@Name = value;`.
package com.hypixel.hytale.server.core.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UiDocument {

    public static final class Element {
        public final String type;
        public final String id;
        public final Element parent;
        public final Map<String, String> props = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();

        Element(String type, String id, Element parent) {
            this.type = type;
            this.id = id;
            this.parent = parent;
        }

        /** The ids from the outermost named ancestor down, e.g. "#RowLock #Hint". */
        public String path() {
            String own = id == null ? "" : "#" + id;
            String up = parent == null ? "" : parent.path();
            return up.isEmpty() ? own : own.isEmpty() ? up : up + " " + own;
        }
    }

    private final String text;
    private int pos;
    private final Element root = new Element("Document", null, null);
    private final Map<String, String> named = new LinkedHashMap<>();
    private final List<Element> elements = new ArrayList<>();

    private UiDocument(String text) {
        this.text = text;
    }

    public static UiDocument parse(String text) {
        UiDocument doc = new UiDocument(text);
        doc.body(doc.root);
        if (doc.pos < text.length()) throw doc.error("unexpected '}'");
        return doc;
    }

    public boolean defines(String name) {
        return named.containsKey(name);
    }

    /** Every element, in document order. */
    public List<Element> elements() {
        return elements;
    }

    /** Resolves "#A #B" (#B inside #A); null when nothing matches. */
    public Element find(String selector) {
        String[] ids = selector.trim().split("\\s+");
        for (Element e : elements) {
            if (matches(e, ids, ids.length - 1)) return e;
        }
        return null;
    }

    private static boolean matches(Element e, String[] ids, int i) {
        if (!ids[i].equals("#" + e.id)) return false;
        if (i == 0) return true;
        for (Element up = e.parent; up != null; up = up.parent) {
            if (up.id != null && matches(up, ids, i - 1)) return true;
        }
        return false;
    }

    private void body(Element parent) {
        while (true) {
            skipSpace();
            if (pos >= text.length() || text.charAt(pos) == '}') return;
            if (text.charAt(pos) == '@') {
                pos++;
                int eq = text.indexOf('=', pos);
                if (eq < 0) throw error("expected '='");
                String name = text.substring(pos, eq).trim();
                pos = eq + 1;
                named.put(name, value());
                continue;
            }
            String word = word();
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == ':') {
                pos++;
                parent.props.put(word, value());
                continue;
            }
            String id = null;
            if (pos < text.length() && text.charAt(pos) == '#') {
                pos++;
                id = word();
                skipSpace();
            }
            expect('{');
            Element e = new Element(word, id, parent);
            parent.children.add(e);
            elements.add(e);
            body(e);
            expect('}');
        }
    }

    /** Reads up to the ';' that ends a value, outside quotes and brackets. */
    private String value() {
        int depth = 0;
        boolean quoted = false;
        int start = pos;
        for (; pos < text.length(); pos++) {
            char c = text.charAt(pos);
            if (c == '"') quoted = !quoted;
            else if (!quoted && (c == '(' || c == '[')) depth++;
            else if (!quoted && (c == ')' || c == ']')) depth--;
            else if (!quoted && depth == 0 && c == ';') return text.substring(start, pos++).trim();
        }
        throw error("expected ';'");
    }

    private String word() {
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
        if (start == pos) throw error("expected a name");
        return text.substring(start, pos);
    }

    private void expect(char c) {
        skipSpace();
        if (pos >= text.length() || text.charAt(pos) != c) throw error("expected '" + c + "'");
        pos++;
    }

    private void skipSpace() {
        while (pos < text.length()) {
            if (Character.isWhitespace(text.charAt(pos))) pos++;
            else if (text.startsWith("//", pos)) pos = text.indexOf('\n', pos) < 0 ? text.length() : text.indexOf('\n', pos);
            else return;
        }
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at offset " + pos);
    }
}
