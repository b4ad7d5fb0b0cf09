/*
 * Writes strings to a file in the app's external files directory, one per line, replacing any
 * earlier content. Failures are printed and swallowed, so the caller gets no signal that the write
 * failed.
 */
package com.selrador.health.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileWriteUtils {

    public static void writeLines(Context context, String fileName, String... contents) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // fileName is resolved inside the app-specific external files root that
            // getExternalFilesDir("") returns.
            File file = new File(context.getExternalFilesDir(""), fileName);
            // FileWriter without an append flag truncates the file, so calling twice keeps only
            // the second set of lines, and passing no contents leaves an empty file.
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            for (String content : contents) {
                bufferedWriter.write(content);
                // newLine writes the platform line separator after every entry, including the last
                // one.
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
