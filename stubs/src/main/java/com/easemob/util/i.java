// Stand-in for the chat SDK's obfuscated pinyin helper com.easemob.util.i: a() is the helper,
// a(String) gives one entry per character whose field c is its pinyin (a Latin character stays itself).
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class i {
    private static i instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized i a() {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    public ArrayList<a_2> a(String text) {
        ArrayList<a_2> list = new ArrayList<a_2>();
        for (int n = 0; n < text.length(); n++) {
            a_2 entry = new a_2();
            entry.c = toLatin.transliterate(text.substring(n, n + 1));
            list.add(entry);
        }
        return list;
    }

    public static class a_2 {
        public String c;
    }
}
