// Stand-in for the FirebaseApp handle.
package com.dalmeria.cattorrent.firebase;

public class AppHandle {
}
