/*
 * Runs a command as a separate process and returns its standard output, read in 4096-character
 * chunks and trimmed; standard error is never read.
 */
package app.util3;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public abstract class ShellUtils {
    public static String runCommand(String command) {
        String str = null;
        try {
            Process exec = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            char[] cArr = new char[4096];
            StringBuilder sb = new StringBuilder();
            while (true) {
                int read = bufferedReader.read(cArr);
                if (read <= 0) {
                    break;
                }
                sb.append(cArr, 0, read);
            }
            bufferedReader.close();
            // Waits for the exit only after the output has been read to the end, so the process is
            // not left blocked on a full output pipe.
            exec.waitFor();
            str = sb.toString().trim();
            exec.destroy();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns whatever str holds, which is null unless the output had already been
            // collected.
            return str;
        }
    }

}
