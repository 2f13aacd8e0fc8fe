/* Stand-in for the Baidu map SDK (a renderer and a cloud service, not rebuilt here): only what the app calls. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
