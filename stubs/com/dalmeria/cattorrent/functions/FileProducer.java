// Stand-in for the kotlin () -> File lambda that names a DataStore's file.
package com.dalmeria.cattorrent.functions;

import java.io.File;

public interface FileProducer {
    File invoke();
}
