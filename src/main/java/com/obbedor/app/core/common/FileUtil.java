/*
 * Deletes a path; returns false both when nothing exists there and when File.delete fails.
 */
package com.obbedor.app.core.common;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(String strPath)
    {
        boolean isSucc = false;
        File file = new File(strPath);
        if(file.exists())
        {
            isSucc =  file.delete();
        }

        return isSucc;
    }
}
