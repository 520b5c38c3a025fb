/*
 * Keeps string pairs in a text file under external storage, one key=value line each, and creates
 * the file if it is absent. putValue appends a line and getValue scans the lines for the key. The
 * static helpers write and read a separate two-line file.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class KeyValueFile {
   public File file;

   public KeyValueFile(String name) {
      this.file = new File(Environment.getExternalStorageDirectory(), name);

      try {
         if (!this.file.exists()) {
            this.file.createNewFile();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Only the first two entries are written. An array shorter than two throws
    * ArrayIndexOutOfBoundsException, which this catch does not handle.
    */
   public static void writeLines(File file, String[] lines) {
      if (file != null && lines != null) {
         try {
            PrintWriter writer = new PrintWriter(file);
            writer.println(lines[0]);
            writer.println(lines[1]);
            writer.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

   }

   public static String[] readLines(File file) {
      String[] lines = null;
      if (file == null) {
         return null;
      } else {
         try {
            FileInputStream stream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String first = reader.readLine();
            String second = reader.readLine();
            // The result stays null unless the file has at least two lines, and also when reading
            // fails.
            if (first != null && second != null) {
               lines = new String[]{first, second};
            }

            reader.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

         return lines;
      }
   }

   /**
    * Returns an empty string when the key is absent or any error occurs, even if a match was
    * already found.
    */
   public String getValue(String key) {
      String notFound = "";
      String value = notFound;
      BufferedReader reader = null;

      try {
         FileInputStream stream = new FileInputStream(this.file);
         reader = new BufferedReader(new InputStreamReader(stream));

         while(true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }

            String[] parts = line.split("=");
            // The last matching line wins, because putValue appends each update of a key.
            if (parts[0].equals(key)) {
               // Only the text between the first and second equals sign is kept, so a=b=c yields
               // b. A matching line with no equals sign throws, and the method then returns the
               // empty string.
               value = parts[1];
            }
         }
         return value;
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      return notFound;
   }

   public void putValue(String key, String value) {
      try {
         // Opens in append mode, so existing lines for the key stay in the file; getValue reads
         // the last one.
         PrintWriter writer = new PrintWriter(new FileOutputStream(this.file, true));
         // Keys or values that contain an equals sign are written as they are and won't read back
         // intact.
         StringBuilder line = new StringBuilder(String.valueOf(key));
         line.append("=").append(value);
         writer.println(line.toString());
         writer.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
