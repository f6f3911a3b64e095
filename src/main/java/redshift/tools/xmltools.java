package redshift.tools;

import java.io.FileOutputStream;
import java.io.IOException;

public class xmltools {

    /**
     * Appends the bytes to the file, creating it when it does not exist. Nothing is written for
     * null bytes.
     */
    public static void WriteFile(String fileName, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileName, true)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
