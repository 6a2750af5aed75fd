// Stand-in for afinal's core.Arrays: asList into a mutable ArrayList.
package net.tsz.afinal.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Arrays {

    public static <T> List<T> asList(T... array) {
        List<T> list = new ArrayList<T>(array.length);
        Collections.addAll(list, array);
        return list;
    }
}
