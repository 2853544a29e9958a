// Stand-in for the Baidu location SDK's Poi: a named place near a reported location. The stand-in
// device knows no places, so it reports none.
package com.baidu.location;

public class Poi {
    String name;

    public String getName() {
        return name;
    }
}
