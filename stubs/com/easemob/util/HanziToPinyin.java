// Stand-in for the Easemob 2.x pinyin helper (not served): without a pinyin table, a run of ASCII
// text becomes one token and every other character a token of its own, each with the text itself as
// its target.
package com.easemob.util;

import java.util.ArrayList;

public class HanziToPinyin {

    private static HanziToPinyin instance;

    private HanziToPinyin() {
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder ascii = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 128) {
                ascii.append(c);
                continue;
            }
            if (ascii.length() > 0) {
                tokens.add(new Token(ascii.toString()));
                ascii.setLength(0);
            }
            tokens.add(new Token(String.valueOf(c)));
        }
        if (ascii.length() > 0) {
            tokens.add(new Token(ascii.toString()));
        }
        return tokens;
    }

    public static class Token {

        public String target;

        public Token(String target) {
            this.target = target;
        }
    }
}
