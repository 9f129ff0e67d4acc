/* Stand-in for the file helpers, handed on to commons-io. */
package org.a.a.a;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class a_2 {

    /** Copies a file into a folder. */
    public static void a(File file, File folder) throws IOException {
        FileUtils.copyFileToDirectory(file, folder);
    }
}
